/*
 * Lists RoomTypeBean names as text rows, keeping each row's TextView as its tag. The row at the
 * position held in the static selectedItemHouseType is colored blue.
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

public class JointRentHouseTypeAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, and must be non-null.
     */
    private List<HouseHeaderEntity.DataBean.RoomTypeBean> mList;
    private Context context;
    private LayoutInflater mLayoutInflater;
    /**
     * Static and separate from HouseTypeAdapter's field of the same name, shared by all instances
     * of this class. -1 selects no row, since positions start at 0. Rows only recolor when getView
     * runs again after it changes.
     */
    public static int selectedItemHouseType = -1;

    public JointRentHouseTypeAdapter(Context context, List<HouseHeaderEntity.DataBean.RoomTypeBean> list) {
        this.context = context;
        this.mList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public HouseHeaderEntity.DataBean.RoomTypeBean getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        TextView mTvType;
        if (convertView==null){
            // First use of a row: the TextView is found once and stored as the tag for reuse.
            convertView = mLayoutInflater.inflate(R.layout.house_acom_item01, null);
            mTvType = (TextView) convertView.findViewById(R.id.house_acom_tvId);
            convertView.setTag(mTvType);
        }else{
            mTvType = (TextView) convertView.getTag();
        }
        mTvType.setText(getItem(i).getName());
        // Both branches set the color because recycled rows keep their last one. With the
        // selection at 0, the first row is #0074e0 and the rest are black.
        if (selectedItemHouseType==i){
            mTvType.setTextColor(Color.parseColor("#0074e0"));
        }else {
            mTvType.setTextColor(Color.BLACK);
        }

        return convertView;
    }
}
