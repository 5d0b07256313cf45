/*
 * Turns a list of villa sale-price options into one-line text rows, showing each option's name.
 * The row at the static `selectedItemSumPrice` position is drawn in the highlight colour and every
 * other row in black. Colouring happens only in `getView`, so a changed selection appears once
 * rows are bound again.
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

public class VillaSalePriceAdapter extends BaseAdapter {
    private Context mContext;

    private List<HouseHeaderEntity.DataBean.SPriceVillaBean> mList;
    private LayoutInflater mLayoutInflater;

    /**
     * Keeps the caller's list by reference; `getCount` throws if it is null.
     */
    public VillaSalePriceAdapter(Context context, List<HouseHeaderEntity.DataBean.SPriceVillaBean> areaData) {
        mContext = context;
        mList = areaData;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public HouseHeaderEntity.DataBean.SPriceVillaBean getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }
    /**
     * Static and per class: shared by every `VillaSalePriceAdapter`, but separate from the
     * same-named fields in the other price adapters. The value -1 highlights nothing.
     */
    public static int selectedItemSumPrice = -1;

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        TextView tv;
        if (null == view) {
            view = mLayoutInflater.inflate(R.layout.house_acom_item01, viewGroup, false);
            tv = (TextView) view.findViewById(R.id.house_acom_tvId);
            view.setTag(tv);
        } else {
            tv = (TextView) view.getTag();
        }
        tv.setText(getItem(i).getName());


        // For example, a value of 0 highlights only the first row; a value at or beyond `getCount`
        // highlights none.
        if(selectedItemSumPrice == i){
                tv.setTextColor(Color.parseColor("#0074e0"));

        }else {
            tv.setTextColor(Color.BLACK);
        }


        return view;
    }
}
