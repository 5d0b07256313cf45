package com.evtavel.agent.view.picker.listener;

import com.evtavel.agent.view.picker.lib.WheelView;

/**
 *  Wheel changed listener interface.
 *  <p>The onChanged() method is called whenever current wheel positions is changed:
 *  <li> New Wheel position is set
 */
public interface OnWheelChangedListener {
	/**
	 * Callback method to be invoked when current item changed 当前项目更改时调用的回调方法
	 * @param wheel the wheel view whose state has changed 车轮状态改变的视图
	 * @param oldValue the old value of current item 旧值的当前项目
	 * @param newValue the new value of current item 当前项目的新值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
