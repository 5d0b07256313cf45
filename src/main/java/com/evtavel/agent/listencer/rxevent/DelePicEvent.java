/*
 * Event carrying one URL string, deleUrl, which is null when left unset.
 */
package com.evtavel.agent.listencer.rxevent;

public class DelePicEvent {
    public String deleUrl;

    public DelePicEvent() {

    }

    public DelePicEvent(String deleUrl) {
        this.deleUrl = deleUrl;
    }
}
