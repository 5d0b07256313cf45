package com.evtavel.agent.release_house.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Wrapping container for the tag and facility choices of the release form. With the height limit
 * on (the default) it keeps the height its layout gives it and clips the rows below; with it off
 * it always grows to show every row.
 */
public class AutoContainerView extends com.evtavel.agent.view.group.AutoContainerView {

    private boolean heightLimit = true;

    public AutoContainerView(Context context) {
        super(context);
    }

    public AutoContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGroupViewheightLimit(boolean limit) {
        if (heightLimit != limit) {
            heightLimit = limit;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (heightLimit) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }
}
