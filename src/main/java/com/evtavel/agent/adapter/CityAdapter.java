package com.evtavel.agent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.adapter.base.EvtaVelBaseAdapter;

import java.util.List;

/**
 * First column of the area sheet: the filter kinds ("区域", "地铁"). The row at selectItem is shown
 * in blue #0074e0, every other row in black.
 */
public class CityAdapter extends EvtaVelBaseAdapter<String> {

    public CityAdapter(Context context, List<String> data) {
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
        tv.setText(data.get(position));
        tv.setTextColor(selectItem == position ? Color.parseColor("#0074e0") : Color.BLACK);
        return convertView;
    }
}
