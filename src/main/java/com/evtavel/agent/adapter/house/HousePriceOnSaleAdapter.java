/*
 * Shows PriceHouseDetailsEntity house entries as community_house_adapter rows. getView reuses rows
 * through a ViewHolder kept in each row's tag. It fills image, title, room text, acreage,
 * orientation and both prices, then rebuilds a strip of labels from the item's comma-separated
 * tags string.
 */
package com.evtavel.agent.adapter.house;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.agent.R;
import com.evtavel.agent.bean.house.PriceHouseDetailsEntity;
import com.evtavel.agent.utlis.ImageDisplayer;

import java.util.List;

//价格在售房源列表
public class HousePriceOnSaleAdapter extends BaseAdapter{

    private Context mContext;
    /**
     * Held by reference and read by getCount and getView, so it must be non-null.
     */
    private List<PriceHouseDetailsEntity.DataBean.HouseBean> mList;
    private LayoutInflater mLayoutInflater;

    public HousePriceOnSaleAdapter(Context mContext,List<PriceHouseDetailsEntity.DataBean.HouseBean> mList){
        this.mContext=mContext;
        this.mList=mList;
        mLayoutInflater=LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public PriceHouseDetailsEntity.DataBean.HouseBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null){
            convertView=mLayoutInflater.inflate(R.layout.community_house_adapter,parent,false);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        // Shows holder_rect while loading and error_rect on failure.
        ImageDisplayer.displayImage(mList.get(position).img,holder.mImg, R.mipmap.holder_rect, R.mipmap.error_rect);
        holder.mTvTitle.setText(mList.get(position).title);

        holder.mTvHouseType.setText(mList.get(position).roomStr);
        holder.mTvAcreage.setText(mList.get(position).acreage);
        holder.mTvFaceTo.setText(mList.get(position).faceTo);
        // salePrice goes into the sum price view and price into the per-unit view.
        holder.mTvSumPrice.setText(mList.get(position).salePrice);
        holder.mTvPerPrice.setText(mList.get(position).price);

        String tags=mList.get(position).tags;
        //处理楼盘标签

        if(tags==null||tags.equals("")){
            holder.mTagParent.setVisibility(View.GONE);
        }
        // A non-empty string shows the strip and clears it first, since a recycled row still holds
        // the last item's labels. Each piece from split adds one item_house_tag label, so "a,b"
        // adds two. split drops trailing empty pieces, so "a,b," also adds two, but ",a" adds an
        // empty first label.
        if (tags!=null&&tags.length()!=0){
            holder.mTagParent.setVisibility(View.VISIBLE);
            holder.mTagParent.removeAllViews();
            String[] arrTags=tags.split(",");
            for(int i=0;i<arrTags.length;i++){
                // Inflated without a parent, then attached by addView.
                View itemTags=View.inflate(mContext,R.layout.item_house_tag,null);
                TextView tv=(TextView)itemTags.findViewById(R.id.tv_item_house_tag);
                tv.setText(arrTags[i]);
                holder.mTagParent.addView(itemTags);
            }
        }
        return convertView;
    }
    public class ViewHolder{
        private RoundedImageView mImg;
        private TextView mTvTitle;
        private LinearLayout mTagParent;
        private TextView mTvHouseType;
        private TextView mTvAcreage;
        private TextView mTvFaceTo;
        private TextView mTvSumPrice;
        private TextView mTvPerPrice;
        public ViewHolder(View v){
            mImg= (RoundedImageView) v.findViewById(R.id.img_from_community_activity);
           mTvTitle= (TextView) v.findViewById(R.id.houseName_from_community_activity);
            mTagParent=(LinearLayout)v.findViewById(R.id.tagParent_from_community_activity);
            mTvHouseType= (TextView) v.findViewById(R.id.houseType_from_community_activity);
            mTvAcreage= (TextView) v.findViewById(R.id.houseAcreage_from_community_activity);
            mTvFaceTo= (TextView) v.findViewById(R.id.faceTo_from_community_activity);
            mTvSumPrice= (TextView) v.findViewById(R.id.tvSumPrice_from_community_activity);
            mTvPerPrice= (TextView) v.findViewById(R.id.housePerPrice_from_community_activity);
        }
    }
}
