/*
 * Fills a list of rental-housing price options. Each row shows a bean's name in a single text
 * view. Highlighting comes from a public static index that every instance of this class shares, so
 * the row whose position matches it is blue and all others are black. Changing the index has no
 * visible effect until the hosting list redraws, and the bean list passed in is read directly on
 * every call.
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

/**
 * 租房
 * 
 *
 */
public class RentHousePriceAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<HouseHeaderEntity.DataBean.RPriceHouseBean> mList;
    /**
     * Starts at -1, which no position equals, so the list opens with no highlighted row.
     */
    public static int selectedItemSumPrice = -1;// 控制选中的索引
    public RentHousePriceAdapter(Context c, List<HouseHeaderEntity.DataBean.RPriceHouseBean> list) {
        mContext = c;
        mList = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public HouseHeaderEntity.DataBean.RPriceHouseBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0, so the id carries no row identity.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvId;
        // A fresh row is inflated only when there is no view to recycle, and its text view is
        // stored in the tag for reuse. A recycled view whose tag is not a text view would fail the
        // cast.
        if (null == convertView) {
            convertView = mLayoutInflater.inflate(R.layout.house_acom_item01,
                    parent, false);
            tvId = (TextView) convertView.findViewById(R.id.house_acom_tvId);
            convertView.setTag(tvId);
        } else {
            tvId = (TextView) convertView.getTag();
        }

        tvId.setText(getItem(position).getName());
        if (selectedItemSumPrice == position) {
            tvId.setTextColor(Color.parseColor("#0074e0"));
        } else {
            tvId.setTextColor(Color.BLACK);
        }

        return convertView;
    }
}
