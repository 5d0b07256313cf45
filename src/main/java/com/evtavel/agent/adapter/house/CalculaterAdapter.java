/*
 * Shows a schedule as a list in which every 13th row, starting at 0, is a year header and the rows
 * between hold monthly figures. Two view types let the ListView recycle header rows and data rows
 * separately. Each row's holder is stored under its layout id as the tag key, so getView reads
 * back the holder that matches the type. mData must hold one entry per row, headers included,
 * because getView reads mData.get(position) for every row.
 */
package com.evtavel.agent.adapter.house;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.bean.house.CalculaterEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 计算器适配器
 *
 */
public class CalculaterAdapter extends BaseAdapter {
	private List<CalculaterEntity> mData = new ArrayList<>();

	private LayoutInflater inflater;

	public CalculaterAdapter(Context ctx, List<CalculaterEntity> data) {
		this.mData=data;
		inflater =LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * 每13项的第一项为年份标题
	 *
	 * @see android.widget.Adapter#getItemViewType(int)
	 */
	@Override
	public int getItemViewType(int position) {

		// Example: positions 0 and 13 are headers, while positions 1 to 12 and 14 to 25 are data
		// rows.
		if (position % 13 == 0) {
			return 1;
		}

		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		int type = getItemViewType(position);
		CalculaterEntity calculaterEntity=mData.get(position);

		if (view == null) {
			if (type == 1) {
				// Year number from the position: 0 gives 第1年, 13 gives 第2年, and 26 gives 第3年.
				int size=position/13;
				view = inflater.inflate(R.layout.house_acom_item04,
						null, false);
				ViewHolder holder= new ViewHolder(view);
				//"第1年"
				holder.tv.setText("第"+(size+1)+"年");
				view.setTag(R.layout.house_acom_item04, holder);
			} else {
				view = inflater.inflate(R.layout.house_acom_item10,
						null, false);

				DataViewHolder dataViewHolder = new DataViewHolder(view);
				dataViewHolder.tv1.setText(""+calculaterEntity.month);
				// yuegong is shown with no decimals. shenyu is divided by 10000 and shown with two
				// decimals, so 1234567 becomes 123.46.
				dataViewHolder.tv2.setText(String.format("%.0f",calculaterEntity.yuegong));
				dataViewHolder.tv5.setText(String.format("%.2f",calculaterEntity.shenyu/10000.0));

				view.setTag(R.layout.house_acom_item10, dataViewHolder);
			}
		} else {
				// A recycled view has the same type as this position, so the tag under that type's
				// layout id is present.
				if (type == 1) {
					int size=position/13;

					ViewHolder holder=(ViewHolder)view.getTag(R.layout.house_acom_item04);
					holder.tv.setText("第"+(size+1)+"年");
				} else {
					DataViewHolder dataViewHolder = (DataViewHolder)view.getTag(R.layout.house_acom_item10);
					dataViewHolder.tv1.setText(""+calculaterEntity.month);
					dataViewHolder.tv2.setText(String.format("%.0f",calculaterEntity.yuegong));
					dataViewHolder.tv5.setText(String.format("%.2f",calculaterEntity.shenyu/10000.0));
				}
		}
		return view;
	}


	class ViewHolder {
		private TextView tv;

		ViewHolder(View v) {
			this.tv = (TextView) v.findViewById(R.id.textId);
		}
	}

	class DataViewHolder {
		private TextView tv1;
		private TextView tv2;
		private TextView tv5;

		DataViewHolder(View v) {
			this.tv1 = (TextView) v.findViewById(R.id.text1Id);
			this.tv2 = (TextView) v.findViewById(R.id.text2Id);
			this.tv5 = (TextView) v.findViewById(R.id.text5Id);
		}
	}

}
