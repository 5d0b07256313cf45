/*
 * Supplies the rows for a list of shop area options, each row a text view with the bean's name.
 * The row at the public static index declared at the bottom of the class is blue and all others
 * are black. Java allows the field to be declared after the method that reads it. Because the
 * index is static, callers set it directly and must refresh the list to see the change.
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
 * 商铺面积
 * 
 *
 */
public class ShopAcreageAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<HouseHeaderEntity.DataBean.AcreageShopBean> mList;
	
	public ShopAcreageAdapter(Context c, List<HouseHeaderEntity.DataBean.AcreageShopBean> list) {
		mContext = c;
		mList = list;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public HouseHeaderEntity.DataBean.AcreageShopBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Each row reports id 0, so ids do not separate rows.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tvId;
		// On first inflation the text view is saved in the tag, and recycled rows take it from
		// there.
		if (null == convertView) {
			convertView = mLayoutInflater.inflate(R.layout.house_acom_item01,
					parent, false);
			tvId = (TextView) convertView.findViewById(R.id.house_acom_tvId);
			convertView.setTag(tvId);
		} else {
			tvId = (TextView) convertView.getTag();
		}

		tvId.setText(getItem(position).getName());
		if (selectedItemHouseAcreage == position) {
			tvId.setTextColor(Color.parseColor("#0074e0"));
		} else {
			tvId.setTextColor(Color.BLACK);
		}

		return convertView;
	}
	/**
	 * -1 means no area is selected, since no position equals it.
	 */
	public static int selectedItemHouseAcreage = -1;// 控制选中的索引
}
