/*
 * Lists subway line names, one text row per SubwayBean. The row's TextView itself is stored as the
 * view tag, so a recycled row is refilled without another lookup.
 */
package com.evtavel.agent.adapter.house;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.bean.HouseHeaderEntity;

import java.util.List;

public class HouseSubwayAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, and must be non-null for getCount.
     */
    private List<HouseHeaderEntity.DataBean.SubwayBean> mSubwayList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;


    public HouseSubwayAdapter(Context mContext,List<HouseHeaderEntity.DataBean.SubwayBean> list){
        this.mContext=mContext;
        this.mSubwayList=list;
        this.mLayoutInflater=LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        return mSubwayList.size();
    }

    @Override
    public HouseHeaderEntity.DataBean.SubwayBean getItem(int position) {
        return mSubwayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        if (convertView==null){
            convertView=mLayoutInflater.inflate(R.layout.house_subway,parent,false);
            tv= (TextView) convertView.findViewById(R.id.tv_house_subway);
            convertView.setTag(tv);
        }else {
            tv= (TextView) convertView.getTag();

        }
        // The row shows only getSubwayLine; no other field of the bean is displayed.
        tv.setText(getItem(position).getSubwayLine());
        return convertView;
    }
}
