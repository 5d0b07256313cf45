/*
 * Shows house tags as rows with a check image that the user can toggle. Selection is kept on each
 * TagsBean's selected flag, so the caller reads the choices back from the same data list. A tap
 * flips the flag and the image directly, without calling notifyDataSetChanged.
 */
package com.evtavel.agent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.adapter.base.EvtaVelBaseAdapter;
import com.evtavel.agent.bean.TagsBean;

import java.util.List;

/**
 * 房源标签
 */
public class HouseLabelAdapter extends EvtaVelBaseAdapter<TagsBean> {

    public HouseLabelAdapter(Context context, List<TagsBean> data) {
        super(context, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.house_acom_item09, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv.setText(data.get(position).getName());
        // Visibility is set from the bean on every bind, so a recycled row never keeps the
        // previous row's check state.
        if (data.get(position).isSelected()) {
            holder.iv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row layout the same whether the tag is selected
            // or not.
            holder.iv.setVisibility(View.INVISIBLE);
        }
        // holder is assigned in two branches, so a final copy is needed for the anonymous listener
        // to capture it.
        final ViewHolder vHolder = holder;
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flags and image are changed together, so the row stays correct without a rebind.
                if (data.get(position).isSelected()) {
                    vHolder.iv.setVisibility(View.INVISIBLE);
                    data.get(position).setSelected(false);
                } else {
                    vHolder.iv.setVisibility(View.VISIBLE);
                    data.get(position).setSelected(true);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv;
        ImageView iv;

        public ViewHolder(View view) {
            tv = (TextView) view.findViewById(R.id.house_acom_tvId);
            iv = (ImageView) view.findViewById(R.id.house_acom_imgId);
        }
    }

}
