/*
 * Shows one avatar per favorite in a grid cell, falling back to the default icon when the favorite
 * has no icon.
 */
package com.evtavel.agent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evtavel.agent.R;
import com.evtavel.agent.adapter.base.BaseCommuntityListViewAdapter;
import com.evtavel.agent.bean.Favoirte;
import com.evtavel.agent.utlis.ImageDisplayer;

public class FavoriteIconAdapter extends BaseCommuntityListViewAdapter<Favoirte> {
	public FavoriteIconAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position) {
		// Inflates a new cell on each call, because this getView receives no view to reuse.
		View view = View.inflate(mContext, R.layout.item_imoment_detail_gv, null);
		ImageView iv = (ImageView) view.findViewById(R.id.zan_iv);
		Favoirte tag = getItem(position);
		if (!TextUtils.isEmpty(tag.icon)) {
			ImageDisplayer.displayImage(tag.icon, iv, R.mipmap.default_icon);
		} else {
			iv.setImageResource(R.mipmap.default_icon);
		}
		return view;
	}
}
