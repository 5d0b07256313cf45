/*
 * Binds group entries into list rows: an avatar collage built from the comma-separated icon field,
 * the group name and the count field. Tapping a row opens GroupCardActivity for that group's tid.
 * The row layout, the holder and the binding are supplied to BaseListViewAdapter through the three
 * overrides.
 */
package com.evtavel.agent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.msg.GroupCardActivity;
import com.evtavel.agent.adapter.base.BaseListViewAdapter;
import com.evtavel.agent.bean.GroupInfo;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.view.group.CustomGroupImg;

import java.util.ArrayList;

public class FriendsGroupdAdapter extends BaseListViewAdapter<GroupInfo> {
    private Context mContext;


    public FriendsGroupdAdapter(Context context) {
        mContext = context;
    }


    @Override
    public Object createViewHolder(View view, int position) {
        return new ViewHolder(view);
    }

    @Override
    public void showItemData(Object viewHolder, final int position, final GroupInfo data) {
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.headIv.init(getBmps(data.icons));
        UITool.setName(data.name, holder.nameTv);
        // A null count shows as "0" instead of an empty text.
        UITool.setName(data.c == null ? "0" : data.c, holder.numTv);
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data is captured per bind, so a recycled row opens the group it now shows.
                GroupCardActivity.start(mContext, data.tid);
            }
        });
    }

    /**
     * Splits on commas. For example, "a.png,b.png" gives two entries and "a,,b," gives "a", "" and
     * "b", because String.split drops trailing empty strings. A null or empty icon gives an empty
     * list.
     */
    private ArrayList<String> getBmps(String icon) {
        ArrayList<String> heads = new ArrayList<>();
        heads.clear();
        if (!TextUtils.isEmpty(icon)) {
            String[] s = icon.split(",");
            for (int i = 0; i < s.length; i++) {
                heads.add(s[i]);
            }
        }
        return heads;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_friend_group;
    }

    class ViewHolder {
        CustomGroupImg headIv;
        TextView nameTv;
        TextView numTv;
        LinearLayout item;

        public ViewHolder(View convertView) {
            headIv = (CustomGroupImg) convertView.findViewById(R.id.frirndGroup_head_iv);
            item = (LinearLayout) convertView.findViewById(R.id.frirndGroup_item);
            nameTv = (TextView) convertView.findViewById(R.id.frirndGroup_name_tv);
            numTv = (TextView) convertView.findViewById(R.id.frirndGroup_num_tv);
        }
    }
}
