/*
 * Shows system messages from the NetEase IM SDK as list rows with a title, a body and an optional
 * timestamp. showItemData picks one of two row styles from the message text and hides repeated
 * times so rows share one time label. A long press deletes the message from both the SDK's local
 * history and the adapter's list. A tap opens the house-management screen, but only for messages
 * with the fixed prefix. The activity passed to the constructor hosts the confirm dialog and
 * starts the navigation.
 */
package com.evtavel.agent.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.house_manage.ManageHouseActivity;
import com.evtavel.agent.adapter.base.BaseListViewAdapter;
import com.evtavel.agent.utlis.UITool;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SysInfoAdapter extends BaseListViewAdapter<IMMessage> {
    private BaseActivity mContext;
    public SysInfoAdapter(BaseActivity mActivity) {
        this.mContext = mActivity;
    }

    @Override
    public Object createViewHolder(View convertView, int position) {
        return new ViewHolder(convertView);
    }

    @Override
    public void showItemData(Object holder, final int position, final IMMessage data) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Content with this fixed prefix is read as a comma-separated record: the title is fixed
        // and the body is only the second field, e.g. "prefix,reason,x" shows "reason".
        if (data.getContent().startsWith("房源审核不通过")) {
            viewHolder.tv_messTitle.setText("房源审核不通过");
            String[] str = data.getContent().split(",");
            viewHolder.contentTv.setText("" + str[1]);
            viewHolder.ll_chakan.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_messTitle.setText("消息提醒");
            viewHolder.contentTv.setText("" + data.getContent());
            viewHolder.ll_chakan.setVisibility(View.GONE);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
        Date date = new Date(data.getTime());
        // A timestamp is hidden when it equals the previous row's time to the millisecond, so
        // messages sent at the same instant show one time; the first row always shows it.
        if (position != 0){
            if (data.getTime() == mList.get(position-1).getTime()){
                viewHolder.timeTv.setVisibility(View.GONE);
            }else {
                viewHolder.timeTv.setVisibility(View.VISIBLE);
                viewHolder.timeTv.setText("" + sdf.format(date));
            }
        }else {
            viewHolder.timeTv.setVisibility(View.VISIBLE);
            viewHolder.timeTv.setText("" + sdf.format(date));
        }
        viewHolder.item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                UITool.showDialogTwoButton(mContext, "确认删除系统消息？", new Runnable() {
                    @Override
                    public void run() {
                        // Removes the message from the SDK's stored history first, then from the
                        // in-memory list, then redraws.
                        NIMClient.getService(MsgService.class).deleteChattingHistory(data);
                        mList.remove(data);
                        notifyDataSetChanged();
                    }
                });
                return true;
            }
        });
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getContent().startsWith("房源审核不通过")){
                    ManageHouseActivity.start(mContext, 3);
                }
            }
        });

    }

    /**
     * Caches the row's child views so reused rows skip the lookups.
     */
    class ViewHolder {
        LinearLayout item;
        TextView contentTv;
        TextView timeTv;
        LinearLayout ll_chakan;
        TextView tv_messTitle;
        public ViewHolder(View v) {
            item = (LinearLayout) v.findViewById(R.id.item);
            contentTv = (TextView) v.findViewById(R.id.content_tv);
            timeTv = (TextView) v.findViewById(R.id.time_tv);
            ll_chakan = (LinearLayout)v.findViewById(R.id.ll_chakan);
            tv_messTitle = (TextView)v.findViewById(R.id.tv_messTitle);
        }
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.activity_sys_info_item;
    }
}
