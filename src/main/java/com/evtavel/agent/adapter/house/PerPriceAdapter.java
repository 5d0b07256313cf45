/*
 * Supplies the rows of a list of sale-housing price options. Each row is one text view showing the
 * option's name. The row whose position equals the public static selection index is blue and every
 * other row is black. Because the index is static, any code can set it and all instances of this
 * class read the same value, so after changing it the caller must call notifyDataSetChanged for
 * the colours to follow.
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
 * 出售住宅的价格
 */
public class PerPriceAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<HouseHeaderEntity.DataBean.SPriceHouseBean> mList;
	
	/**
	 * -1 matches no position, so no row is highlighted until a caller stores a real index.
	 */
	public static int selectedItemSumPrice = -1;// 控制选中的索引
	
	public PerPriceAdapter(Context c, List<HouseHeaderEntity.DataBean.SPriceHouseBean> list) {
		mContext = c;
		mList = list;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public HouseHeaderEntity.DataBean.SPriceHouseBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tvId;
		// A new row is inflated once and its text view is kept in the tag, so recycled rows skip
		// the lookup. A recycled view must come from this same layout, or the cast on the tag
		// fails.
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
