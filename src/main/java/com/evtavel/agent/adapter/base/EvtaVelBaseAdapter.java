/*
 * Base adapter for the house filter lists. It keeps the item list, a single selected position, an
 * optional multi-select list and a checked-mode flag that subclasses read in getView. Each setter
 * replaces the stored value and calls notifyDataSetChanged so the rows redraw.
 */
package com.evtavel.agent.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 房源listvie 基础adapter
 * 
 *
 */
public abstract class EvtaVelBaseAdapter<T> extends BaseAdapter {
	protected List<T> data;
	protected Context ctx;
	protected LayoutInflater inflater;
	/**
	 * -1 means no row is selected, since no position equals it.
	 */
	protected int selectItem = -1;
	protected List<T> selectedData = null;
	protected boolean isChecked=false;
	public EvtaVelBaseAdapter(Context ctx) {
		this.ctx = ctx;
		inflater = LayoutInflater.from(ctx);
	}

	public EvtaVelBaseAdapter(Context ctx, List<T> data) {
		this.ctx = ctx;
		this.data = data;
		inflater = LayoutInflater.from(ctx);
	}
	
	public EvtaVelBaseAdapter(Context ctx, List<T> data,boolean isChecked) {
		this.ctx = ctx;
		this.data = data;
		this.isChecked=isChecked;
		inflater = LayoutInflater.from(ctx);
	}

	/**
	 * Keeps the given list reference. getCount calls data.size(), so data must be set before the
	 * list is shown.
	 */
	public void setData(List<T> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 设置选中顶s
	 * 
	 */
	public void setSelectItem(int select) {
		selectItem = select;
		notifyDataSetChanged();
	}
	
	public int getSelectItem(){
		return selectItem;
	}
	
	/**
	 * 设置多选 select数据
	 * @param selectedData
	 */
	public void setSelectedData(List<T> selectedData){
		this.selectedData=selectedData;
		notifyDataSetChanged();
	}
	
	/**
	 * 当前适配器数据是否支持多选状态
	 * 否则返回NULL
	 * @return
	 */
	public List<T> getSelectedData(){
		if(this.selectedData!=null){
			return this.selectedData;
		}
		return null;
	}
}
