/*
 * Renders each string as one tag view inflated from item_community_house_tag, nested by
 * CommunityHouseAdapter to list a house's tags.
 */
package com.evtavel.agent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.adapter.base.BaseCommuntityListViewAdapter;

public class CommunityHouseTagAdapter extends BaseCommuntityListViewAdapter<String> {

    public CommunityHouseTagAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position) {
        String string = getItem(position);
        // Inflates a new view on every call; a null or empty string shows as blank text.
        View convertView = View.inflate(mContext, R.layout.item_community_house_tag, null);
        TextView itemTag = (TextView) convertView.findViewById(R.id.textTable);
        itemTag.setText(TextUtils.isEmpty(string) ? "" : string);
        return convertView;
    }


}
