/*
 * Binds a list of User rows to a plain ListView adapter and, depending on the caller tag passed
 * in, makes each row either open the member's profile or start a group-owner transfer. A transfer
 * goes through a confirmation dialog, then transferGroup sends the request through OtherClient.
 * The isLoad flag is shared by all rows, so only one request is in flight at a time. On success it
 * refreshes the open group settings screen if there is one, asks ActivityManageUtil to finish the
 * activity class of the context, and posts a GroupChangeEvent on RxBus.
 */
package com.evtavel.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.mine.user.MeInfoActivity;
import com.evtavel.agent.activity.msg.GroupSettingActivity;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.listencer.rxevent.GroupChangeEvent;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.ActivityManageUtil;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ImageDisplayer;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MasterTransferAdapter extends BaseAdapter {
    private Context context;
    private List<User> list = new ArrayList<>();
    /**
     * tid is the group id sent with a transfer; which is compared against activity names in
     * getView to choose what a row click does.
     */
    private String tid, which;

    /**
     * The given list is kept by reference in place of the empty default, so later changes the
     * caller makes to it appear after notifyDataSetChanged. The context must be a BaseActivity
     * when which is MasterTransferActivity, because both the click path and the success path cast
     * it.
     */
    public MasterTransferAdapter(Context activity, List<User> list, String tid, String which) {
        this.context = activity;
        this.list = list;
        this.tid = tid;
        this.which = which;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The row position doubles as its id, so ids are not stable when the list changes.
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {

        ViewHolder holder;
        // Views are looked up once when a row is inflated, then reused through the tag when
        // Android recycles the row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_friend_new_item, null);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.accessTv = (TextView) convertView.findViewById(R.id.access_tv);
            holder.addTv = (TextView) convertView.findViewById(R.id.add_tv);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv);
            holder.item = (LinearLayout) convertView.findViewById(R.id.item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both extra labels are hidden on every bind, recycled rows included, so each row shows
        // only icon and name.
        holder.addTv.setVisibility(View.GONE);
        holder.accessTv.setVisibility(View.GONE);

        //设置用户名
        String name;
        //列表不传新设置的群昵称时显示好友的昵称
        if (Tool.isEmptyStr(list.get(position).getNickInGroup())) {
            name = "" + list.get(position).getNick();
        } else {
            name = list.get(position).getNickInGroup();
        }
        // Concatenating with an empty string turns a null nick into the text "null", and this
        // check turns it back into an empty label; for example nick null with no group nickname
        // shows "".
        holder.nameTv.setText("null".equals(name) ? "" : name);
        ImageDisplayer.displayImage(list.get(position).getIcon(), holder.iv, R.mipmap.default_icon);
        // Any other value of which leaves the row without a click listener.
        if (which.equals("AllMemsActivity")) {
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MeInfoActivity.start(context, list.get(position).accId);
                }
            });
        } else if (which.equals("MasterTransferActivity")) {
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The transfer runs only if the user confirms the two-button dialog, and the
                    // position captured at bind time picks the member who becomes owner.
                    UITool.showDialogTwoButton((BaseActivity) context, "确定转让？", new Runnable() {
                        @Override
                        public void run() {
                            //群转让
                            MasterTransferAdapter.this.transferGroup(tid, list.get(position).getAccId(), "2");
                        }
                    });
                }
            });
        }

        return convertView;
    }

    static final class ViewHolder {
        TextView accessTv;
        TextView addTv;
        TextView nameTv;
        ImageView iv;
        LinearLayout item;

    }

    //群转让
    private boolean isLoad;

    /**
     * Returns at once while an earlier request is pending; isLoad is cleared in each of the three
     * callbacks, so a rejected or network-broken request still lets the user try again.
     */
    public void transferGroup(final String tid, final String accid, String type) {
        if (isLoad) return;
        isLoad = true;
        OtherClient.transferGroup(tid, accid, type,
                new Client.RequestCallback<Objects>() {
                    @Override
                    public void onSuccess(Objects data) {
                        isLoad = false;
                        // instance is a static reference that is null when no settings screen is
                        // registered, hence the check before refreshing it.
                        if (null != GroupSettingActivity.instance)
                            GroupSettingActivity.instance.updateData();
                        ActivityManageUtil.finishActivity(((BaseActivity) context).getClass());
                        // The event carries the group id and the new owner's id, so listeners
                        // elsewhere can update without another request.
                        RxBus.getInstance().post(new GroupChangeEvent(tid, accid));
                    }

                    @Override
                    public void onStateError(int code, String msg) {
                        isLoad = false;
                        // A null server message falls back to a generic text so the toast is never
                        // blank.
                        ToastUtil.show(msg == null ? "server error " : msg);
                        DLog.log("code:" + code + "--msg:" + msg);
                    }

                    @Override
                    public void onNetError(int errorCode) {
                        isLoad = false;
                        DLog.log("移交群主-网络故障");
                    }
                });
    }
}
