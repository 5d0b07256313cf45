/*
 * Lists visitors who came through a community listing: each row shows icon, nick, a source line
 * built from the community name and trade type, and a time. Tapping the avatar opens the visitor's
 * profile, while tapping the row item starts a one-to-one chat with them through SFChatKit. Both
 * actions use the activity passed to the constructor.
 */
package com.evtavel.agent.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.mine.user.MeInfoActivity;
import com.evtavel.agent.adapter.base.BaseListViewAdapter;
import com.evtavel.agent.bean.CommunityVisitorBean;
import com.evtavel.agent.chatConfig.SFChatKit;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;

public class MsgCommunityAdapter extends BaseListViewAdapter<CommunityVisitorBean> {

    private BaseActivity mBaseActivity;

    public MsgCommunityAdapter(BaseActivity mBaseActivity) {
        this.mBaseActivity = mBaseActivity;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_msg_community;
    }

    @Override
    public Object createViewHolder(View convertView, int position) {
        return new ViewHolder(convertView);
    }

    @Override
    public void showItemData(Object viewHolder, int position, final CommunityVisitorBean data) {
        final ViewHolder holder=(ViewHolder) viewHolder;
        UITool.setIcon(data.icon,holder.msgCommunityivHead);
        UITool.setName(data.nick,holder.msgCommunitytvName);//昵称
        // The source line starts as the community text; trade "1" and "2" each append a
        // listing-type suffix, any other non-empty trade clears the line entirely, and an empty or
        // null trade keeps the base text. For example trade "5" leaves an empty line.
        String tradeStr = "来自"+data.community+"社区";
        if (!TextUtils.isEmpty(data.trade)){
            if (TextUtils.equals("1",data.trade)){
                tradeStr = tradeStr +"-出售房源";
            }else if (TextUtils.equals("2",data.trade)){
                tradeStr = tradeStr +"-出租房源";
            }else {
                tradeStr = "";
            }
        }
        UITool.setName(tradeStr,holder.msgCommunitytvInstor);//数据：来自金海小区社区-出租房源
        // A ready-made timeShow from the data wins; otherwise timeUpdate is formatted in 24-hour
        // HH:mm form.
        if (!TextUtils.isEmpty(data.timeShow)){
            UITool.setName(data.timeShow,holder.msgCommunitytvTime);//时间：13:40
        }else {
            UITool.setName(Tool.timeStamp2Date(data.timeUpdate,"HH:mm"),holder.msgCommunitytvTime);//时间：13:40
        }

        holder.msgCommunityivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeInfoActivity.start(mBaseActivity,data.accId);
            }
        });
        // The avatar and the row item get separate listeners, so the avatar opens the profile
        // instead of the chat.
        holder.msgCommunityitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // accId, nick and icon come from the data captured at bind time, so the chat
                // targets the visitor this row currently shows.
                SFChatKit.startP2PChat(mBaseActivity,data.accId,data.nick,data.icon,0,"3");
            }
        });
    }

    class ViewHolder{
        ImageView msgCommunityivHead;
        TextView msgCommunitytvUnread;
        TextView msgCommunitytvName;
        TextView msgCommunitytvInstor;
        TextView msgCommunitytvTime;
        FrameLayout msgCommunityitem;

        public ViewHolder(View view) {
            msgCommunityivHead=(ImageView) view.findViewById(R.id.msgCommunity_ivHead);
            msgCommunitytvUnread=(TextView) view.findViewById(R.id.msgCommunity_tvUnread);
            msgCommunitytvName=(TextView) view.findViewById(R.id.msgCommunity_tvName);
            msgCommunitytvInstor=(TextView) view.findViewById(R.id.msgCommunity_tvInstor);
            msgCommunitytvTime=(TextView) view.findViewById(R.id.msgCommunity_tvTime);
            msgCommunityitem=(FrameLayout) view.findViewById(R.id.msgCommunity_item);
        }

    }

}
