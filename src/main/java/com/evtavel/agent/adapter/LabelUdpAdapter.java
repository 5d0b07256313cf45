/*
 * Shows group members as square cells followed by two extra cells, an add button and a delete
 * button, so the count is the member count plus two. Member cells open MeInfoActivity for that
 * member's accId. The add and delete cells report 1 and 2 to the listener given to
 * setOnclickListener, which must be set before they are tapped.
 */
package com.evtavel.agent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.mine.user.MeInfoActivity;
import com.evtavel.agent.adapter.base.EvtaVelBaseAdapter;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.listencer.OnClickListener;
import com.evtavel.agent.utlis.ImageDisplayer;
import com.evtavel.agent.utlis.ScreenUtil;
import com.evtavel.agent.utlis.Tool;

import java.util.List;

/**
 * 成员列表，末尾两项为添加和删除按钮
 */
public class LabelUdpAdapter extends EvtaVelBaseAdapter {
    ViewGroup.LayoutParams layoutParams;
    /**
     * The cell side is a quarter of the dialog width, computed once when the adapter is created.
     */
    private int w = ScreenUtil.getDialogWidth() / 4;
    private OnClickListener listener;

    public LabelUdpAdapter(Context ctx, List<User> data) {
        super(ctx, data);
    }

    @Override
    public int getCount() {
        return super.getCount() + 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated per call, and convertView is not reused.
        View view = View.inflate(ctx, R.layout.activity_group_setting_item, null);
        View container = view.findViewById(R.id.container);
        layoutParams = container.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = w;
        container.setLayoutParams(layoutParams);
        ImageView img = (ImageView) view.findViewById(R.id.image);
        TextView tv = (TextView) view.findViewById(R.id.tv);

        // Positions 0 to size-1 are members, position size is the add cell and size+1 is the
        // delete cell. For example, with 3 members the count is 5, position 3 adds and position 4
        // deletes.
        if (position < data.size()) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MeInfoActivity.start(ctx, ((User) data.get(position)).getAccId());
                }
            });
        }


        if (position == data.size()) {
            img.setImageResource(R.mipmap.add_pic);
            tv.setVisibility(View.INVISIBLE);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(1);
                }
            });
        }
        if (position == data.size() + 1) {
            img.setImageResource(R.mipmap.icon_del_mem);
            tv.setVisibility(View.INVISIBLE);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Delete is reported only when there is at least one member to remove.
                    if (data.size() != 0) {
                        listener.onClick(2);
                    }
                }
            });
        }
        if (position < data.size()) {
            // Without an icon, displayImage is skipped and the image the layout defines stays.
            if (!TextUtils.isEmpty(((User) data.get(position)).getIcon())){
                ImageDisplayer.displayImage(((User) data.get(position)).getIcon(), img, R.mipmap.default_icon);
            }
            // Group nickname is preferred. Otherwise the nick is shown, or blank when it is null.
            tv.setText(Tool.isEmptyStr(((User) data.get(position)).getNickInGroup()) ? (((User) data.get(position)).getNick() == null ? "" : "" + ((User) data.get(position)).getNick()) : ((User) data.get(position)).getNickInGroup());
        }
        return view;
    }

    public void setOnclickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
