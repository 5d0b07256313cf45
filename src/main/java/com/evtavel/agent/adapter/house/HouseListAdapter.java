/*
 * Fills one item layout per HouseListEntity through BaseCommonAdapter's convert hook. It sets the
 * image, name, address with facing, the two prices, and the house type with room string. It also
 * fills an AutoContainerView with one tag chip for each comma-separated entry of the tags string.
 */
package com.evtavel.agent.adapter.house;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.adapter.base.BaseCommonAdapter;
import com.evtavel.agent.adapter.base.ViewHolder;
import com.evtavel.agent.bean.HouseListEntity;
import com.evtavel.agent.utlis.ImageDisplayer;
import com.evtavel.agent.view.group.AutoContainerView;

import java.util.List;

public class HouseListAdapter extends BaseCommonAdapter<HouseListEntity> {

    private Context mContext;

    public HouseListAdapter(Context mContext, List<HouseListEntity> mList, int itemLayoutRes) {
        super(mContext, mList, itemLayoutRes);
        this.mContext = mContext;
    }

    @Override
    public void convert(ViewHolder holder, HouseListEntity houseListEntity) {
        ImageDisplayer.displayImage(houseListEntity.img, (ImageView) holder.getView(R.id.head_iv),
                R.mipmap.error_rect);
        // TextUtils.isEmpty treats null and "" alike, so either falls back to name.
        holder.setText(R.id.name_tv, TextUtils.isEmpty(houseListEntity.title)
                ? houseListEntity.name : houseListEntity.title);
        holder.setText(R.id.tv2, houseListEntity.address + "  " + houseListEntity.faceTo);
        holder.setText(R.id.tv3, houseListEntity.salePrice);
        holder.setText(R.id.tv4, houseListEntity.houseType + "  " + houseListEntity.roomStr);
        holder.setText(R.id.tv5, houseListEntity.price);
        //添加标签
        AutoContainerView atc = (AutoContainerView) holder.getView(R.id.tagsParent);
        // Cleared first because the holder's views are reused across items and would otherwise
        // keep the chips of the previous item.
        atc.removeAllViews();
        String tags = houseListEntity.tags;
        // A tags value such as "a,b,c" produces three chips and shows the container; a zero-length
        // string hides it.
        if (tags.length() > 0) {
            atc.setVisibility(View.VISIBLE);
            String[] split = tags.split(",");
            for (int i = 0; i < split.length; i++) {
                View view = View.inflate(mContext, R.layout.item_house_tag, null);
                TextView tv = (TextView) view.findViewById(R.id.tv_item_house_tag);
                tv.setText(split[i]);
                atc.addView(view);
            }
        } else {
            atc.setVisibility(View.GONE);
        }

    }
}
