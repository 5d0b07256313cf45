/*
 * Binds each community to a cell that shows its nFirst text on a background colored from the
 * bean's icon field.
 */
package com.evtavel.agent.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.adapter.base.BaseRecycleViewAdapter;
import com.evtavel.agent.bean.CommunityBean;
import com.evtavel.agent.utlis.Tool;

/**
 * 刷证:绑定小区适配器
 */
public class IdCardCommunityAdapter extends BaseRecycleViewAdapter<CommunityBean> {

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.house_idcard_community, parent, false);
        
        return new RecycleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecycleViewHolder recycleHolder = (RecycleViewHolder) holder;
        CommunityBean bean = datas.get(position);

        // icon holds a hex color without the leading '#'. When it is empty the cell falls back to
        // 78d97a, which is parsed as #78d97a.
        String color = bean.icon;
        if (Tool.isEmptyStr(color)) {
            color = "78d97a";
        }

        // Color.parseColor throws IllegalArgumentException when the text is not a valid color, so
        // icon must hold six or eight hex digits.
        recycleHolder.tv.setBackgroundColor(Color.parseColor("#" + color));
        recycleHolder.tv.setText(bean.nFirst);
    }

    class RecycleViewHolder extends RecyclerView.ViewHolder {
        TextView tv;

        public RecycleViewHolder(View view) {
            super(view);
            tv = (TextView) view.findViewById(R.id.first_tv);
        }
    }
}
