/*
 * Callback that takes a single untyped object on dismissal.
 */
package com.evtavel.agent.view.picker.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
