/*
 * Generic BaseAdapter over a list of T that uses one item layout. getView asks ViewHolder.get for
 * a holder, either freshly inflated or the one tagged on a recycled row. It then lets the subclass
 * fill that holder through convert and returns the holder's root view. The list reference passed
 * in is kept as is, so changes made to it appear after notifyDataSetChanged.
 */
package com.evtavel.agent.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用的adapter
 */
public abstract class BaseCommonAdapter<T> extends BaseAdapter
{
	protected Context mContext;
    protected List<T> mDatas;
	protected LayoutInflater mInflater;
	protected final int mItemLayoutId;
	 
	public BaseCommonAdapter(Context context, List<T> mDatas, int itemLayoutId)
	{
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount()
	{
        // A null list counts as empty; for a non-null list the conditional below yields size() in
        // both branches.
        if(mDatas==null) return 0;
		return mDatas.size()==0 ? 0 :mDatas.size();
	}

	@Override
	public T getItem(int position)
	{
		// No range check here: position must lie within mDatas.
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The holder is fetched before convert so that convert binds into the views of the row
		// being returned.
		final ViewHolder viewHolder = getViewHolder(position, convertView, parent);
	 	convert(viewHolder, getItem(position));
		return viewHolder.getConvertView();
	}

    /**
     * 填充viewholder的控件
     * @param holder
     * @param value
     */
	public abstract void convert(ViewHolder holder, T value);


	/**
	 * 获取ViewHolder对象
	 *
	 * @param position
	 * @param convertView
	 * @param parent
     * @return
     */
	private ViewHolder getViewHolder(int position, View convertView,
			ViewGroup parent)
	{
		return ViewHolder.get(mContext, convertView, parent, mItemLayoutId,
				position);
	}
	
	/**
	 * 获取数据列表
	 * @return
	 */
	public List<T> getmDatas() {
		return mDatas;
	}
}
