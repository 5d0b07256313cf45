package com.evtavel.agent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.bean.NearPeopleBean;
import com.evtavel.agent.utlis.UITool;

import java.util.List;

/**
 * People near the explored point, in the bottom list of the explore screen: a 1-based number, the
 * shown name (name, then remark name, then nick, as on the nearby-people list) and the distance the server reports. Rows keep the
 * list order, because the screen reads the tapped person by position.
 */
public class NearbyPeopleExploreAroundListAdapter extends BaseAdapter {
    private final List<NearPeopleBean> mList;
    private final LayoutInflater mLayoutInflater;

    public NearbyPeopleExploreAroundListAdapter(Context context, List<NearPeopleBean> list) {
        mList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public NearPeopleBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.explore_around_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NearPeopleBean bean = getItem(position);
        holder.tvNum.setText(String.valueOf(position + 1));
        UITool.setName(holder.tvName, bean.name, bean.alias, bean.nick);
        holder.tvDistance.setText(TextUtils.isEmpty(bean.dist) ? "对方没有上传具体位置" : "距离当前位置" + bean.dist);
        return convertView;
    }

    private static class ViewHolder {
        final TextView tvNum;
        final TextView tvName;
        final TextView tvDistance;

        ViewHolder(View v) {
            tvNum = (TextView) v.findViewById(R.id.imgNum_explore_around_list_item);
            tvName = (TextView) v.findViewById(R.id.tvName_explore_around_list_item);
            tvDistance = (TextView) v.findViewById(R.id.tvDistance_explore_around_list_item);
        }
    }
}
