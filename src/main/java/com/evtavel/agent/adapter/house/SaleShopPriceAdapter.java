/*
 * Builds the rows for a list of shop sale price options. Each row is a text view showing the
 * bean's name. Highlighting follows a public static index held by the class, so every instance
 * shares one selection: the matching row is blue and the rest are black. Callers change the index
 * and refresh the list, and the supplied list is read directly, so it must not be null.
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
 * 售商铺Adapter
 * 
 *
 */
public class SaleShopPriceAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<HouseHeaderEntity.DataBean.SPriceShopBean> mList;
	private List<HouseHeaderEntity.DataBean.SPriceVillaBean> mList1;
	/**
	 * -1 matches no row, so nothing is highlighted until a position is stored.
	 */
	public static int selectedItemSumPrice = -1;// 控制选中的索引
	public SaleShopPriceAdapter(Context c, List<HouseHeaderEntity.DataBean.SPriceShopBean> list) {
		mContext = c;
		mList = list;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public HouseHeaderEntity.DataBean.SPriceShopBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows all report id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tvId;
		// Views are inflated only when none can be recycled, and the text view is kept in the tag
		// so reused rows skip the lookup.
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
