/*
 * Shows each subway entry's line name in a one-text-view row, using the inflater, data list,
 * selection index and checked flag inherited from the base adapter. Without the checked flag, only
 * the row at the single selection index is blue. With the flag set, each row's colour instead
 * follows its own bean's selected flag, which overrides the single-selection result. Every item in
 * the data list must be a subway bean, or the casts fail.
 */
package com.evtavel.agent.adapter.house;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.adapter.base.EvtaVelBaseAdapter;
import com.evtavel.agent.bean.HouseHeaderEntity;

import java.util.List;

/**
 * 地铁线
 * 
 *
 */
public class SubwayAdapter extends EvtaVelBaseAdapter {
	/**
	 * Passes the multi-select flag through to the base adapter.
	 */
	public SubwayAdapter(Context context, List<HouseHeaderEntity.DataBean.SubwayBean> list, boolean checked) {
		super(context, list, checked);
	}
	public SubwayAdapter(Context context, List<HouseHeaderEntity.DataBean.SubwayBean> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tvId;
		if (null == convertView) {
			convertView = inflater.inflate(
					R.layout.house_acom_item01, parent, false);
			tvId = (TextView) convertView.findViewById(R.id.house_acom_tvId);
			convertView.setTag(tvId);
		} else {
			tvId = (TextView) convertView.getTag();
		}

		tvId.setText(((HouseHeaderEntity.DataBean.SubwayBean) data.get(position)).getSubwayLine());
		// Single-choice highlighting is applied first; the block below may overwrite it.
		if (selectItem == position) {
			tvId.setTextColor(Color.parseColor("#0074e0"));
		}else {
			tvId.setTextColor(Color.BLACK);
		}

		// For example, if position 2 matches the selection index but its bean is unselected,
		// multi-select mode still draws it black.
		if (isChecked) {// 处理多选
			if (((HouseHeaderEntity.DataBean.SubwayBean) data.get(position)).isSelected()) {
				tvId.setTextColor(Color.parseColor("#0074e0"));
			}else {
				tvId.setTextColor(Color.BLACK);
			}
		}

		return convertView;
	}
}
