/* Stand-in for Android-PickerView (not served): told the indexes each time a column is turned. */
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {

    void onOptionsSelectChanged(int options1, int options2, int options3);
}
