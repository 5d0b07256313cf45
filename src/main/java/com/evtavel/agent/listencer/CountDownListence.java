/*
 * Single no-argument callback named down30s; the caller decides when it fires.
 */
package com.evtavel.agent.listencer;

public interface CountDownListence {

    void down30s();
}
