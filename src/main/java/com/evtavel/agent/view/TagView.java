package com.evtavel.agent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * One tag of a TagListView: a checkable label. When checking is off, a tap still clicks but does
 * not toggle the checked state.
 */
public class TagView extends CompoundButton {

    private boolean checkEnable = true;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCheckEnable(boolean checkEnable) {
        this.checkEnable = checkEnable;
    }

    @Override
    public void toggle() {
        if (checkEnable) {
            super.toggle();
        }
    }
}
