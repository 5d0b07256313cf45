/*
 * Event with one int type; the no-argument constructor gives 0, which means attention.
 */
package com.evtavel.agent.listencer.rxevent;

public class IMomentDetailAttationEvent {
    //0 attention 1 unattention
    public int type;

    public IMomentDetailAttationEvent() {

    }

    public IMomentDetailAttationEvent(int type) {
        this.type = type;
    }
}
