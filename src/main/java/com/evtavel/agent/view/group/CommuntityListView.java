/*
 * A LinearLayout whose rows come from an adapter: setAdapter passes this view to the adapter's
 * bindListView. It also stores an item click listener and returns it from getOnItemClickListener,
 * but never calls it itself.
 */
package com.evtavel.agent.view.group;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtavel.agent.adapter.base.BaseCommuntityListViewAdapter;

public class CommuntityListView extends LinearLayout{
	private OnItemClickListener mOnItemClickListener;
	public CommuntityListView(Context context) {
		super(context);
	}

	public CommuntityListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommuntityListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	/**
	 * 设置适配器
	 */
	public void setAdapter(BaseCommuntityListViewAdapter mAdapter) {
		// The adapter must not be null, because the call is made on it directly.
		mAdapter.bindListView(this);
	}
	
	public interface OnItemClickListener{
		public void onItemClick(int position);
	}

	public void setOnItemClick(OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}
	
	public OnItemClickListener getOnItemClickListener() {
		return mOnItemClickListener;
	}
}
