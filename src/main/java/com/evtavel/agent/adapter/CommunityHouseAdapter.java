/*
 * Builds house-listing rows for a CommuntityListView from HouseListEntity data, with the type
 * given at construction choosing the price layout and the detail screen. Each getView inflates a
 * fresh row, fills the image and text fields and the price, then nests a CommunityHouseTagAdapter
 * to show the entity's comma-separated tags. Type 1 shows sale and unit price and opens
 * SecondHouseDetailsActivity. Type 2 shows a single price, and any type other than 1 opens
 * HouseDetailNormalActivity.
 */
package com.evtavel.agent.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.house.HouseDetailNormalActivity;
import com.evtavel.agent.activity.house.SecondHouseDetailsActivity;
import com.evtavel.agent.adapter.base.BaseCommuntityListViewAdapter;
import com.evtavel.agent.bean.HouseListEntity;
import com.evtavel.agent.utlis.ImageDisplayer;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.view.group.CommuntityListView;

import java.util.ArrayList;
import java.util.List;

public class CommunityHouseAdapter extends BaseCommuntityListViewAdapter<HouseListEntity> {

    private BaseActivity mActivity;
    /**
     * 1 and 2 pick the price layout; only the value 1 changes the click target.
     */
    private int type;

    public CommunityHouseAdapter(BaseActivity context, int type) {
        super(context);
        this.mActivity = context;
        this.type = type;
    }


    @Override
    public View getView(int position) {
        // No view is reused: each call inflates a new row, so every lookup below runs once per row
        // shown.
        View convertView = View.inflate(mContext, R.layout.item_community_house, null);
        final HouseListEntity data = getItem(position);
        //房源列表
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
        View item = convertView.findViewById(R.id.item);
        TextView textViewName = (TextView) convertView.findViewById(R.id.textViewName);
        TextView textViewDress = (TextView) convertView.findViewById(R.id.textViewDress);
        TextView textViewFace = (TextView) convertView.findViewById(R.id.textViewFace);
        TextView textViewAllPrices = (TextView) convertView.findViewById(R.id.textViewAllPrices);
        TextView textViewPrices = (TextView) convertView.findViewById(R.id.textViewPrices);
        TextView price2 = (TextView) convertView.findViewById(R.id.price2);
        TextView textViewType = (TextView) convertView.findViewById(R.id.textViewType);
        TextView textViewArea = (TextView) convertView.findViewById(R.id.textViewArea);

        CommuntityListView mTagCommunityListView = (CommuntityListView) convertView.findViewById(R.id.tagCommunityListView);


        //价格
        if (type == 1) {
            // Type 1 shows sale price and unit price in their own views with price2 hidden; for a
            // type other than 1 or 2 the layout's default visibility stays.
            UITool.setName(data.salePrice, textViewAllPrices);
            UITool.setName(data.price, textViewPrices);
            textViewAllPrices.setVisibility(View.VISIBLE);
            textViewPrices.setVisibility(View.VISIBLE);
            price2.setVisibility(View.GONE);

        } else if (type == 2) {
            // Type 2 shows one price in price2 and hides the two type-1 views.
            UITool.setName(data.price, price2);
            textViewAllPrices.setVisibility(View.GONE);
            textViewPrices.setVisibility(View.GONE);
            price2.setVisibility(View.VISIBLE);
        }

        ImageDisplayer.displayImage(data.img, imageView, R.mipmap.holder_rect, R.mipmap.holder_rect);
        // trim() is called directly, so title, address, faceTo, roomStr and acreage must be
        // non-null.
        UITool.setName(data.title.trim(), textViewName);
        UITool.setName(data.address.trim(), textViewDress);
        UITool.setName(data.faceTo.trim(), textViewFace);
        UITool.setName(data.roomStr.trim(), textViewType);
        UITool.setName(data.acreage.trim(), textViewArea);

        // A new tag adapter is made for every row and attached before its data is set and notified
        // below.
        CommunityHouseTagAdapter mTagAdapter = new CommunityHouseTagAdapter(mContext);
        mTagCommunityListView.setAdapter(mTagAdapter);
        List<String> mTasLists = new ArrayList<>();
        //标签
        if (!Tool.isEmpty(data.tags)) {
            // Example: "a,b" gives two tags; String.split drops trailing empty parts, so "a,b,"
            // also gives two, while "a,,b" keeps an empty tag in the middle.
            String[] tags = data.tags.split(",");
            for (int i = 0; i < tags.length; i++) {
                mTasLists.add(tags[i]);
            }
            mTagAdapter.setDatas(mTasLists);
            mTagAdapter.notifyDataSetChanged();
            mTagCommunityListView.setVisibility(View.VISIBLE);
        } else {
            mTagCommunityListView.setVisibility(View.GONE);
        }

        //Item点击
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    // Type 1 passes a fixed code string; other types pass the entity's own type as
                    // text plus its parentId.
                    SecondHouseDetailsActivity.start(mActivity, data.id, "3001");
                } else {
                    HouseDetailNormalActivity.start(mActivity, data.id, "" + data.type,data.parentId);
                }
            }
        });
        return convertView;
    }

}
