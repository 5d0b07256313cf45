/*
 * Lists area names for the house filter, with one TextView per row stored directly as the view's
 * tag. The text turns #0074e0 for the selected position, or, in checked mode, for each AreaBean
 * marked selected. Otherwise it is black.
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

public class AreaAdapter extends EvtaVelBaseAdapter {

	public AreaAdapter(Context ctx, List<HouseHeaderEntity.DataBean.AreaBean> data) {
		super(ctx, data);
	}

	public AreaAdapter(Context ctx, List<HouseHeaderEntity.DataBean.AreaBean> data, boolean isChecked) {
		super(ctx, data, isChecked);
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		TextView tv;
		if (view == null) {
			view = inflater.inflate(R.layout.house_acom_item01, parent, false);
			tv = (TextView) view.findViewById(R.id.house_acom_tvId);
			View line=view.findViewById(R.id.item_line);
			line.setVisibility(View.VISIBLE);
			view.setTag(tv);
		} else {
			tv = (TextView) view.getTag();
		}
		
		tv.setText(((HouseHeaderEntity.DataBean.AreaBean)data.get(position)).getCityArea());
		
		if (selectItem == position) {
			tv.setTextColor(Color.parseColor("#0074e0"));
		}else{
			tv.setTextColor(Color.BLACK);
		}
		// In checked mode the bean's own selected flag decides the color and overrides the
		// selectItem result above. For example, selectItem 2 with an unselected bean at position 2
		// shows black.
		if (isChecked) {
			if (((HouseHeaderEntity.DataBean.AreaBean)data.get(position)).isSelected()) {
				tv.setTextColor(Color.parseColor("#0074e0"));
			}else{
				tv.setTextColor(Color.BLACK);
			}
		}
		
		return view;
	}

}
