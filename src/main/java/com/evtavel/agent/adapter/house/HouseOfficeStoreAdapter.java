/*
 * Binds a list of HouseListEntity records to list rows and picks one of two row layouts for each
 * item from its houseOwnerType1 flag. getViewTypeCount and getItemViewType report those two
 * layouts, so the list only hands getView a recycled row of the same kind, and getView can cast
 * the row's tag to ViewHolder or ViewHolder1 without checking. Each holder looks up its child
 * views once, when its row is first inflated. getView then fills them from the item, using its
 * type code and price to choose an icon, a price suffix and which price labels show.
 * setAdapterList swaps in a new list and redraws.
 */
package com.evtavel.agent.adapter.house;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.agent.R;
import com.evtavel.agent.bean.HouseListEntity;
import com.evtavel.agent.utlis.ImageDisplayer;

import java.util.List;

/**
 * 房产列表Adapter
 */
public class HouseOfficeStoreAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied. getCount, getItem and both type checks read it directly, so
     * it must be non-null.
     */
    private List<HouseListEntity> mList;
    private LayoutInflater mLayoutInflater;
    /**
     * When true, plain rows show the item's faceTo text in the address slot instead of address. It
     * is fixed at construction.
     */
    private boolean isFromCommList;

    public HouseOfficeStoreAdapter(Context context,List<HouseListEntity> list,boolean isFromCommunity){
        this.context=context;
        this.mList=list;
        mLayoutInflater=LayoutInflater.from(context);
        isFromCommList=isFromCommunity;
    }
    /**
     * Replaces the backing list and calls notifyDataSetChanged, so the list asks getCount and
     * getView again. The list object is kept as given, so later edits to it also need a notify.
     */
    public void setAdapterList(List<HouseListEntity> list){
        this.mList=list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public HouseListEntity getItem(int position) {
        return mList.get(position);
    }


    /**
     * Every row reports id 0, so ids cannot tell items apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Two row layouts, so getItemViewType may only return 0 or 1.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Returns 0 for owner items and 1 for the rest. This must match the branch getView takes,
     * because a recycled row is only reused for a position of the same type, and getView casts its
     * tag on that basis.
     */
    @Override
    public int getItemViewType(int position) {
        boolean houseOwnerType1=mList.get(position).houseOwnerType1;
        if (houseOwnerType1){
            return 0;
        }
        return 1;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Uses the same flag as getItemViewType, so any convertView passed in here was inflated
        // from the matching layout.
        boolean houseOwnerType=mList.get(position).houseOwnerType1;
        ViewHolder holder=null;
        ViewHolder1 holder1=null;
        // On a row's first use, inflate the layout for its kind and keep the holder in the tag, so
        // reuse skips findViewById.
        if (convertView==null){
            if (houseOwnerType){
                convertView=mLayoutInflater.inflate(R.layout.yezhuzhixiao_house_list,parent,false);
                holder1=new ViewHolder1(convertView);
                convertView.setTag(holder1);
            }else {
                convertView=mLayoutInflater.inflate(R.layout.house_office_store_item,parent,false);
                holder=new ViewHolder(convertView);
                convertView.setTag(holder);
            }
        }else{
            if (houseOwnerType){
                holder1= (ViewHolder1) convertView.getTag();
            }else {
                holder=(ViewHolder) convertView.getTag();
            }
        }
        if(houseOwnerType){
            ImageDisplayer.displayImage(getItem(position).img,holder1.mImg1, R.mipmap.holder_rect, R.mipmap.error_rect);
            // Type 2012 or 1002 gets the yezhuzhizu drawable and any other type gets yezhuzhixiao.
            // It is set on every bind so a recycled row never keeps the last item's icon.
            if (getItem(position).type==2012||getItem(position).type==1002){
                holder1.mImg2.setImageResource(R.drawable.yezhuzhizu);
            }else {
                holder1.mImg2.setImageResource(R.drawable.yezhuzhixiao);
            }
            holder1.mTvAcr1.setText(getItem(position).acreage);
            // Wraps count in the literal prefix 共 and suffix 套, so a count of 3 shows 共3套.
            holder1.mCount.setText("共"+getItem(position).count+"套");
            holder1.mTvAddr1.setText(getItem(position).address);
            holder1.mTvHouseName1.setText(getItem(position).title);
            holder1.mTvPrice1.setText(getItem(position).price);
            // price must be non-null, since equals is called on it. For 面议 the unit suffix is
            // hidden; otherwise it is made visible again, because a recycled row may have hidden
            // it.
            if(getItem(position).price.equals("面议")){
                holder1.mTvHousePriceStr.setVisibility(View.GONE);
            }else {
                holder1.mTvHousePriceStr.setVisibility(View.VISIBLE);
                // Types 2011 and 1001 get the suffix 万元, and every other type gets 元/天/㎡. For
                // example, type 2012 shows 元/天/㎡.
                if (getItem(position).type!=2011&&getItem(position).type!=1001){
                    holder1.mTvHousePriceStr.setText("元/天/㎡");
                }else {
                    holder1.mTvHousePriceStr.setText("万元");
                }
            }

        }else {
            ImageDisplayer.displayImage(getItem(position).img,holder.mImg,R.mipmap.holder_rect,R.mipmap.error_rect);
            // Falls back to name only when title is exactly empty. title must be non-null.
            holder.mTvHouseName.setText(getItem(position).title.equals("")?getItem(position).name:getItem(position).title);
            if (isFromCommList){
                holder.mTvAddr.setText(getItem(position).faceTo);
            }else {
                holder.mTvAddr.setText(getItem(position).address);
            }

            // For 面议 both price labels are hidden. Otherwise exactly one shows: mStrTotalPrice for
            // types 2011 and 1001, mStrPrice for the rest. Both are set in every branch, because
            // recycled rows carry the previous item's visibility.
            if(getItem(position).price.equals("面议")){
                holder.mStrTotalPrice.setVisibility(View.GONE);
                holder.mStrPrice.setVisibility(View.GONE);
            }else {
                if (getItem(position).type!=2011&&getItem(position).type!=1001){
                    holder.mStrPrice.setVisibility(View.VISIBLE);
                    holder.mStrTotalPrice.setVisibility(View.GONE);
                }else {
                    holder.mStrTotalPrice.setVisibility(View.VISIBLE);
                    holder.mStrPrice.setVisibility(View.GONE);
                }
            }
            holder.mTvPrice.setText(getItem(position).price);
            holder.mTvAcr.setText(getItem(position).acreage);
        }
        return convertView;
    }
    /**
     * Child views of a house_office_store_item row, looked up once at inflation.
     */
    public class ViewHolder{
        private RoundedImageView mZhiXiaoImg;
        private ImageView mImg;
        private TextView mTvHouseName;
        private TextView mTvAddr;
        private TextView mTvFitment;
        private TextView mStrTotalPrice;
        private TextView mStrPrice;
        private TextView mTvPrice;
        private TextView mTvAcr;

        public ViewHolder(View v){
            mZhiXiaoImg= (RoundedImageView) v.findViewById(R.id.zhiXiaoImghouse_activity_house_office_store_item);
            mImg= (ImageView) v.findViewById(R.id.img_house_activity1_house_office_store_item);
            mTvHouseName= (TextView) v.findViewById(R.id.houseName_house_office_store_item);
            mTvAddr= (TextView) v.findViewById(R.id.houseAddr_house_office_store_item);
            mTvFitment= (TextView) v.findViewById(R.id.houseFitment_house_office_store_item);
            mTvPrice= (TextView) v.findViewById(R.id.price_house_office_store_item);
            mTvAcr= (TextView) v.findViewById(R.id.acreage_house_office_store_item);
            mStrPrice= (TextView) v.findViewById(R.id.strPrice_house_office_store_item);
            mStrTotalPrice= (TextView) v.findViewById(R.id.strTotalPrice_house_office_store_item);
        }
    }
    public class ViewHolder1{
        private ImageView mImg1;
        private TextView mTvHouseName1;
        private TextView mTvAddr1;
        private TextView mTvPrice1;
        private TextView mTvAcr1;
        private TextView mTvAcrDanWei1;
        private TextView mCount;
        private ImageView mImg2;
        private TextView mTvHousePriceStr;

        /**
         * Child views of a yezhuzhixiao_house_list row. The acreage unit view is made visible once
         * here, because getView never changes it.
         */
        public ViewHolder1(View v) {
            mTvAcrDanWei1= (TextView) v.findViewById(R.id.tvAcreageDanWei_yezhuzhixiao_house_list);
            mTvAcrDanWei1.setVisibility(View.VISIBLE);
            mImg1= (ImageView) v.findViewById(R.id.img_yezhuzhixiao_house_list);
            mImg2= (ImageView) v.findViewById(R.id.img1_yezhuzhixiao_house_list);
            mTvHouseName1= (TextView) v.findViewById(R.id.houseName_yezhuzhixiao_house_list);
            mTvAddr1= (TextView) v.findViewById(R.id.houseAddr_yezhuzhixiao_house_list);
            mTvPrice1= (TextView) v.findViewById(R.id.housePrice_yezhuzhixiao_house_list);
            mTvAcr1= (TextView) v.findViewById(R.id.houseAcreage_yezhuzhixiao_house_list);
            mCount= (TextView) v.findViewById(R.id.tv_new_house_list_yellow_tags);
            mTvHousePriceStr= (TextView) v.findViewById(R.id.housePriceStr_yezhuzhixiao_house_list);
        }
    }
}
