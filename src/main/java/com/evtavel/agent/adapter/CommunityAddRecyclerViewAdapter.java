/*
 * Shows CircleDetailInfo entries as RecyclerView rows built from item_community_attention, each
 * with a tinted badge holding an initial, the name and the latest moment text. Rows read from the
 * inherited datas list, and tapping one opens CommuntityShowActivity for its id using the context
 * passed in at construction.
 */
package com.evtavel.agent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.community.CommuntityShowActivity;
import com.evtavel.agent.adapter.base.BaseRecycleViewAdapter;
import com.evtavel.agent.bean.CircleDetailInfo;
import com.evtavel.agent.utlis.Tool;

public class CommunityAddRecyclerViewAdapter extends BaseRecycleViewAdapter<CircleDetailInfo> {

    private Context context;

    public CommunityAddRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_community_attention, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ImageViewHolder holder = (ImageViewHolder) viewHolder;
        // Position indexes datas directly, so it has to stay within getItemCount, which reports
        // datas.size().
        final CircleDetailInfo data = this.datas.get(position);
        holder.textViewName.setText(TextUtils.isEmpty(data.name) ? Tool.getResousString(R.string.default_name) : data.name);
        if (!TextUtils.isEmpty(data.icon)) {
            // mutate() gives this row its own copy of the background so the color change does not
            // spread to other rows sharing the drawable; icon must be a hex color without '#', or
            // parseColor throws IllegalArgumentException.
            GradientDrawable iconDrawable = (GradientDrawable) holder.headLL.getBackground().mutate();
            iconDrawable.setColor(Color.parseColor("#" + data.icon));
        } else {
            GradientDrawable iconDrawable = (GradientDrawable) holder.headLL.getBackground().mutate();
            iconDrawable.setColor(Color.parseColor("#1EA1F3"));
        }
        // Without nFirst, a name of two or more characters gives its first character and any
        // shorter name gives a fixed one-character text; e.g. name "AB" shows "A", name "A" shows
        // the fixed text.
        holder.headText.setText(TextUtils.isEmpty(data.nFirst) ?
                (data.name != null && data.name.length() > 1 ? data.name.substring(0, 1) : "房") : data.nFirst);
        // An empty or null lastMoment clears the text so a recycled row shows nothing from its old
        // data.
        holder.textViewCount.setText(TextUtils.isEmpty(data.lastMoment) ? "" : data.lastMoment);

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommuntityShowActivity.start(context, data.id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.datas.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        TextView headText;
        LinearLayout headLL;
        TextView textViewName;
        TextView textViewCount;
        LinearLayout root;

        public ImageViewHolder(View itemView) {
            super(itemView);
            headText = (TextView) itemView.findViewById(R.id.headText);
            headLL = (LinearLayout) itemView.findViewById(R.id.headLL);
            textViewName = (TextView) itemView.findViewById(R.id.textViewName);
            textViewCount = (TextView) itemView.findViewById(R.id.textViewCount);
            root = (LinearLayout) itemView.findViewById(R.id.root);
            // The lin_view part of the shared layout is hidden for every row this adapter creates.
            itemView.findViewById(R.id.lin_view).setVisibility(View.GONE);
        }
    }
}
