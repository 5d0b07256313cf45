/*
 * Binds a list of HouseListEntity records to rows of the community_house_adapter layout, reusing
 * recycled rows through a ViewHolder kept in each row's tag. getView fills an image, a name, a
 * room description, acreage, facing, total and unit prices, and builds one tag chip per
 * comma-separated entry of the tags string. setList swaps the backing list by reference and asks
 * the attached view to redraw, so later getCount and getView calls read the new list.
 */
package com.evtavel.agent.adapter.house;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.agent.R;
import com.evtavel.agent.bean.HouseListEntity;
import com.evtavel.agent.utlis.ImageDisplayer;

import java.util.List;

public class CommunityHouseAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private Context context;
    private List<HouseListEntity> mList;

    public CommunityHouseAdapter(Context context, List<HouseListEntity> list) {
        this.context = context;
        this.mList = list;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference without copying it; notifyDataSetChanged makes the attached view
     * call getCount and getView again, so rows reflect the new contents.
     */
    public void setList(List<HouseListEntity> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public HouseListEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // A null convertView means no recycled row is available, so one is inflated and its child
        // views are cached in a ViewHolder stored as the tag; reused rows then skip every
        // findViewById lookup.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.community_house_adapter, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ImageDisplayer.displayImage(mList.get(position).img, viewHolder.rImg,
                R.mipmap.holder_rect, R.mipmap.error_rect);

        // An empty title falls back to name; for example title "" with name "A" shows "A".
        viewHolder.tvHouseName.setText(mList.get(position).title.equals("")
                ? mList.get(position).name : mList.get(position).title);

        // roomStr takes precedence, and houseType is shown only when roomStr is null.
        if (mList.get(position).roomStr == null) {
            viewHolder.tvHouseType.setText(mList.get(position).houseType);
        } else {
            viewHolder.tvHouseType.setText(mList.get(position).roomStr);
        }

        viewHolder.tvHouseAcreage.setText(mList.get(position).acreage);
        viewHolder.tvFaceTo.setText(mList.get(position).faceTo);
        viewHolder.tvSumPrice.setText(mList.get(position).salePrice);
        viewHolder.tvPerPrice.setText(mList.get(position).price);

        String tags = mList.get(position).tags;
        // TextUtils.isEmpty covers both null and "", so rows without tags hide the chip container
        // entirely.
        if (TextUtils.isEmpty(tags)) {
            viewHolder.mTagParent.setVisibility(View.GONE);
        }
        //添加标签
        if (tags != null && tags.length() != 0) {
            viewHolder.mTagParent.setVisibility(View.VISIBLE);
            // A recycled row still holds the chips of the row it last showed, so they are cleared
            // before new ones are added; for example "a,b" yields two chips.
            viewHolder.mTagParent.removeAllViews();
            String[] split = tags.split(",");
            for (int i = 0; i < split.length; i++) {
                View view = View.inflate(context, R.layout.item_house_tag, null);
                TextView tv = (TextView) view.findViewById(R.id.tv_item_house_tag);
                tv.setText(split[i]);
                viewHolder.mTagParent.addView(view);
            }
        }

        return convertView;
    }


    /**
     * Holds the row's child views, looked up once per inflated row and then reused on every
     * rebind.
     */
    public class ViewHolder {

        private RoundedImageView rImg;
        private TextView tvHouseName;
        private TextView tvHouseType;
        private TextView tvHouseAcreage;
        private TextView tvFaceTo;
        private TextView tvSumPrice;
        private TextView tvPerPrice;
        private LinearLayout mTagParent;

        public ViewHolder(View view) {

            rImg = (RoundedImageView) view.findViewById(R.id.img_from_community_activity);
            tvHouseName = (TextView) view.findViewById(R.id.houseName_from_community_activity);
            tvHouseType = (TextView) view.findViewById(R.id.houseType_from_community_activity);
            tvHouseAcreage = (TextView) view.findViewById(R.id.houseAcreage_from_community_activity);
            tvFaceTo = (TextView) view.findViewById(R.id.faceTo_from_community_activity);
            tvSumPrice = (TextView) view.findViewById(R.id.tvSumPrice_from_community_activity);
            tvPerPrice = (TextView) view.findViewById(R.id.housePerPrice_from_community_activity);
            mTagParent = (LinearLayout) view.findViewById(R.id.tagParent_from_community_activity);

        }
    }

}
