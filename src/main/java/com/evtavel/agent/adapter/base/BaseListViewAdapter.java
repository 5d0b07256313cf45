/*
 * Template adapter for a ListView. Subclasses supply the layout for a position, build a holder
 * object for a newly inflated row, and bind an item into that holder. getView inflates and tags a
 * row only when no recycled view is passed; otherwise it reuses the recycled view's tag as the
 * holder.
 */
package com.evtavel.agent.adapter.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListViewAdapter<T> extends BaseAdapter{
	public List<T> mList = new ArrayList<T>();
	private ListView mListView;

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Remembers the first ListView parent it sees so getListView can return it; the field
		// stays null until a row is drawn.
		if (mListView == null && parent instanceof ListView) {
			mListView = (ListView) parent;
		}
		View view = null;
		Object viewHolder = null;
		if (convertView == null) {
			view = View.inflate(parent.getContext(),
					getItemLayoutId(position), null);
			viewHolder = createViewHolder(view, position);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = view.getTag();
		}
		showItemData(viewHolder, position, mList.get(position));
		return view;
	}

	public void setData(List<T> list) {
		// Contents are copied into mList, so later changes to the caller's list do not reach the
		// adapter. The list passed in must not be null, since addAll is called on it.
		if (mList != null) {
			mList.clear();
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}
	public List<T> getAdapterList(){
		if(mList==null){
			mList=new ArrayList<T>();
		}
		return mList;
	}

	public abstract void showItemData(Object viewHolder, int position, T item);

	public abstract Object createViewHolder(View view, int position);

	public abstract int getItemLayoutId(int position);
	
	public ListView getListView(){
		return mListView;
	}

}
