/*
 * Provides the rows for a list of office rental price options. Each row is a text view holding the
 * bean's name. The row at the public static selected index, which is shared by all instances of
 * this class, is blue and every other row is black. Callers set the index and then refresh the
 * list.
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
 * 租办公
 * 
 *
 */
public class RentOfficePriceAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<HouseHeaderEntity.DataBean.RPriceOfficeBean> mList;
	/**
	 * -1 leaves every row unhighlighted until a real position is stored.
	 */
	public static int selectedItemSumPrice = -1;// 控制选中的索引
	public RentOfficePriceAdapter(Context c, List<HouseHeaderEntity.DataBean.RPriceOfficeBean> list) {
		mContext = c;
		mList = list;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public HouseHeaderEntity.DataBean.RPriceOfficeBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Each row returns id 0, so ids do not distinguish rows.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tvId;
		// Inflation and lookup happen once per new row; recycled rows get their text view back
		// from the tag.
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
