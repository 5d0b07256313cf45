/*
 * Lists the acreage options of HouseHeaderEntity by name in house_acom_item01 rows. The row at the
 * static selectedItemHouseAcreage position is drawn blue, and all others are drawn black.
 */
package com.evtavel.agent.adapter.house;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.bean.HouseHeaderEntity;

import java.util.List;

public class HouseAcreageAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<HouseHeaderEntity.DataBean.AcreageHouseBean> mList;
    /**
     * Shared across all instances and settable from outside; the default of -1 equals no position,
     * so nothing is highlighted. getView reads it on every call, so rows pick up a change when
     * they are redrawn.
     */
    public static int selectedItemHouseAcreage = -1;

    public HouseAcreageAdapter(Context mContext, List<HouseHeaderEntity.DataBean.AcreageHouseBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public HouseHeaderEntity.DataBean.AcreageHouseBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        Object tag;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.house_acom_item01, parent, false);
            tv = (TextView) convertView.findViewById(R.id.house_acom_tvId);
            // The TextView itself serves as the tag; reuse casts the tag back rather than calling
            // findViewById again.
            convertView.setTag(tv);
        } else {
            tag = convertView.getTag();
            tv = (TextView) tag;
        }
        tv.setText(getItem(position).getName());
        // Both branches assign a color so that a reused row never keeps the highlight of an
        // earlier position.
        if (selectedItemHouseAcreage == position) {
            tv.setTextColor(Color.parseColor("#0074e0"));
        } else {
            tv.setTextColor(Color.BLACK);
        }
        return convertView;
    }

}
