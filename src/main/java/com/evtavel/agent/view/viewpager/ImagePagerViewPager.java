package com.evtavel.agent.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of the full-screen image viewer. Zooming photos hand the pager pointer sequences it
 * cannot follow (a second finger lifting mid-swipe); those events are dropped instead of
 * crashing the pager with "pointerIndex out of range".
 */
public class ImagePagerViewPager extends ViewPager {

    public ImagePagerViewPager(Context context) {
        super(context);
    }

    public ImagePagerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
