/*
 * Shows each string of the list in the TextView whose id tvId was given at construction, inside
 * the shared item layout.
 */
package com.evtavel.agent.adapter.base;

import android.content.Context;

import java.util.List;

/**
 * 对话框专用adapter
 */
public class DialogListAdapter extends BaseCommonAdapter<String>{
	
	int tvId;
	public DialogListAdapter(Context context, List<String> mDatas, int itemLayoutId,int tvId) {
		super(context, mDatas, itemLayoutId);
		this.tvId=tvId;
	}

	@Override
	public void convert(ViewHolder holder, String value) {
		holder.setText(tvId, value);
	}

}
