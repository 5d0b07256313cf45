/*
 * ListView that measures to its full content height for use inside a scrolling parent.
 */
package com.evtavel.agent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 为了在scrollView里面撑开listview原view数据及高度问题
 */
public class NoScrollListView extends ListView {

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large bound lets ListView measure every row and report their total
        // height, so all rows show and the list itself never scrolls.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
