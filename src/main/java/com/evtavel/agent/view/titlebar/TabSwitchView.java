/*
 * Shows a row of two to four tab labels whose shared background image marks the selected tab.
 * Nothing is inflated in the constructors; the first setTitles call inflates the layout, so it
 * must run before setSelectIndex or setBgColor. setTitles and tab clicks both go through
 * setCurrent, which notifies the listener and then repaints via setSelectIndex. Calling
 * setSelectIndex directly repaints without notifying.
 */
package com.evtavel.agent.view.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.agent.R;

/**
 * 2到4个标签的切换条
 * 
 */
public class TabSwitchView extends LinearLayout implements View.OnClickListener {

	/**
	 * Stored by setTitles and used only to inflate the layout in init.
	 */
	private Context context;

	private TextView tvSwitch1;
	private TextView tvSwitch2;
	private TextView tvSwitch3;
	private TextView tvSwitch4;

	/**
	 * Null until init runs; setTitles checks it so the layout is inflated once and later calls
	 * reuse the same labels.
	 */
	private View tabView;

	/**
	 * 当前选中的索引
	 */
	private int curIndex;

	/**
	 * 里面tab的背景图片
	 */
	private int[] tabBgs;

	public void setOnTabSwitchSelectListener(
			OnTabSwitchSelectListener switchSelectListener) {
		this.switchSelectListener = switchSelectListener;
	}

	private OnTabSwitchSelectListener switchSelectListener;

	public TabSwitchView(Context context) {
		this(context, null);
	}

	public TabSwitchView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public TabSwitchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTitles(final Context context, String[] titles, int index) {
		this.context = context;

		if (titles == null)
			return;

		// An out-of-range index falls back to the first tab; for example, index 5 with three
		// titles selects tab 0.
		if (index < 0 || index >= titles.length)
			curIndex = 0;
		else
			curIndex = index;

		if (tabView == null)
			init();

		/**
		 * 切换文本
		 */

		tvSwitch1.setText(titles[0]);
		// titles needs at least two entries. Lengths 2, 3 and 4 each pick a matching background
		// set below, and any other length keeps the previous tabBgs.
		tvSwitch2.setText(titles[1]);
		if (titles.length == 2) {
			tvSwitch3.setVisibility(View.GONE);
			tvSwitch4.setVisibility(View.GONE);

			tabBgs = new int[] { R.mipmap.tab_two_switch1,
					R.mipmap.tab_two_switch2 };
		} else if (titles.length == 3) {
			tvSwitch3.setText(titles[2]);
			tvSwitch3.setVisibility(View.VISIBLE);
			tvSwitch4.setVisibility(View.GONE);

			tabBgs = new int[] { R.mipmap.tab_three_switch1,
					R.mipmap.tab_three_switch2, R.mipmap.tab_three_switch3 };
		} else if (titles.length == 4) {
			tvSwitch3.setText(titles[2]);
			tvSwitch4.setText(titles[3]);
			tvSwitch3.setVisibility(View.VISIBLE);
			tvSwitch4.setVisibility(View.VISIBLE);

			tabBgs = new int[] { R.mipmap.tab_four_switch1,
					R.mipmap.tab_four_switch2, R.mipmap.tab_four_switch3,
					R.mipmap.tab_four_switch4 };
		}

		// Goes through setCurrent, so the listener also fires for the initial selection.
		setCurrent(curIndex);
	}

	private void init() {
		inflate(context, R.layout.view_tab_switch, this);
		tabView = findViewById(R.id.tab_ll);

		tvSwitch1 = (TextView) findViewById(R.id.tab_switch1);
		tvSwitch2 = (TextView) findViewById(R.id.tab_switch2);
		tvSwitch3 = (TextView) findViewById(R.id.tab_switch3);
		tvSwitch4 = (TextView) findViewById(R.id.tab_switch4);

		tvSwitch1.setOnClickListener(this);
		tvSwitch2.setOnClickListener(this);
		tvSwitch3.setOnClickListener(this);
		tvSwitch4.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each label maps to its position 0 to 3; labels set to GONE receive no clicks.
		switch (v.getId()) {
		case R.id.tab_switch1:
			setCurrent(0);
			break;
		case R.id.tab_switch2:
			setCurrent(1);
			break;
		case R.id.tab_switch3:
			setCurrent(2);
			break;
		case R.id.tab_switch4:
			setCurrent(3);
			break;
		}
	}

	/**
	 * 设置当前的索引值，并通知监听器
	 */
	private void setCurrent(int index) {
		// The listener runs before the repaint, and it also runs when the already selected tab is
		// clicked.
		if (this.switchSelectListener != null) {
			this.switchSelectListener.onSwitch(index);
		}

		setSelectIndex(index);
	}

	/**
	 * 设置选中项的文字颜色和背景
	 */
	public void setSelectIndex(int index) {

		// Every label is first reset to the unselected colour, so only the chosen label ends up
		// white.
		tvSwitch1.setTextColor(getResources().getColor(
				R.color.yellow_f8d347));
		tvSwitch2.setTextColor(getResources().getColor(
				R.color.yellow_f8d347));
		tvSwitch3.setTextColor(getResources().getColor(
				R.color.yellow_f8d347));
		tvSwitch4.setTextColor(getResources().getColor(
				R.color.yellow_f8d347));

		// index must be below tabBgs.length; with three titles, index 3 throws
		// ArrayIndexOutOfBoundsException. This method does not update curIndex.
		tabView.setBackgroundResource(tabBgs[index]);

		switch (index) {
		case 0:
			tvSwitch1.setTextColor(Color.WHITE);
			break;
		case 1:
			tvSwitch2.setTextColor(Color.WHITE);
			break;
		case 2:
			tvSwitch3.setTextColor(Color.WHITE);
			break;
		case 3:
			tvSwitch4.setTextColor(Color.WHITE);
			break;
		}
	}

	/**
	 * 设置背景色
	 */
	public void setBgColor(int color) {
		((View) tabView.getParent()).setBackgroundColor(color);
	}

	/**
	 * Receives the tab index 0 to 3, both from clicks and from setTitles.
	 */
	public interface OnTabSwitchSelectListener {
		public void onSwitch(int index);
	}
}
