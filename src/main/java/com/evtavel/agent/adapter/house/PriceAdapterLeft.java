/*
 * Supplies the rows of a list of plain price or rent strings, one text view per row. The row at
 * the public static selected index is shown in blue and the rest in black. Callers set that index
 * directly, and every instance of this class shares it, so the list must be refreshed afterwards
 * for the colour to move.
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

import java.util.List;

/**
 * 价格，租金
 */
public class PriceAdapterLeft extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<String> mList;

	/**
	 * -1 matches no position, so nothing is highlighted at first.
	 */
	public static int selectedItemPrice1 = -1;// 控制选中的索引

	public PriceAdapterLeft(Context c, List<String> list) {
		mContext = c;
		mList = list;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public String getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tvId;
		// The row and its text view are cached in the tag on first inflation. Later calls reuse
		// them, which only works if every recycled view came from this layout.
		if (null == convertView) {
			convertView = mLayoutInflater.inflate(R.layout.house_acom_item01,
					parent, false);
			tvId = (TextView) convertView.findViewById(R.id.house_acom_tvId);
			convertView.setTag(tvId);
		} else {
			tvId = (TextView) convertView.getTag();
		}

		tvId.setText(getItem(position));
		if (selectedItemPrice1 == position) {
			tvId.setTextColor(Color.parseColor("#0074e0"));
		} else {
			tvId.setTextColor(Color.BLACK);
		}
		return convertView;
	}
}
