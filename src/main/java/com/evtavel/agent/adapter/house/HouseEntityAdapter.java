/*
 * Renders a mixed house list with two row layouts chosen by each entity's houseOwnerType1 flag:
 * true rows use yezhuzhixiao_house_list with ViewHolder1, and false rows use house_main_item with
 * ViewHolder. getViewTypeCount and getItemViewType report the two layouts, so the ListView only
 * hands getView a recycled convertView from a row with the same flag, and its tag casts to the
 * matching holder. Within each layout, the numeric type field decides which text goes into which
 * view, which unit suffix is used and which badge image is shown.
 */
package com.evtavel.agent.adapter.house;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.bean.HouseListEntity;
import com.evtavel.agent.utlis.ImageDisplayer;

import java.util.List;

public class HouseEntityAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    private List<HouseListEntity> mList;

    public HouseEntityAdapter(Context mContext, List<HouseListEntity> mList) {
        this.mContext = mContext;
        this.mList = mList;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the list by reference and triggers a redraw of the attached view.
     */
    public void setAdapterList(List<HouseListEntity> list, String flag) {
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
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0 and 1); a returned
        // type at or above this count is out of range for the ListView's recycler.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for houseOwnerType1 rows and 1 otherwise; getView branches on the same flag,
        // so view type and holder type always agree.
        if (mList.get(position).houseOwnerType1) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder matching isDistribution is assigned in a call; the other stays null and
        // is not touched afterwards.
        ViewHolder viewHolder = null;
        ViewHolder1 viewHolder1 = null;
        boolean isDistribution = getItem(position).houseOwnerType1;
        if (convertView == null) {
            if (!isDistribution) {
                convertView = mLayoutInflater.inflate(R.layout.house_main_item, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                convertView = mLayoutInflater.inflate(R.layout.yezhuzhixiao_house_list, parent, false);
                viewHolder1 = new ViewHolder1(convertView);
                convertView.setTag(viewHolder1);
            }
        } else {
            if (!isDistribution) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder1 = (ViewHolder1) convertView.getTag();
            }
        }


        if (isDistribution) {
            ImageDisplayer.displayImage(getItem(position).img, viewHolder1.mImg1,
                    R.mipmap.holder_rect_house, R.mipmap.error_rect);

            // These three type codes select the yezhuzhizu badge, and any other type gets
            // yezhuzhixiao; the resource is set on every bind, so a reused row never keeps an old
            // badge.
            if (getItem(position).type == 3022 || getItem(position).type == 3012
                    || getItem(position).type == 3042) {
                viewHolder1.mImg2.setImageResource(R.mipmap.yezhuzhizu);
            } else {
                viewHolder1.mImg2.setImageResource(R.mipmap.yezhuzhixiao);
            }

            // Acreage gets a ㎡ suffix and count is wrapped between 共 and 套; for example, count 5
            // shows 共5套.
            viewHolder1.mTvAcr1.setText(getItem(position).acreage + "㎡");
            viewHolder1.mCount.setText("共" + getItem(position).count + "套");
            viewHolder1.mTvAddr1.setText(getItem(position).address);
            viewHolder1.mTvHouseName1.setText(getItem(position).title);
            // The price suffix depends on type: 2011 or 1001 appends 万元, and 2012 or 1002 appends
            // 元/天/㎡, unless the price is the literal 面议, which is shown unchanged. For example,
            // type 2011 with price "120" shows "120万元". Every other type shows the price as is.
            if (getItem(position).type == 2011 || getItem(position).type == 1001) {
                viewHolder1.mTvPrice1.setText(getItem(position).price.equals("面议") ?
                        getItem(position).price : getItem(position).price + "万元");
            } else if (getItem(position).type == 2012 || getItem(position).type == 1002) {
                viewHolder1.mTvPrice1.setText(getItem(position).price.equals("面议") ?
                        getItem(position).price : getItem(position).price + "元/天/㎡");
            } else {
                viewHolder1.mTvPrice1.setText(getItem(position).price);
            }

        } else {

            ImageDisplayer.displayImage(getItem(position).img, viewHolder.mImgV,
                    R.mipmap.holder_rect_house, R.mipmap.error_rect);
            viewHolder.mImgV.setTag(position);
            // Tag chips follow the same rule as elsewhere: hidden when tags is null or empty,
            // otherwise one chip per comma-separated entry.
            String tags = mList.get(position).tags;
            if (TextUtils.isEmpty(tags)) {
                viewHolder.mTagParent.setVisibility(View.GONE);
            }
            //添加标签
            if (tags != null && tags.length() != 0) {
                viewHolder.mTagParent.setVisibility(View.VISIBLE);
                // The chips of the row last shown in this recycled view are removed before adding
                // the current row's chips.
                viewHolder.mTagParent.removeAllViews();
                String[] split = tags.split(",");
                for (int i = 0; i < split.length; i++) {
                    View view = View.inflate(mContext, R.layout.item_house_tag, null);
                    TextView tv = (TextView) view.findViewById(R.id.tv_item_house_tag);
                    tv.setText(split[i]);
                    viewHolder.mTagParent.addView(view);
                }
            }

            // Type 111 puts roomStr in the name view, acreage in the address view, and the price
            // in red in the type-and-acreage view. The switch below reaches default for 111 and
            // only blanks the three price views, so these values remain.
            if (getItem(position).type == 111) {
                viewHolder.mTvName.setText(getItem(position).roomStr);
                viewHolder.mTvAddr.setText(getItem(position).acreage);
                viewHolder.mTvFaceTo.setText(getItem(position).faceTo);
                viewHolder.mTvHouseTypeAndAcreage.setText(getItem(position).price);
                viewHolder.mTvHouseTypeAndAcreage.setTextColor(Color.RED);
            } else {
                // A recycled row may still be red from a type 111 row, so the text colors captured
                // when the holder was built are restored here.
                viewHolder.mTvHouseTypeAndAcreage.setTextColor(viewHolder.mTypeAndAcreageColors);
                viewHolder.mTvName.setText(getItem(position).title.equals("")
                        ? getItem(position).name : getItem(position).title);
                viewHolder.mTvAddr.setText(getItem(position).address);
            }

            // Each case fills the price, facing and type-and-acreage views for a group of type
            // codes, blanking the price views it does not use so reused rows show no stale prices.
            // For example, 3022 puts salePrice in the total view and price in the big unit-price
            // view, while 3012 puts price in the total view.
            switch (getItem(position).type) {
                case 3022:
                    viewHolder.mTvSumPrice.setText(getItem(position).salePrice);
                    viewHolder.mTvPerPriceBig.setText(getItem(position).price);
                    viewHolder.mTvPerPrice.setText("");
                    viewHolder.mTvFaceTo.setText(getItem(position).faceTo);
                    viewHolder.mTvHouseTypeAndAcreage.setText(getItem(position).roomType +
                            "     " + getItem(position).acreage);
                    break;
                case 3042:
                case 3052:
                    viewHolder.mTvFaceTo.setText("");
                    viewHolder.mTvSumPrice.setText("");
                    viewHolder.mTvPerPrice.setText("");
                    viewHolder.mTvPerPriceBig.setText("");
                    viewHolder.mTvPerPriceBig.setText(getItem(position).price);
                    viewHolder.mTvHouseTypeAndAcreage.setText(getItem(position).houseType + "     " +
                            getItem(position).roomStr + "   " + getItem(position).acreage
                    );
                    break;
                case 3012:
                    viewHolder.mTvSumPrice.setText(getItem(position).price);
                    viewHolder.mTvPerPriceBig.setText("");
                    viewHolder.mTvPerPrice.setText("");
                    viewHolder.mTvFaceTo.setText(getItem(position).faceTo);
                    viewHolder.mTvHouseTypeAndAcreage.setText(getItem(position).roomStr +
                            "     " + getItem(position).acreage);
                    break;
                case 3001:
                    viewHolder.mTvFaceTo.setText(getItem(position).faceTo);
                    viewHolder.mTvSumPrice.setText(getItem(position).salePrice);
                    viewHolder.mTvPerPrice.setText(getItem(position).price);
                    viewHolder.mTvPerPriceBig.setText("");
                    viewHolder.mTvHouseTypeAndAcreage.setText(getItem(position).roomStr +
                            "     " + getItem(position).acreage);
                    break;
                case 3041:
                case 3051:
                    viewHolder.mTvSumPrice.setText(getItem(position).salePrice);
                    viewHolder.mTvPerPrice.setText(getItem(position).price);
                    viewHolder.mTvPerPriceBig.setText("");
                    viewHolder.mTvFaceTo.setText(getItem(position).faceTo);
                    viewHolder.mTvHouseTypeAndAcreage.setText(getItem(position).houseType +
                            "     " + getItem(position).roomStr + "   " + getItem(position).acreage);
                    break;
                default:
                    viewHolder.mTvSumPrice.setText("");
                    viewHolder.mTvPerPrice.setText("");
                    viewHolder.mTvPerPriceBig.setText("");
                    break;
            }


        }
        return convertView;
    }


    /**
     * Caches the house_main_item child views for rows whose houseOwnerType1 flag is false.
     */
    public class ViewHolder {
        private ImageView mImgV;
        private TextView mTvName;
        private TextView mTvAddr;
        private TextView mTvHouseTypeAndAcreage;
        private TextView mTvSumPrice;
        private TextView mTvPerPrice;
        private LinearLayout mTagParent;

        private TextView mTvFaceTo;
        private TextView mTvPerPriceBig;
        private ColorStateList mTypeAndAcreageColors;

        public ViewHolder(View view) {
            mImgV = (ImageView) view.findViewById(R.id.img_house_activity1);
            mTvName = (TextView) view.findViewById(R.id.houseName_house_activity1);
            mTvAddr = (TextView) view.findViewById(R.id.houseAddr_house_activity1);
            mTvHouseTypeAndAcreage = (TextView) view.findViewById(R.id
                    .houseTypeAndAcreage_house_activity1);
            mTvSumPrice = (TextView) view.findViewById(R.id.tvSumPrice_house_activity1);
            mTvPerPrice = (TextView) view.findViewById(R.id.tvPerPrice_house_activity1);
            mTagParent = (LinearLayout) view.findViewById(R.id.tagParent_house_activity1);
            mTvFaceTo = (TextView) view.findViewById(R.id.faceTo_house_activity1);
            mTvPerPriceBig = (TextView) view.findViewById(R.id.tvPerPriceBig_house_activity1);
            // Captures the original text colors once, before any bind can turn the view red, so
            // that rows of other types can restore them.
            mTypeAndAcreageColors = mTvHouseTypeAndAcreage.getTextColors();
        }
    }

    /**
     * Caches the yezhuzhixiao_house_list child views for houseOwnerType1 rows; mImg2 holds the
     * badge image chosen by type.
     */
    public class ViewHolder1 {
        private ImageView mImg1;
        private ImageView mImg2;
        private TextView mTvHouseName1;
        private TextView mTvAddr1;
        private TextView mTvPrice1;
        private TextView mTvAcr1;
        private TextView mCount;

        public ViewHolder1(View view) {
            mImg1 = (ImageView) view.findViewById(R.id.img_yezhuzhixiao_house_list);
            mImg2 = (ImageView) view.findViewById(R.id.img1_yezhuzhixiao_house_list);
            mTvHouseName1 = (TextView) view.findViewById(R.id.houseName_yezhuzhixiao_house_list);
            mTvAddr1 = (TextView) view.findViewById(R.id.houseAddr_yezhuzhixiao_house_list);
            mTvPrice1 = (TextView) view.findViewById(R.id.housePrice_yezhuzhixiao_house_list);
            mTvAcr1 = (TextView) view.findViewById(R.id.houseAcreage_yezhuzhixiao_house_list);
            mCount = (TextView) view.findViewById(R.id.tv_new_house_list_yellow_tags);
        }
    }

}
