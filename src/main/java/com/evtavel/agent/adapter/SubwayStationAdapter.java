/*
 * Binds subway station names into a list of text rows and colours each row blue or black to show
 * selection. In plain mode only the row at the inherited selectItem index is highlighted. When
 * isChecked is set, each station bean's own selected flag decides the colour instead, and tapping
 * a row flips that flag, so several stations can be picked at once.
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

public class SubwayStationAdapter extends EvtaVelBaseAdapter {

    public SubwayStationAdapter(Context mContext, List<HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean> data, boolean isChecked) {
        super(mContext, data, isChecked);
    }

    public SubwayStationAdapter(Context mContext, List<HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean> data) {
        super(mContext, data);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView tv;
        // A row is inflated only when no recycled view is offered; its TextView is cached as the
        // view's tag, so reused rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.house_acom_item01, parent, false);
            tv = (TextView) convertView.findViewById(R.id.house_acom_tvId);
            convertView.setTag(tv);
        } else {
            tv = (TextView) convertView.getTag();
        }
        tv.setText(((HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean) data.get(position)).getSubwayStation());
        if (selectItem == position) {
            tv.setTextColor(Color.parseColor("#0074e0"));
        } else {
            tv.setTextColor(Color.BLACK);
        }
        // This runs after the selectItem colouring, so in checked mode the bean flag overwrites
        // that colour.
        if (isChecked){
            if (((HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean) data.get(position)).isSelected()) {
                tv.setTextColor(Color.parseColor("#0074e0"));
            } else {
                tv.setTextColor(Color.BLACK);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the flag on the bean and recolours this row directly, so the change
                    // shows without refreshing the adapter.
                    if (((HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean) data.get(position)).isSelected()) {
                        ((HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean) data.get(position)).setSelected(false);
                        tv.setTextColor(Color.BLACK);
                    } else {
                        ((HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean) data.get(position)).setSelected(true);
                        tv.setTextColor(Color.parseColor("#0074e0"));
                    }
                }
            });
        }
        return convertView;
    }
}
