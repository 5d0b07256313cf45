/*
 * Lists blacklisted users with the add and access views hidden. A long press asks for confirmation
 * to remove the user, and on confirmation acBlackList is called with a listener that drops the
 * row. A tap opens the user's profile and records the position, which removeBlack later uses to
 * drop that row.
 */
package com.evtavel.agent.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.mine.user.MeInfoActivity;
import com.evtavel.agent.adapter.base.BaseListViewAdapter;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.listencer.AdapterListener;
import com.evtavel.agent.utlis.UITool;
import com.umeng.socialize.utils.DeviceConfig;

public class BlackListAdapter extends BaseListViewAdapter<User> {

    private BaseActivity mBaseActivity;

    public BlackListAdapter(BaseActivity baseActivity) {
        mBaseActivity = baseActivity;
    }

    @Override
    public Object createViewHolder(View view, int i) {
        return new ViewHolder(view);
    }

    @Override
    public int getItemLayoutId(int i) {
        return R.layout.item_friend_new;
    }

    /**
     * Position of the last tapped row; -1 until a row is tapped.
     */
    private int kipItemCount = -1;

    @Override
    public void showItemData(Object o, final int position, final User data) {
        ViewHolder viewHolder = (ViewHolder) o;

        viewHolder.addTv.setVisibility(View.GONE);
        viewHolder.accessTv.setVisibility(View.GONE);
        UITool.setIcon(data.icon, viewHolder.iv);
        UITool.setName(data.nick, viewHolder.nameTv);
        viewHolder.item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Shows a two-button confirmation; the Runnable runs on confirmation.
                UITool.showDialogTwoButton((BaseActivity) DeviceConfig.context, "确定移出黑名单？", new Runnable() {
                    @Override
                    public void run() {
                        acBlackList(data.accId, new AdapterListener() {
                            @Override
                            public void onclickItem(int type) {
                                // Removes by object rather than by index, so the right entry goes
                                // even if positions have shifted since binding.
                                mList.remove(data);
                                notifyDataSetChanged();
                            }
                        });
                    }
                });
                // Returning true consumes the long press, so releasing does not also fire the
                // click and open the profile.
                return true;
            }
        });
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before opening the profile so that removeBlack knows which row to drop
                // afterwards.
                kipItemCount = position;
                MeInfoActivity.start(mBaseActivity, data.getAccId());
            }
        });
    }

    private void acBlackList(String accId, AdapterListener adapterListener) {

    }

    /**
     * Drops the row at the recorded position and refreshes the list. It does nothing while no row
     * has been tapped.
     */
    public void removeBlack() {
        if (kipItemCount != -1) {
            mList.remove(kipItemCount);
            notifyDataSetChanged();
        }
    }

    private class ViewHolder {
        TextView nameTv, accessTv, addTv;
        ImageView iv;
        LinearLayout item;

        public ViewHolder(View view) {
            nameTv = (TextView) view.findViewById(R.id.friendNew_nameTv);
            accessTv = (TextView) view.findViewById(R.id.friendNew_accessTv);
            addTv = (TextView) view.findViewById(R.id.friendNew_addTv);
            iv = (ImageView) view.findViewById(R.id.friendNew_headIv);
            item = (LinearLayout) view.findViewById(R.id.friendNew_item);

        }


    }

}
