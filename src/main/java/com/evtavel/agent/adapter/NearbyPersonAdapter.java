/*
 * Binds each nearby User to a row with head icon, display name and distance; tapping the row opens
 * that user's profile screen by accId.
 */
package com.evtavel.agent.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.mine.user.MeInfoActivity;
import com.evtavel.agent.adapter.base.BaseListViewAdapter;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.utlis.UITool;

/**
 * 附近的人
 * 
 */
public class NearbyPersonAdapter extends BaseListViewAdapter<User> {
	/**
	 * Used as the context for starting the profile screen.
	 */
	private BaseActivity mBaseActivity;

	public NearbyPersonAdapter(BaseActivity mBaseActivity) {
		this.mBaseActivity = mBaseActivity;
	}

	@Override
	public int getItemLayoutId(int position) {
		return R.layout.item_nearby_person;
	}

	@Override
	public Object createViewHolder(View convertView, int position) {
		return new ViewHolder(convertView);
	}

	@Override
	public void showItemData(Object holder, int position, final User data) {
		final ViewHolder viewHolder = (ViewHolder) holder;


		UITool.setIcon(data.icon, viewHolder.ivHead);
		// UITool.setName picks the shown text from name, alias and nick.
		UITool.setName(viewHolder.nametv, data.name, data.alias, data.nick);
		// An empty or null dist shows fallback text saying the user has not uploaded a location.
		viewHolder.distancetv.setText(!TextUtils.isEmpty(data.dist)?data.dist:"对方没有上传具体位置");
		
		
		viewHolder.item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MeInfoActivity.start(mBaseActivity, data.accId);
			}
		});

	}
	
	class ViewHolder {
		ImageView ivHead;
		TextView nametv, distancetv;
		LinearLayout item;
		
		public ViewHolder(View view) {
			ivHead = (ImageView) view.findViewById(R.id.ivHead);
			nametv = (TextView) view.findViewById(R.id.name_tv);
			// The sex field is hidden for every row of this list.
			view.findViewById(R.id.sex_tv).setVisibility(View.GONE);
			distancetv=(TextView) view.findViewById(R.id.distance_tv);
			item=(LinearLayout) view.findViewById(R.id.item);
		}
	}

}
