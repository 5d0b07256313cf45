/*
 * Callback named getCount that receives one int count.
 */
package com.evtavel.agent.listencer;

public interface OneIntInterface {
    public void getCount(int count);
}
