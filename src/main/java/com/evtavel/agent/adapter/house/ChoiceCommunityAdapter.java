/*
 * Lists communities by name: each row's R.id.tvId TextView gets the Community's name field, with
 * the layout and list supplied by the caller through BaseCommonAdapter.
 */
package com.evtavel.agent.adapter.house;

import android.content.Context;

import com.evtavel.agent.R;
import com.evtavel.agent.adapter.base.BaseCommonAdapter;
import com.evtavel.agent.adapter.base.ViewHolder;
import com.evtavel.agent.bean.Community;

import java.util.List;

/**
 * 选择小区adapater
 *
 */
public class ChoiceCommunityAdapter extends BaseCommonAdapter<Community> {


	public ChoiceCommunityAdapter(Context context, List<Community> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder holder, Community bean) {
		holder.setText(R.id.tvId, bean.name);
	}
}
