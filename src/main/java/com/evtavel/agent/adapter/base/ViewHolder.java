/*
 * Row holder for BaseCommonAdapter that inflates an item layout once and stores itself as that
 * view's tag. It caches child views by id so that later binds skip findViewById. get either builds
 * a new holder or takes the one tagged on a recycled view and updates its position. The set
 * helpers look up a child, apply a value and return this, so calls can be chained.
 */
package com.evtavel.agent.adapter.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtavel.agent.R;
import com.evtavel.agent.utlis.ImageDisplayer;

public class ViewHolder {
	private final SparseArray<View> mViews;
	private int mPosition;
	private View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId,int position) {
		this.mPosition = position;
		this.mViews = new SparseArray<View>();
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// get casts this tag back on reuse, so any recycled view handed to get must have come from
		// this class.
		mConvertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId,int position) {
		if (convertView == null) {
			return new ViewHolder(context, null, layoutId, position);
		}
		// A recycled row keeps its holder and cached children; only the position changes.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.mPosition = position;
		return holder;
	}

	public View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		// An id that is not found leaves null in the cache, so the lookup repeats on the next
		// call.
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// Unchecked cast: the caller's target type must match the real view, or a
		// ClassCastException occurs at the call site.
		return (T) view;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}
	
	public ViewHolder setText(int viewId, String text,int color) {
		TextView view = getView(viewId);
		view.setText(text);
		view.setTextColor(color);
		return this;
	}

	public ViewHolder setImageResource(int viewId, int resId) {
		ImageView view = getView(viewId);
		view.setImageResource(resId);
		return this;
	}

	public ViewHolder setBackgroundColor(int viewId, int color) {
		// The view with this id must be a LinearLayout for this cast to succeed.
		LinearLayout view = getView(viewId);
		view.setBackgroundColor(color);
		return this;
	}

    public ViewHolder setImageBitmap(int viewId, Bitmap bm) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bm);
        return this;
    }

	/**
	 * 通过url图片
	 * @param viewId
	 * @param url
	 * @return
	 */
	public ViewHolder setImageByUrl(int viewId, String url) {
		ImageView view = getView(viewId);
		// Images are decoded as RGB_565 and cached in memory and on disk; an empty url shows
		// default_icon.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).showImageForEmptyUri(R.mipmap.default_icon).build();
		ImageLoader.getInstance().displayImage(url, view, options);

		return this;
	}

	/**
	 *通过url图片，设置layoutparams
	 * @param viewId
	 * @param url
	 * @param params
	 * @return
	 */
	public ViewHolder setImageByUrl(int viewId, String url,ViewGroup.LayoutParams params) {
		ImageView view = getView(viewId);
		view.setLayoutParams(params);
		ImageDisplayer.displayImage(url,view, Bitmap.Config.RGB_565, R.mipmap.default_icon,true,true);

		return this;
	}
	
	public int getPosition() {
		return mPosition;
	}
}
