package com.evtavel.agent.adapter.house;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.adapter.base.EvtaVelBaseAdapter;

import java.util.List;

/**
 * First column of the house list's area filter ("区域", "地铁", "附近"). The row at selectItem is
 * shown in blue #0074e0, every other row in black; -1 highlights none.
 */
public class CityAdapter extends EvtaVelBaseAdapter<String> {

    public CityAdapter(Context ctx, List<String> data) {
        super(ctx, data);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TextView tv;
        if (view == null) {
            view = inflater.inflate(R.layout.house_acom_item01, parent, false);
            tv = (TextView) view.findViewById(R.id.house_acom_tvId);
            view.setTag(tv);
        } else {
            tv = (TextView) view.getTag();
        }
        tv.setText(data.get(position));
        tv.setTextColor(selectItem == position ? Color.parseColor("#0074e0") : Color.BLACK);
        return view;
    }
}
