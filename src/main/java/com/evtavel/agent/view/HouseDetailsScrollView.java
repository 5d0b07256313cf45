/*
 * A ScrollView that passes each scroll change, with its new and old offsets, to at most one
 * ScrollViewListener.
 */
package com.evtavel.agent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动时通知监听器
 */
public class HouseDetailsScrollView extends ScrollView {
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    /**
     * Only the first non-null listener is kept; later calls are ignored while one is set.
     */
    public void setmScrollViewListener(ScrollViewListener mScrollViewListener) {
        if (this.mScrollViewListener == null) {
            this.mScrollViewListener = mScrollViewListener;
        }
    }

    ScrollViewListener mScrollViewListener = null;

    public HouseDetailsScrollView(Context context) {
        super(context);
    }

    public HouseDetailsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
