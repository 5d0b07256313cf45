/*
 * Shows subway line names from SubwayBean items as single text rows, with the TextView itself
 * stored as the view tag. A row is highlighted when its position equals the base adapter's
 * selectItem. When the adapter was built with isChecked true, each bean's own isSelected flag
 * decides the color instead.
 */
package com.evtavel.agent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.adapter.base.EvtaVelBaseAdapter;
import com.evtavel.agent.bean.HouseHeaderEntity;

import java.util.List;

public class SubwayAdapter extends EvtaVelBaseAdapter {

    public SubwayAdapter(Context context, List<HouseHeaderEntity.DataBean.SubwayBean> data, boolean isChecked) {
        super(context, data, isChecked);
    }

    public SubwayAdapter(Context context, List<HouseHeaderEntity.DataBean.SubwayBean> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.house_acom_item01, parent, false);
            tv = (TextView) convertView.findViewById(R.id.house_acom_tvId);
            convertView.setTag(tv);
        } else {
            tv = (TextView) convertView.getTag();
        }
        tv.setText(((HouseHeaderEntity.DataBean.SubwayBean) data.get(position)).getSubwayLine());
        // The color based on selectItem is applied first. In checked mode the block below
        // overwrites it, so isSelected wins.
        if (selectItem == position) {
            tv.setTextColor(Color.parseColor("#0074e0"));
        } else {
            tv.setTextColor(Color.BLACK);
        }
        if (isChecked) {
            HouseHeaderEntity.DataBean.SubwayBean st = (HouseHeaderEntity.DataBean.SubwayBean) data.get(position);
            if (st.isSelected()) {
                tv.setTextColor(Color.parseColor("#0074e0"));
            } else {
                tv.setTextColor(Color.BLACK);
            }
        }
        return convertView;
    }

}
