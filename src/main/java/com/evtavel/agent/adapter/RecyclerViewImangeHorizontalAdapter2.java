/*
 * Shows CircleDetailInfo entries as image cards, each with its name and a default picture taken in
 * turn from five bundled images. Tapping a card opens CommuntityShowActivity with that entry's id.
 * datas comes from the base adapter and holds the list.
 */
package com.evtavel.agent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.community.CommuntityShowActivity;
import com.evtavel.agent.adapter.base.BaseRecycleViewAdapter;
import com.evtavel.agent.bean.CircleDetailInfo;
import com.evtavel.agent.utlis.UITool;

public class RecyclerViewImangeHorizontalAdapter2 extends BaseRecycleViewAdapter<CircleDetailInfo> {
    /**
     * The index is the position modulo 5. Position 7 gives 7 % 5 = 2, which is default_3, and
     * position 5 wraps back to default_1.
     */
    private int[] iconIds = {R.mipmap.default_1, R.mipmap.default_2, R.mipmap.default_3, R.mipmap.default_4, R.mipmap.default_5};
    private Context mContext;

    public RecyclerViewImangeHorizontalAdapter2(Context context) {
        mContext = context;

    }

    @Override
    public int getItemCount() {
        // The count is the datas list size, so datas must be set before the list is laid out.
        return datas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_card2, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder holder1 = (ImageViewHolder) holder;
        // data is captured per bind, so each card's click opens the id it currently shows.
        final CircleDetailInfo data = datas.get(position);
        UITool.setName(holder1.textView, data.name);
        // 默认图标按位置循环使用
        holder1.mImageView.setImageResource(iconIds[position % iconIds.length]);
        holder1.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommuntityShowActivity.start(mContext, data.id);
            }
        });
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        TextView textView;
        View item;
        public ImageViewHolder(View view) {
            super(view);
            mImageView = (ImageView) view.findViewById(R.id.image);
            textView = (TextView) view.findViewById(R.id.textView);
            item = view.findViewById(R.id.item);
        }
    }

}
