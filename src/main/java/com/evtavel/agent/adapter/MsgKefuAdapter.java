/*
 * Lists customer-service contacts with icon, nick and gender, and gives each row three actions: a
 * message button and a call button that both hand the contact's mobile number to Tool, and a row
 * tap that opens the contact's profile. When the mobile number is empty, both buttons show a busy
 * toast instead of acting.
 */
package com.evtavel.agent.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.evtavel.ToastUtil;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.mine.user.MeInfoActivity;
import com.evtavel.agent.adapter.base.BaseListViewAdapter;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;

public class MsgKefuAdapter extends BaseListViewAdapter<User> {

    private BaseActivity mBaseActivity;

    public MsgKefuAdapter(BaseActivity mBaseActivity) {
        this.mBaseActivity = mBaseActivity;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_msg_kefu;
    }

    @Override
    public Object createViewHolder(View convertView, int position) {
        return new ViewHolder(convertView);
    }

    @Override
    public void showItemData(Object viewHolder, final int position, final User data) {
        final ViewHolder holder=(ViewHolder) viewHolder;
        UITool.setIcon(data.icon,holder.msgKefuivHead);
        UITool.setName(data.nick,holder.msgKefutvName);
        UITool.setGender(data.gender,holder.ivGender);

        holder.msgKefumsgId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs at click time against the data captured at bind, so a contact
                // without a mobile number still shows both buttons, but they only toast.
                if (TextUtils.isEmpty(data.mobile)){
                    ToastUtil.show("该客服业务繁忙，请稍后重试");
                    return;
                }
                // Only a non-empty mobile reaches this call; the call button below repeats the
                // same guard before dialing.
                Tool.sendMsg(mBaseActivity,data.mobile);
            }
        });
        holder.msgKefutelId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(data.mobile)){
                    ToastUtil.show("该客服业务繁忙，请稍后重试");
                    return;
                }
                Tool.callPhone(mBaseActivity,data.mobile);
            }
        });

        holder.msgKefuitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row tap needs no mobile number, so the profile opens even for contacts whose
                // buttons only toast.
                MeInfoActivity.start(mBaseActivity,data.accId);
            }
        });
    }


    class ViewHolder{
        ImageView msgKefuivHead;
        TextView msgKefutvName;
        ImageView ivGender;
        ImageView msgKefumsgId;
        ImageView msgKefutelId;
        LinearLayout msgKefuitem;

        public ViewHolder(View view) {
            // The head view is cast to RoundedImageView, so msgKefu_ivHead in the layout must be
            // that type or binding fails with a ClassCastException, although the field itself only
            // needs an ImageView.
            msgKefuivHead=(RoundedImageView) view.findViewById(R.id.msgKefu_ivHead);
            msgKefutvName=(TextView) view.findViewById(R.id.msgKefu_tvName);
            ivGender=(ImageView) view.findViewById(R.id.msgKefu_ivGender);
            msgKefumsgId=(ImageView) view.findViewById(R.id.msgKefu_msgId);
            msgKefutelId=(ImageView) view.findViewById(R.id.msgKefu_telId);
            msgKefuitem=(LinearLayout) view.findViewById(R.id.msgKefu_item);
        }
    }
}
