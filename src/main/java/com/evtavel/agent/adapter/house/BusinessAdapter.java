/*
 * Lists business-area names with the same coloring as the area list, and in checked mode lets each
 * row toggle its own selection. A click flips the bean's selected flag and recolors the text in
 * place, without notifyDataSetChanged. The selection state therefore lives on the beans in data.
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

public class BusinessAdapter extends EvtaVelBaseAdapter {

	public BusinessAdapter(Context ctx, List<HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean> data) {
		super(ctx, data);
	}

	public BusinessAdapter(Context ctx, List<HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean> data, boolean isChecked) {
		super(ctx, data, isChecked);
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// Declared final so the click listener below can recolor this row's TextView.
		final TextView tv;
		if (view == null) {
			view = inflater.inflate(R.layout.house_acom_item01, parent, false);
			tv = (TextView) view.findViewById(R.id.house_acom_tvId);
			
			View line=view.findViewById(R.id.item_line);
			line.setVisibility(View.VISIBLE);
			view.setTag(tv);
		} else {
			tv = (TextView) view.getTag();
		}
	
		tv.setText(((HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean)data.get(position)).getBusinessArea());
		
		if (selectItem == position) {
			tv.setTextColor(Color.parseColor("#0074e0"));
		}else{
			tv.setTextColor(Color.BLACK);
		}
		if (isChecked) {
			if (((HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean)data.get(position)).isSelected()) {
				tv.setTextColor(Color.parseColor("#0074e0"));
			}else{
				tv.setTextColor(Color.BLACK);
			}
			
			// A new listener is set on every bind in checked mode, so a recycled row's listener
			// refers to the position the row currently shows.
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Toggle: a selected bean becomes unselected with black text, and an
					// unselected one becomes selected with #0074e0 text.
					if (((HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean)data.get(position)).isSelected()) {
						((HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean)data.get(position)).setSelected(false);
						tv.setTextColor(Color.BLACK);
					}else{
						((HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean)data.get(position)).setSelected(true);
						tv.setTextColor(Color.parseColor("#0074e0"));
					}
				}
			});
		}
		
		return view;
	}
	
	

}
