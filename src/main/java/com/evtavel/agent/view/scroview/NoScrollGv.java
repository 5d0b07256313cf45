/*
 * GridView that measures its height with a huge AT_MOST limit, so it reports the full height of
 * all its rows instead of a scrollable window.
 */
package com.evtavel.agent.view.scroview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGv extends GridView {


	public NoScrollGv(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
	}

	public NoScrollGv(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public NoScrollGv(Context context) {
		super(context);
		
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//高度放开到最大，使所有条目都显示出来
		int measureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST) ;
		// MAX_VALUE >> 2 keeps the size within the 30 bits a MeasureSpec holds, leaving the top
		// two bits free for the mode.
		super.onMeasure(widthMeasureSpec, measureSpec);
	}

}
