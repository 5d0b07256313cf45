/*
 * Binds Member rows to the item_member layout: each row shows the member's icon and display name,
 * and tapping the row opens that member's profile through the context given to the constructor.
 */
package com.evtavel.agent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.mine.user.MeInfoActivity;
import com.evtavel.agent.adapter.base.BaseListViewAdapter;
import com.evtavel.agent.bean.Member;
import com.evtavel.agent.utlis.ImageDisplayer;

public class MemberShowAdapter extends BaseListViewAdapter<Member> {

    private Context context;

    public MemberShowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_member;
    }

    @Override
    public Object createViewHolder(View convertView, int position) {
        return new ViewHolder(convertView);
    }

    @Override
    public void showItemData(Object viewHolder, final int position, final Member data) {
        final ViewHolder holder=(ViewHolder) viewHolder;
        // An empty icon shows the default icon directly.
        if (!TextUtils.isEmpty(data.icon)){
            ImageDisplayer.displayImage(data.icon,holder.ivHead,R.mipmap.default_icon);
        } else {
            holder.ivHead.setImageResource(R.mipmap.default_icon);
        }
        // The label falls back from alias to nick to an empty string, so alias "" with nick "Li"
        // shows "Li", and a member with neither shows nothing.
        holder.textName.setText(!TextUtils.isEmpty(data.alias)?data.alias:(!TextUtils.isEmpty(data.nick)?data.nick:""));

        // The listener is replaced on every bind and captures this bind's data, so a recycled row
        // always opens the member it currently shows.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeInfoActivity.start(context, data.accId);
            }
        });
    }

    class ViewHolder{
        ImageView ivHead;
        TextView textName;
        LinearLayout item;

        public ViewHolder(View view) {
            item = (LinearLayout) view.findViewById(R.id.item);
            ivHead = (ImageView) view.findViewById(R.id.find_head_iv);
            textName = (TextView) view.findViewById(R.id.find_title_tv);
        }
    }
}
