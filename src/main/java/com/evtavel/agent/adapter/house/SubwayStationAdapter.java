/*
 * Shows subway stations from the house header data as one-line text rows and highlights the chosen
 * ones. The station list, the inflater and the selection state (`selectItem`, `isChecked`) come
 * from `EvtaVelBaseAdapter`, and `getView` reads them each time a row is bound. When `isChecked`
 * is set, each station's own selected flag decides its colour, and a tap flips that flag in place.
 * Because the flag lives on the station objects, choices survive rows being recycled while
 * scrolling.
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

public class SubwayStationAdapter extends EvtaVelBaseAdapter {
    /**
     * Hands the multiple flag to the base adapter, which decides what it changes.
     */
    public SubwayStationAdapter(Context context, List<HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean> data, boolean multiple) {
        super(context, data, multiple);
    }

    public SubwayStationAdapter(Context context, List<HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean> data) {
        super(context, data);
    }


    /**
     * Reuses a recycled row when one is passed in, and keeps the row's `TextView` as its tag so
     * rebinding skips `findViewById`.
     */
    public View getView(final int index, View view, ViewGroup parent) {
        HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean subway;
        TextView tv;
        if (view == null) {
            view = inflater.inflate(R.layout.house_acom_item01, parent, false);
            tv = (TextView) view.findViewById(R.id.house_acom_tvId);
            view.setTag(tv);
        } else {
            tv = (TextView) view.getTag();

        }
        // The cast assumes the base adapter's `data` list holds only `SubwayStationBean` items;
        // any other element type throws `ClassCastException` here.
        subway = (HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean) data.get(index);
        tv.setText(subway.getSubwayStation());
        // Single-select colouring: only the row at position `selectItem` is highlighted, and a
        // negative `selectItem` matches no row because positions start at 0.
        if (selectItem == index) {
            tv.setTextColor(Color.parseColor("#0074e0"));
        } else {
            tv.setTextColor(Color.BLACK);
        }
        // multi-select mode: colour follows each station's own flag and a tap toggles it
        if (isChecked) {
            if (subway.isSelected()) {
                tv.setTextColor(Color.parseColor("#0074e0"));
            } else {
                tv.setTextColor(Color.BLACK);
            }
            // A final copy of the text view lets the anonymous listener below capture it.
            final TextView finalTv = tv;
            // The listener looks up `data.get(index)` when tapped rather than when bound, and
            // recolours only this row's text view without asking the list to redraw.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean bean =
                            (HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean) data.get(index);
                    if (bean.isSelected()) {
                        bean.setSelected(false);
                        finalTv.setTextColor(Color.BLACK);
                    } else {
                        bean.setSelected(true);
                        finalTv.setTextColor(Color.parseColor("#0074e0"));
                    }
                }
            });
        }
        return view;
    }

}
