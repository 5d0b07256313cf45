package com.evtavel.agent.view.picker.listence;

/**
 * Wheel item selection listener
 *
 */
public interface OnItemSelectedListener {
    /**
     * 在选定一个新的项目时发出
     * @param index the item index
     */
    void onItemSelected(int index);
}
