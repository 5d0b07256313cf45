/*
 * Shows area names in a list, reusing each row view with its TextView kept as the tag. The row at
 * selectItem is shown in the highlight colour. When isChecked is on, the colour comes from each
 * area's own isSelected flag instead.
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

public class AreaAdapter extends EvtaVelBaseAdapter {

    public AreaAdapter(Context context, List<HouseHeaderEntity.DataBean.AreaBean> data) {
        super(context, data);
    }

    public AreaAdapter(Context context, List<HouseHeaderEntity.DataBean.AreaBean> data, boolean isChecked) {
        super(context, data, isChecked);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TextView tv;
        // A new row is inflated only when there is no view to recycle. The TextView is stored as
        // the tag so that reuse skips the lookup.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.house_acom_item01, parent,
                    false);
            tv = (TextView) convertView.findViewById(R.id.house_acom_tvId);
            convertView.findViewById(R.id.item_line).setVisibility(View.VISIBLE);
            convertView.setTag(tv);
        } else {
            tv = (TextView) convertView.getTag();
        }
        tv.setText(((HouseHeaderEntity.DataBean.AreaBean) data.get(position)).getCityArea());

        if (selectItem == position) {
            tv.setTextColor(Color.parseColor("#0074e0"));
        } else {
            tv.setTextColor(Color.BLACK);
        }
        // In checked mode this runs after the selectItem check and overwrites its colour, so
        // per-item selection wins.
        if (isChecked) {
            if (((HouseHeaderEntity.DataBean.AreaBean) data.get(position)).isSelected()) {
                tv.setTextColor(Color.parseColor("#0074e0"));
            } else {
                tv.setTextColor(Color.BLACK);
            }
        }
        return convertView;
    }
}
