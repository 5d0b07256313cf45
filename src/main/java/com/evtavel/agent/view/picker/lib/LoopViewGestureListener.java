/*
 * Passes each fling's vertical velocity to the WheelView's scrollBy and reports the fling as
 * consumed; horizontal velocity is ignored.
 */
package com.evtavel.agent.view.picker.lib;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 手势识别。
 */

final class LoopViewGestureListener extends GestureDetector.SimpleOnGestureListener
{

	final WheelView loopView;
	
	LoopViewGestureListener(WheelView loopview)
	{
		loopView=loopview;
	}
	
	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		loopView.scrollBy(velocityY);
		return true;
	}
}
