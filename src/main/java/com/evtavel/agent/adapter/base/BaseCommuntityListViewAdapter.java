/*
 * Adapter-like helper that fills a CommuntityListView with one child view per item, without view
 * recycling. Items enter through setDatas and are copied into the adapter's own list. They appear
 * only when notifyDataSetChanged rebuilds the children. bindListView must be called first, because
 * notifyDataSetChanged throws when no view is bound.
 */
package com.evtavel.agent.adapter.base;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.evtavel.agent.view.group.CommuntityListView;

import java.util.ArrayList;
import java.util.List;

/**
 * description
 *                  通过模拟ListView的适配器，达到复用reItem item布局使用的adapter
 *
 *
 */
public abstract class BaseCommuntityListViewAdapter<T>
{
    public List<T> mDatas;
	public Context mContext;
	public CommuntityListView mListview;

	public BaseCommuntityListViewAdapter(Context context)
	{
		this.mContext = context;
        mDatas = new ArrayList<T>();
	}
	
	/**
	 * 绑定listview
	 * @param listview
	 */
	public void bindListView(CommuntityListView listview)
	{
		// A null argument keeps whatever view was bound before.
		if(listview!=null)
		{
			this.mListview = listview;
		}
	}
	
	public void setDatas(List<T> datas)
	{
		// Null clears the items. The contents are copied rather than kept, and nothing is redrawn
		// until notifyDataSetChanged runs.
		if(datas==null)
		{
			datas = new ArrayList<T>();
		}
		
		mDatas.clear();
		mDatas.addAll(datas);
	}
	
	public List<T> getDatas()
	{
		return mDatas;
	}
	
	/**
	 * 获取adapter size
	 */
	public int getCount()
	{
		if(mDatas==null)
		{
			return 0;
		}
		return mDatas.size();
	}
	
	/**
	 * 获取item
	 * @param position
	 * @return
	 */
	public T getItem(int position)
	{
		if(mDatas==null)
		{
			return null;
		}
		
		// Only the upper bound is checked here; a negative position goes on to List.get.
		if(position>=mDatas.size())
		{
			throw new  ArrayIndexOutOfBoundsException();
		}
		
		return mDatas.get(position);
	}
	
	/**
	 * 获取view
	 * @param position
	 * @return
	 */
	public abstract View getView(int position);
	
	/**
	 * notify data set changed
	 */
	public void notifyDataSetChanged()
	{
		if(this.mListview==null)
		{
			throw new NullPointerException("CommuntityListView为空");
		}
		
		// Every call discards all children and calls getView again for each item. Item i is placed
		// at index i with full width and wrapping height.
		this.mListview.removeAllViews();
		
		if(mDatas==null || mDatas.size()==0)
		{
			return ;
		}
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		
		for(int i = 0 ; i < mDatas.size() ; i ++)
		{
			View child = getView(i);
			if(child==null)
			{
				throw new NullPointerException("listview item layout is null");
			}
			
			mListview.addView(child,i,params);
		}
	}
	
}
