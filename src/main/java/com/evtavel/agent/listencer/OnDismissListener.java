/*
 * Dismiss callback that passes along an arbitrary Object.
 */
package com.evtavel.agent.listencer;

public interface OnDismissListener {
    void onDismiss(Object obj);
}
