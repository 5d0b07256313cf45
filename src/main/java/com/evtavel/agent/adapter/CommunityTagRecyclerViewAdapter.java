/*
 * Shows circle tags in a RecyclerView, with each cell one fifth of the screen wide. The
 * highlighted tag has larger bold white text on yellow, and the others are black on white.
 * positionSet holds the highlighted position and starts at 0. A tap reports the position to the
 * listener and moves the highlight unless noFresh is set. setPosition highlights a position from
 * outside and sets noFresh only for position 0.
 */
package com.evtavel.agent.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.adapter.base.BaseRecycleViewAdapter;
import com.evtavel.agent.bean.community.CircleSort;
import com.evtavel.agent.listencer.AdapterListener;
import com.evtavel.agent.utlis.ScreenUtil;

import java.util.HashSet;
import java.util.Set;

public class CommunityTagRecyclerViewAdapter extends BaseRecycleViewAdapter<CircleSort> {
    private Context context;
    private AdapterListener listener;
    private Set<Integer> positionSet = new HashSet<>();
    /**
     * While true, taps still reach the listener but leave the highlight where it is. Only
     * setPosition with a non-zero position clears it.
     */
    private boolean noFresh = false;

    public CommunityTagRecyclerViewAdapter(Context context, AdapterListener listener) {
        this.context = context;
        this.listener = listener;
        positionSet.add(0);
    }

    public void setPosition(int position){
        noFresh = position == 0 ? true : false;
        positionSet.clear();
        positionSet.add(position);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_community, parent, false);
        return new TextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final TextViewHolder viewHolder = (TextViewHolder) holder;
        final CircleSort data = datas.get(position);
        viewHolder.textView.setText(data.sort);
        // Both branches set colour, boldness, size and backgrounds, so a recycled holder never
        // keeps the other state's styling. The divider line stays hidden either way.
        if (positionSet.contains(position)) {
            viewHolder.textView.setTextColor(ContextCompat.getColor(context, R.color.white_ffffff));
            viewHolder.textView.getPaint().setFakeBoldText(true);
            viewHolder.line.setVisibility(View.GONE);
            viewHolder.line.setBackgroundColor(ContextCompat.getColor(context, R.color.yellow_f8d347));
            viewHolder.textBody.setBackgroundColor(ContextCompat.getColor(context, R.color.yellow_f8d347));
            viewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.textView.getResources().getDimension(R.dimen.textSize_32));
        } else {
            viewHolder.textView.setTextColor(ContextCompat.getColor(context, R.color.black_000000));
            viewHolder.textView.getPaint().setFakeBoldText(false);
            viewHolder.line.setVisibility(View.GONE);
            viewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.textView.getResources().getDimension(R.dimen.textSize_30));
            viewHolder.line.setBackgroundColor(ContextCompat.getColor(context, R.color.black_000000));
            viewHolder.textBody.setBackgroundColor(ContextCompat.getColor(context, R.color.white_ffffff));
        }
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter position is read at tap time because the bound position can be
                // stale. Taps on a holder being removed, or beyond the end of the data, are
                // ignored.
                if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION || viewHolder.getAdapterPosition() >= datas.size()) {
                    return;
                }
                if (listener != null) {
                    listener.onclickItem(viewHolder.getAdapterPosition());
                }
                if (!noFresh){
                    positionSet.clear();
                    positionSet.add(viewHolder.getAdapterPosition());
                    noFresh = false;
                    notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null data list counts as empty.
        return datas == null ? 0 : datas.size();
    }

    class TextViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        LinearLayout item;
        LinearLayout textBody;
        View line;

        public TextViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text1);
            item = (LinearLayout) itemView.findViewById(R.id.item);
            textBody = (LinearLayout) itemView.findViewById(R.id.textBody);
            line = itemView.findViewById(R.id.line);
            ViewGroup.LayoutParams params = item.getLayoutParams();
            // Example: on a 1080 px wide screen each tag cell is 216 px, so five fit across.
            params.width = ScreenUtil.getScreenWidth()/5;
            item.setLayoutParams(params);
            line.setVisibility(View.GONE);
        }
    }
}
