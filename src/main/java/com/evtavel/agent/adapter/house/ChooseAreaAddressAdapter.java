package com.evtavel.agent.adapter.house;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * Places found by the address search: each row shows the place name and, below it in grey, its
 * address. Rows keep the order of the search result, so a row's index is its index in the list.
 */
public class ChooseAreaAddressAdapter extends BaseAdapter {

    private final Context context;
    private final List<PoiInfo> list;

    public ChooseAreaAddressAdapter(Context context, List<PoiInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public PoiInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = holder.build(context);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PoiInfo info = getItem(position);
        holder.nameTv.setText(info.name == null ? "" : info.name);
        // A place without an address shows only its name.
        holder.addressTv.setVisibility(TextUtils.isEmpty(info.address) ? View.GONE : View.VISIBLE);
        holder.addressTv.setText(info.address == null ? "" : info.address);
        return convertView;
    }

    private static class ViewHolder {
        TextView nameTv;
        TextView addressTv;

        View build(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            int padH = (int) (15 * density + 0.5f);
            int padV = (int) (10 * density + 0.5f);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(padH, padV, padH, padV);
            row.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            nameTv = new TextView(context);
            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            nameTv.setTextColor(Color.parseColor("#333333"));
            nameTv.setSingleLine(true);
            nameTv.setEllipsize(TextUtils.TruncateAt.END);
            row.addView(nameTv);

            addressTv = new TextView(context);
            addressTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            addressTv.setTextColor(Color.parseColor("#999999"));
            addressTv.setSingleLine(true);
            addressTv.setEllipsize(TextUtils.TruncateAt.END);
            addressTv.setPadding(0, (int) (4 * density + 0.5f), 0, 0);
            row.addView(addressTv);
            return row;
        }
    }
}
