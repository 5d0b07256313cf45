/*
 * Lists office acreage options as text rows and colours the row whose index equals the static
 * selectedItemHouseAcreage blue, all others black.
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
 * 面积信息选择的适配器
 */
public class OfficeAcreageAdapter extends BaseAdapter {

    private Context mContext;
    private List<HouseHeaderEntity.DataBean.AcreageOfficeBean> mList;
    private LayoutInflater mLayoutInflater;

    /**
     * Static, so every instance shares one selection, and a change shows up only when getView runs
     * again. A value of -1 highlights no row.
     */
    public static int selectedItemHouseAcreage = -1;//当前选中项，定义为静态的

    public OfficeAcreageAdapter(Context context, List<HouseHeaderEntity.DataBean.AcreageOfficeBean> list) {
        mContext = context;
        mList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public HouseHeaderEntity.DataBean.AcreageOfficeBean getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView tvview;
        // The TextView is kept in the view's tag, so recycled rows skip findViewById.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.house_acom_item01, viewGroup, false);
            tvview = (TextView) view.findViewById(R.id.house_acom_tvId);
            view.setTag(tvview);
        } else {
            tvview = (TextView) view.getTag();
        }
        tvview.setText(getItem(i).getName());
        // Black is set explicitly in the else branch so a recycled row doesn't keep an old
        // highlight.
        if (selectedItemHouseAcreage == i) {
            tvview.setTextColor(Color.parseColor("#0074e0"));
        } else {
            tvview.setTextColor(Color.BLACK);
        }
        return view;
    }
}
