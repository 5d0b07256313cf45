/*
 * Lists groups with a composite avatar built from a comma-separated icon string and the group
 * name. A tap checks isIn. "0" opens the group's card. "1" closes AllGroupsActivity and opens the
 * team chat. Any other value does nothing.
 */
package com.evtavel.agent.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.msg.AllGroupsActivity;
import com.evtavel.agent.activity.msg.GroupCardActivity;
import com.evtavel.agent.adapter.base.BaseListViewAdapter;
import com.evtavel.agent.bean.GroupInfo;
import com.evtavel.agent.chatConfig.SFChatKit;
import com.evtavel.agent.utlis.ActivityManageUtil;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.view.group.CustomGroupImg;

import java.util.ArrayList;

public class AllGroupsAdapter extends BaseListViewAdapter<GroupInfo> {
    private BaseActivity mBaseActivity;

    public AllGroupsAdapter(BaseActivity baseActivity) {
        mBaseActivity = baseActivity;
    }

    @Override
    public Object createViewHolder(View view, int i) {
        return new ViewHolder(view);
    }

    @Override
    public int getItemLayoutId(int i) {
        return R.layout.item_friend_group;
    }

    @Override
    public void showItemData(Object o, int position, final GroupInfo data) {
        ViewHolder viewHolder = (ViewHolder) o;

        // CustomGroupImg is given one entry per icon from the comma-separated string.
        viewHolder.headIv.init(getBmps(data.icons));
        UITool.setName(data.name, viewHolder.nameTv);

        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(data.isIn,"0"))
                    GroupCardActivity.start(mBaseActivity, data.tid);
                else if (TextUtils.equals(data.isIn,"1")){
                    // The group list is closed through ActivityManageUtil before the team chat for
                    // this tid is opened.
                    ActivityManageUtil.finishActivity(AllGroupsActivity.class);
                    SFChatKit.startTeamChat(mBaseActivity,data.tid);
                }
            }
        });
    }


    /**
     * Splits the icon string on commas. "a,b" gives [a, b], and null or empty gives an empty list.
     * String.split drops trailing empty parts, so "a,,b," gives [a, "", b].
     */
    private ArrayList<String> getBmps(String icons) {
        ArrayList<String> arrayList = new ArrayList();
        arrayList.clear();

        if (!TextUtils.isEmpty(icons)) {
            String[] split = icons.split(",");
            for (int i = 0; i < split.length; i++) {
                arrayList.add(split[i]);
            }
        }
        return arrayList;
    }

    class ViewHolder {
        CustomGroupImg headIv;
        LinearLayout item;
        TextView nameTv, numTv;

        public ViewHolder(View view) {
            headIv = (CustomGroupImg) view.findViewById(R.id.frirndGroup_head_iv);
            item = (LinearLayout) view.findViewById(R.id.frirndGroup_item);
            nameTv = (TextView) view.findViewById(R.id.frirndGroup_name_tv);
            numTv = (TextView) view.findViewById(R.id.frirndGroup_num_tv);
            // The bottom view is hidden on every row of this list.
            view.findViewById(R.id.rirndGroup_bottom).setVisibility(View.GONE);
        }
    }
}
