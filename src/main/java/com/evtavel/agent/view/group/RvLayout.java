/*
 * A LinearLayout that keeps every touch for itself: onInterceptTouchEvent returns true for each
 * event, including the first down, so its children never see touches and each event goes to this
 * layout's own onTouchEvent.
 */
package com.evtavel.agent.view.group;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class RvLayout extends LinearLayout {

    public RvLayout(Context context) {
        super(context);
    }

    public RvLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RvLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 拦截所有触摸事件，不传给子View
        return true;
    }

}
