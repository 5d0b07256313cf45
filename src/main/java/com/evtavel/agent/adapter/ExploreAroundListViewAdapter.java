/*
 * Lists points of interest from a map search, numbered from 1, each with its distance from one
 * fixed location. That location is set once in the constructor; setListData swaps in a new result
 * list and refreshes the rows. A distance up to 1000 is shown as whole meters, and a larger one as
 * kilometers with two decimals.
 */
package com.evtavel.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.evtavel.agent.R;

import java.text.DecimalFormat;
import java.util.List;

public class ExploreAroundListViewAdapter extends BaseAdapter {
    private Context context;
    private List<PoiInfo> mList;
    private LayoutInflater mLayoutInflater;
    private LatLng mNowLatLng;

    public ExploreAroundListViewAdapter(Context c, List<PoiInfo> list, LatLng nowLatLng) {
        context = c;
        mList = list;
        mLayoutInflater = LayoutInflater.from(c);
        mNowLatLng = nowLatLng;
    }

    /**
     * Replaces the list by reference and redraws all rows.
     */
    public void setListData(List<PoiInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public PoiInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the id 0, so row ids carry no meaning for this adapter.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.explore_around_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvNum.setText((position+1) + "");
        holder.tvName.setText(mList.get(position).name);
        // DistanceUtil returns meters between the fixed location and this result.
        double distance = DistanceUtil.getDistance(mNowLatLng, mList.get(position).location);
        String danwei = "米";
        String distanceText;
        // Exactly 1000 still shows as meters. 850.7 is cut to "850米", and 2567 becomes 2.567,
        // which is formatted as "2.57公里".
        if (distance > 1000) {
            danwei = "公里";
            DecimalFormat df = new DecimalFormat("0.00");
            distanceText = df.format((distance / 1000));
        } else {
            distanceText = (int) distance + "";
        }
        holder.tvDistance.setText("距离当前位置" + distanceText + danwei);
        return convertView;
    }

    public class ViewHolder {
        private TextView tvNum;
        private TextView tvName;
        private TextView tvDistance;

        public ViewHolder(View v) {
            tvNum = (TextView) v.findViewById(R.id.imgNum_explore_around_list_item);
            tvName = (TextView) v.findViewById(R.id.tvName_explore_around_list_item);
            tvDistance = (TextView) v.findViewById(R.id.tvDistance_explore_around_list_item);
        }
    }
}
