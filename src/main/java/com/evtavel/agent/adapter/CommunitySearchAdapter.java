/*
 * Lists CityArea entries and shows the cityArea, businessArea or name field for type 1, 2 or 3. A
 * tap passes its position to the listener, then replaces the position set with that single
 * position and redraws, so only the last tapped row is highlighted. setPositionSet empties the set
 * to remove the highlight.
 */
package com.evtavel.agent.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.adapter.base.BaseListViewAdapter;
import com.evtavel.agent.bean.CityArea;
import com.evtavel.agent.listencer.AdapterListener;

import java.util.HashSet;
import java.util.Set;

/**
 * 小区搜索的几个列表
 *
 */

public class CommunitySearchAdapter extends BaseListViewAdapter<CityArea> {
    private AdapterListener listener;
    private Context context;
    //点击着色需要
    private Set<Integer> positionSet = new HashSet<>();
    //1是区域，2是商圈，3是小区
    private int type;


    public CommunitySearchAdapter(int type, Context context, AdapterListener listener) {
        this.listener = listener;
        this.context = context;
        this.type = type;
    }

    /**
     * This does not call notifyDataSetChanged, so the highlight stays on screen until the list is
     * redrawn.
     */
    public void setPositionSet() {
        positionSet.clear();
    }

    @Override
    public int getItemLayoutId(int position) {
        // Type 3 (names) uses the larger layout, and types 1 and 2 share the smaller one.
        return type == 3 ? R.layout.item_text_comnunity_big_left : R.layout.item_text_comnunity_left;

    }

    @Override
    public Object createViewHolder(View view, int position) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.textView = (TextView) view.findViewById(R.id.text1);
        viewHolder.item = (LinearLayout) view.findViewById(R.id.item);
        return viewHolder;
    }

    @Override
    public void showItemData(Object o, final int position, CityArea data) {
        ViewHolder viewHolder = (ViewHolder) o;

        // A type outside 1 to 3 leaves the text view as it was, which may be text from a recycled
        // row.
        if (type == 1) {
            viewHolder.textView.setText(data.cityArea);
        } else if (type == 2) {
            viewHolder.textView.setText(data.businessArea);
        } else if (type == 3) {
            viewHolder.textView.setText(data.name);
        }

        // The highlight belongs to a position, not an item, so after the data changes it stays on
        // the same index.
        if (positionSet.contains(position)) {
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.colorBackground));
        } else {
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.black_000000));
        }

        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before the set is updated, so during that call the
                // previous row is still highlighted.
                listener.onclickItem(position);
                positionSet.clear();
                positionSet.add(position);
                notifyDataSetChanged();
            }
        });
    }

    class ViewHolder {
        TextView textView;
        LinearLayout item;
    }
}
