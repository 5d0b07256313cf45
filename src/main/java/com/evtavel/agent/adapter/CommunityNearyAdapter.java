/*
 * Displays CircleDetailInfo entries in a ListView through BaseListViewAdapter's layout-id and
 * view-holder hooks, reusing the item_community_attention row of the RecyclerView adapter. Each
 * row shows the name, a tinted badge with an initial, and the latest moment text, which is hidden
 * when empty. Rows get no click listener here.
 */
package com.evtavel.agent.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.adapter.base.BaseListViewAdapter;
import com.evtavel.agent.bean.CircleDetailInfo;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;

public class CommunityNearyAdapter extends BaseListViewAdapter<CircleDetailInfo> {

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_community_attention;
    }

    @Override
    public Object createViewHolder(View convertView, int position) {
        return new NearyViewHolder(convertView);
    }

    @Override
    public void showItemData(Object viewHolder, final int position, final CircleDetailInfo data) {
        NearyViewHolder holder = (NearyViewHolder) viewHolder;
        holder.textViewName.setText(TextUtils.isEmpty(data.name) ? Tool.getResousString(R.string.default_name) : data.name);
        if (!TextUtils.isEmpty(data.icon)) {
            // mutate() keeps the tint on this row's background only; icon is a hex color without
            // '#', and an empty one falls back to the blue_1ea1f3 resource.
            GradientDrawable iconDrawable = (GradientDrawable) holder.headLL.getBackground().mutate();
            iconDrawable.setColor(Color.parseColor("#" + data.icon));
        } else {
            GradientDrawable iconDrawable = (GradientDrawable) holder.headLL.getBackground().mutate();
            iconDrawable.setColor(ContextCompat.getColor(holder.textViewName.getContext(), R.color.blue_1ea1f3));
        }
        // Initial order: nFirst, else the first char of a name with at least two characters, else
        // the default_first_text string.
        holder.headText.setText(TextUtils.isEmpty(data.nFirst) ? (data.name != null && data.name.length() > 1 ? data.name.substring(0, 1) : Tool.getResousString(R.string.default_first_text)) : data.nFirst);
        // Visibility is set on every bind so a recycled row that showed a moment is hidden when
        // the new data has none.
        UITool.setViewGoneOrVisible(TextUtils.isEmpty(data.lastMoment) ? false : true, holder.textViewCount);
        holder.textViewCount.setText(TextUtils.isEmpty(data.lastMoment) ? "" : data.lastMoment);
    }

    class NearyViewHolder {
        TextView headText;
        LinearLayout headLL;
        TextView textViewName;
        TextView textViewCount;

        public NearyViewHolder(View convertView) {
            headText = (TextView) convertView.findViewById(R.id.headText);
            headLL = (LinearLayout) convertView.findViewById(R.id.headLL);
            textViewName = (TextView) convertView.findViewById(R.id.textViewName);
            textViewCount = (TextView) convertView.findViewById(R.id.textViewCount);
        }
    }
}
