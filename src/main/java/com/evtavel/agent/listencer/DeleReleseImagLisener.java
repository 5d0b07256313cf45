/*
 * Single no-argument callback, deleImg, called by whoever holds it.
 */
package com.evtavel.agent.listencer;

public interface DeleReleseImagLisener {

    void deleImg();
}
