/* Stand-in for Android-PickerView (not served): told the chosen indexes when the picker is confirmed. */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    /**
     * Indexes into the first, second and third lists; v is the confirm button.
     */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
