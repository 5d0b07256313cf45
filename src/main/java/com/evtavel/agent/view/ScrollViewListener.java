/*
 * Callback that receives a HouseDetailsScrollView's new and previous scroll offsets.
 */
package com.evtavel.agent.view;

/**
 * 滚动位置变化监听
 */

public interface ScrollViewListener {
    void onScrollChanged(HouseDetailsScrollView scrollView,
                         int x, int y, int oldx, int oldy);

}
