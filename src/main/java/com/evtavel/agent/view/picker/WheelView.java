package com.evtavel.agent.view.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.evtavel.agent.view.picker.adapter.WheelAdapter;

/**
 * The wheel the pickers place in their layouts. Scrolling and drawing come from the lib wheel;
 * this adds the list-picking calls (adapter, current row, looping, text size).
 */
public class WheelView extends com.evtavel.agent.view.picker.lib.WheelView {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the items and moves back to the first row.
     */
    public void setAdapter(WheelAdapter adapter) {
        applyAdapter(adapter);
    }

    /**
     * Centres the given zero-based row at once; out-of-range rows are clamped.
     */
    public void setCurrentItem(int currentItem) {
        resetTo(currentItem);
    }

    /**
     * The zero-based row in the centre.
     */
    public int getCurrentItem() {
        return selectedIndex();
    }

    /**
     * Whether scrolling past the last row wraps to the first.
     */
    public void setCyclic(boolean cyclic) {
        isLoop = cyclic;
        invalidate();
    }

    /**
     * @param size text size in sp
     */
    public void setTextSize(float size) {
        applyTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
    }
}
