/*
 * Callback that receives the position of the selected item.
 */
package com.evtavel.agent.listencer;

public interface OnItemSelectedListener {
    void onItemSelected(int position);
}
