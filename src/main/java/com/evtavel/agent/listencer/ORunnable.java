/*
 * Runnable-like callback whose run method receives one untyped Object.
 */
package com.evtavel.agent.listencer;

public interface ORunnable {
    void run(Object data);
}
