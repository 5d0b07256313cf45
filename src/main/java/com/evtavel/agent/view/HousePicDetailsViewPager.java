/*
 * A ViewPager that catches IllegalArgumentException and ArrayIndexOutOfBoundsException thrown
 * while deciding whether to intercept a touch, prints them, and does not intercept that event.
 */
package com.evtavel.agent.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 抓捕不正常事件
 */
public class HousePicDetailsViewPager extends ViewPager {

    public HousePicDetailsViewPager(Context context) {
        super(context);
    }

    public HousePicDetailsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 抓捕不正常事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // Reached only after a caught exception, so the event goes on to the child views.
        return false;
    }
}
