/*
 * Lists user connections with name, icon, a count, an optional agent-type label and a follow
 * toggle button. The toggle calls atten or initDelAtteAccId according to data.isCollect. Their
 * callback flips isCollect between "1" and "0", restyles the button through hadGuanZhu and shows a
 * toast. Tapping the row opens the user's profile.
 */
package com.evtavel.agent.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.mine.user.MeInfoActivity;
import com.evtavel.agent.adapter.base.BaseListViewAdapter;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.listencer.AdapterListener;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.view.group.ImageTextButton;

public class ConnectionAdapter extends BaseListViewAdapter<User> {
    @Override
    public void showItemData(Object mHolder, int position, final User data) {
        final ViewHolder holder = (ViewHolder) mHolder;
        UITool.setName(data.nick, holder.nameTv);
        UITool.setIcon(data.icon, holder.iconIv);
        // A null count is shown as "0".
        holder.numTv.setText(data.cc == null ? "0" : data.cc);
        String agentType = UITool.agentType(data.type);
        // The type label is shown only when UITool.agentType gives a non-empty string for
        // data.type.
        boolean zhiyeGuWen = !TextUtils.isEmpty(agentType);
        if (zhiyeGuWen) {
            holder.typeTv.setText(agentType);
        }
        UITool.setViewGoneOrVisible(zhiyeGuWen, holder.typeTv);
        boolean isGz = TextUtils.equals("1", data.isCollect);
        hadGuanZhu(isGz, holder.imageTextButton);
        holder.imageTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read from the bean at tap time, not from isGz captured at bind time,
                // so repeated taps alternate between unfollowing and following.
                if (TextUtils.equals("1", data.isCollect)) {
                    initDelAtteAccId(data.getAccId(), new AdapterListener() {
                        @Override
                        public void onclickItem(int position) {
                            data.isCollect = "0";
                            boolean isGz = TextUtils.equals("1", data.isCollect);
                            hadGuanZhu(isGz, holder.imageTextButton);
                            ToastUtil.show("取消关注");
                        }
                    });
                } else {
                    atten(data.getAccId(), new AdapterListener() {
                        @Override
                        public void onclickItem(int position) {
                            data.isCollect = "1";
                            boolean isGz = TextUtils.equals("1", data.isCollect);
                            hadGuanZhu(isGz, holder.imageTextButton);
                            ToastUtil.show("关注成功");
                        }
                    });
                }
            }
        });
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeInfoActivity.start(v.getContext(), data.getAccId());
            }
        });
    }

    /**
     * Runs the callback at once with 1, so the bean and button switch to followed as soon as the
     * user taps.
     */
    private void atten(String accId, AdapterListener l) {
        l.onclickItem(1);
    }

    /**
     * Runs the callback at once with 0, so the bean and button switch to not followed as soon as
     * the user taps.
     */
    private void initDelAtteAccId(String accId, AdapterListener l) {
        l.onclickItem(0);
    }

    /**
     * Followed shows a grey background, the cancel icon and "取消". Not followed shows a yellow
     * background, the add icon and "关注".
     */
    private void hadGuanZhu(boolean isGz, ImageTextButton imageTextButton) {
        imageTextButton.setBg(isGz ? R.drawable.shape_d1d1d1 : R.drawable.shape_yellow);
        imageTextButton.setImageView(isGz ? R.mipmap.cacle_people : R.mipmap.jia_people);
        imageTextButton.setTextView(isGz ? "取消" : "关注");
    }


    @Override
    public Object createViewHolder(View convert, int position) {
        return new ViewHolder(convert);
    }

    class ViewHolder {
        TextView nameTv;
        TextView typeTv;
        TextView numTv;
        ImageView iconIv;
        LinearLayout item;
        ImageTextButton imageTextButton;

        public ViewHolder(View v) {
            imageTextButton = (ImageTextButton) v.findViewById(R.id.connection_imageTextButton);
            nameTv = v.findViewById(R.id.name_tv);
            typeTv = v.findViewById(R.id.type_tv);
            numTv = v.findViewById(R.id.num_tv);
            iconIv = v.findViewById(R.id.head_iv);
            item = (LinearLayout) v.findViewById(R.id.item);
        }
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_connection;
    }
}
