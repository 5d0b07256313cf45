/*
 * A ScrollView that never takes over move events in the top strip of the view, so child views
 * there keep handling those drags.
 */
package com.evtavel.agent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class HousePriceScrollView extends ScrollView {
    public HousePriceScrollView(Context context) {
        super(context);
    }

    public HousePriceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HousePriceScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 顶部区域内的滑动不拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // getY is in pixels from the view's top; for example, a move at y=500 is left to the
        // child, while one at y=800 goes through normal interception.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && ev.getY() <= 689) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return super.canScrollVertically(direction);
    }
}
