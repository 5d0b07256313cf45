/*
 * Callback that receives the position of a clicked adapter item.
 */
package com.evtavel.agent.listencer;

public interface AdapterListener {
    void onclickItem(int pos);
}
