/*
 * Produces the rows for a list of shop rental price options. Each row is a text view with the
 * bean's name. A public static index, shared by every instance of this class but separate from the
 * other adapters' fields of the same name, picks the blue row, and all others are black. Setting
 * the index only shows after the list is refreshed.
 */
package com.evtavel.agent.adapter.house;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.bean.HouseHeaderEntity;

import java.util.List;

/**
 * 租商铺Adapter
 * 
 *
 */
public class RentShopPriceAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<HouseHeaderEntity.DataBean.RPriceShopBean> mList;
	private List<HouseHeaderEntity.DataBean.RPriceVillaBean> mList1;
	/**
	 * -1 equals no position, so no shop price is highlighted at the start.
	 */
	public static int selectedItemSumPrice = -1;// 控制选中的索引
	public RentShopPriceAdapter(Context c, List<HouseHeaderEntity.DataBean.RPriceShopBean> list) {
		mContext = c;
		mList = list;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public HouseHeaderEntity.DataBean.RPriceShopBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are always 0 here and cannot identify a row.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tvId;
		// The text view is looked up once and kept in the tag, so reused rows avoid findViewById.
		if (null == convertView) {
			convertView = mLayoutInflater.inflate(R.layout.house_acom_item01,
					parent, false);
			tvId = (TextView) convertView.findViewById(R.id.house_acom_tvId);
			convertView.setTag(tvId);
		} else {
			tvId = (TextView) convertView.getTag();
		}

		tvId.setText(getItem(position).getName());
		if (selectedItemSumPrice == position) {
			tvId.setTextColor(Color.parseColor("#0074e0"));
		} else {
			tvId.setTextColor(Color.BLACK);
		}

		return convertView;
	}
}
