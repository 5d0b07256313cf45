/*
 * Shows business-area names in a list, reusing row views with the TextView as the tag. The row at
 * selectItem is highlighted. In checked mode the colour comes from each item's isSelected flag,
 * and tapping a row toggles that flag.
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

public class BusinessAdapter extends EvtaVelBaseAdapter {

    public BusinessAdapter(Context context, List<HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean> data) {
        super(context, data);
    }

    public BusinessAdapter(Context context, List<HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean> data, boolean isChecked) {
        super(context, data, isChecked);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TextView tv;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.house_acom_item01, parent,
                    false);
            tv = (TextView) convertView.findViewById(R.id.house_acom_tvId);
            convertView.findViewById(R.id.item_line).setVisibility(View.VISIBLE);
            convertView.setTag(tv);
        } else {
            tv = (TextView) convertView.getTag();
        }
        tv.setText(((HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean) data.get(position)).getBusinessArea());

        if (selectItem == position) {
            tv.setTextColor(Color.parseColor("#0074e0"));
        } else {
            tv.setTextColor(Color.BLACK);
        }
        // In checked mode this overrides the colour chosen from selectItem.
        if (isChecked) {
            if (((HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean) data.get(position)).isSelected()) {
                tv.setTextColor(Color.parseColor("#0074e0"));
            } else {
                tv.setTextColor(Color.BLACK);
            }

            // Set on each bind, so the captured position and TextView match the row now shown. The
            // click flips the flag on the model and recolours the text directly, without
            // notifyDataSetChanged.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean) data.get(position)).isSelected()) {
                        ((HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean) data.get(position)).setSelected(false);
                        tv.setTextColor(Color.BLACK);
                    } else {
                        ((HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean) data.get(position)).setSelected(true);
                        tv.setTextColor(Color.parseColor("#0074e0"));
                    }
                }
            });
        }
        return convertView;
    }
}
