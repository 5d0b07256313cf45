/*
 * Lists phone contacts for inviting them into a community, topic or circle, with one of two
 * actions per row. Contacts without an accId get an invite button that fetches a link and opens
 * the SMS composer. Contacts with one get an add-friend button that opens InfoEditActivity. The
 * row tapped for add-friend is remembered, and a CommunityAddFriendEvent subscribed in the
 * constructor later marks that row's accId as "11" and refreshes.
 */
package com.evtavel.agent.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.mine.user.InfoEditActivity;
import com.evtavel.agent.adapter.base.BaseListViewAdapter;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.listencer.EventListence;
import com.evtavel.agent.listencer.rxevent.CommunityAddFriendEvent;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;

import org.json.JSONException;
import org.json.JSONObject;

//邀请通讯录联系人加入社区、话题、圈子

public class InvitePhoneContactAdapter extends BaseListViewAdapter<User> {

    private BaseActivity context;

    /**
     * Chooses the invite wording: "community", "topic" and "circle" each have their own text, and
     * any other value keeps the text returned by the server.
     */
    private String parentType;
    private String parentName;
    /**
     * Set before the invite link request and cleared in the success, state-error and net-error
     * callbacks; it lets only one request run at a time.
     */
    private boolean isLoad;
    private int clickItenPosition = -1;//记录点击哪条item跳转到加好友界面，方便成功加好友返回后，进行刷新

    public InvitePhoneContactAdapter(BaseActivity activity,String parentType,String parentName) {
        this.context = activity;
        this.parentType = parentType;
        this.parentName = parentName;
        // Subscribed here so the row held in clickItenPosition can be updated when the add-friend
        // screen reports back.
        subAddFriendEvent();
    }

    @Override
    public Object createViewHolder(View view, int position) {
        return new ViewHolder(view);
    }

    @Override
    public void showItemData(Object convertView, final int position, final User data) {
        final ViewHolder holder = (ViewHolder) convertView;
        // Concatenating with an empty string shows a null mobile or memo as the text "null"
        // instead of failing.
        holder.phoneTv.setText(""+data.getMobile());
        holder.phoneTv.setVisibility(View.VISIBLE);
        holder.item.setVisibility(View.VISIBLE);
        holder.view.setVisibility(View.VISIBLE);
        holder.nameTv.setText(""+data.getMemo());
        // An empty or null accId means the contact has no account, so only the invite button
        // shows. Otherwise only the add-friend button shows. addTv stays hidden in both branches.
        if (TextUtils.isEmpty(data.getAccId())) {
            holder.yaoqingTv.setVisibility(View.VISIBLE);
            holder.jiahaoyouTv.setVisibility(View.GONE);
            holder.addTv.setVisibility(View.GONE);
        } else {
            holder.yaoqingTv.setVisibility(View.GONE);
            holder.jiahaoyouTv.setVisibility(View.VISIBLE);
            holder.addTv.setVisibility(View.GONE);
            //状态为30时隐藏该item
            if(data.getState().equals("30")){
                holder.item.setVisibility(View.GONE);
                holder.view.setVisibility(View.GONE);
            }
            //accId为"11"表示已申请加好友，加好友按钮不可点击
            if(TextUtils.equals(data.getAccId(), "11")){
                holder.jiahaoyouTv.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_efefef));
            }else{
                holder.jiahaoyouTv.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_orange));
            }
        }
        holder.yaoqingTv.setTag(holder.addTv);
        holder.yaoqingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position rather than the contact, so onSuccess reads mList at that
                // index when the response arrives.
                inviteQRcode(position);
            }
        });

        holder.jiahaoyouTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //已申请加好友，无操作
                if(TextUtils.equals(data.getAccId(), "11")) return;
                //加好友
                clickItenPosition = position;
                // The extras which=13 and faccid are passed to InfoEditActivity. The position
                // stored above is what the event handler later marks.
                Intent intentInfo = new Intent(context, InfoEditActivity.class);
                intentInfo.putExtra("which",13);
                intentInfo.putExtra("faccid",data.getAccId());
                context.startActivity(intentInfo);
            }
        });
    }
    private void inviteQRcode(final int position) {
        // Ignores taps while a request is pending, so rapid taps send at most one request and open
        // one SMS screen.
        if (isLoad) {
            return;
        }
        isLoad = true;

        OtherClient.inviteUrl(new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String data) throws JSONException {
                JSONObject json = new JSONObject(data);
                // The response must hold both url and text keys, or getString throws
                // JSONException.
                String url = json.getString("url");
                String content = json.getString("text");
                isLoad = false;
                if(parentType.equals("community")){
                    content = "快来加入“"+parentName+"”社区，及时了解社区动态，找房源、查房价，查找周边服务，应有尽有。点击：";
                }else if(parentType.equals("topic")){
                    content = "快来加入“"+parentName+"”，和小伙伴们一起讨论。点击：";
                }else if(parentType.equals("circle")){
                    content = "快来加入“"+parentName+"”，谈谈你的经验。点击：";
                }
                // Texts over 50 chars are cut to their first 50 and given "... ". For example, a
                // 60-char text becomes 54 chars before the url and the app suffix are appended.
                if (content.length() > 50) {
                    content = content.substring(0, 50) + "... ";
                }
                //调用系统短信接口
                Uri smsToUri = Uri.parse("smsto:" + mList.get(position).getMobile());
                Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
                intent.putExtra("sms_body", content+url+" 加入【搜房网经纪人】");
                context.startActivity(intent);
                notifyDataSetChanged();
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoad = false;
                DLog.log("code==" + code + "   msg===" + msg);
                ToastUtil.show(msg);
            }

            @Override
            public void onNetError(int i) {
                isLoad = false;
                DLog.log("获取邀请URL-网络故障");
            }
        });
    }

    /**
     * 订阅加好友收到回复回调
     */
    private void subAddFriendEvent() {
        Tool.subEvent(this, 0L, new CommunityAddFriendEvent(), new EventListence<CommunityAddFriendEvent>() {
            @Override
            public void callBack(CommunityAddFriendEvent event) {
                // The list is touched and refreshed through runOnUiThread, so the adapter is only
                // changed on the main thread whatever thread delivers the event.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                        if(clickItenPosition != -1){
                            // Sets the local accId to "11" so the row takes the already-applied
                            // style and further taps are ignored, without reloading from the
                            // server. Resetting the position keeps a later event from marking it
                            // again.
                            mList.get(clickItenPosition).accId="11";
                            clickItenPosition = -1;
                            notifyDataSetChanged();//加好友后返回刷新数据
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_phone_contact;
    }

    class ViewHolder {
        TextView phoneTv;
        TextView jiahaoyouTv;
        TextView yaoqingTv;
        TextView nameTv;
        TextView addTv;
        LinearLayout item;
        View view;

        public ViewHolder(View v) {
            this.phoneTv = (TextView) v.findViewById(R.id.phone_tv);
            this.jiahaoyouTv = (TextView) v.findViewById(R.id.jiahaoyou_tv);
            this.yaoqingTv = (TextView) v.findViewById(R.id.yaoqing_tv);
            this.nameTv = (TextView) v.findViewById(R.id.name_tv);
            this.addTv = (TextView) v.findViewById(R.id.add_tv);
            this.item = (LinearLayout)v.findViewById(R.id.item);
            this.view = v.findViewById(R.id.view);

        }
    }
}
