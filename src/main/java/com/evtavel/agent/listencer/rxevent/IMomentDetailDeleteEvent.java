/*
 * Event carrying one mid string, which is null under the no-argument constructor.
 */
package com.evtavel.agent.listencer.rxevent;

public class IMomentDetailDeleteEvent {
    public String mid;

    public IMomentDetailDeleteEvent() {

    }

    public IMomentDetailDeleteEvent(String mid) {
        this.mid = mid;
    }
}
