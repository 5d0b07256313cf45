/*
 * Shows the districts of one city, loaded from HouseClient.getVerifyArea using the city, city id
 * and two house-type values passed in. Tapping a district name puts its name, id, verifyType and
 * verify into the launching intent, which still carries the original extras. That intent is
 * returned with result code 1081 and the screen closes. A failed request shows the shared error
 * view.
 */
package com.evtavel.agent.activity.house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.bean.house.CityVerifyArea;
import com.evtavel.agent.fragment.base.BaseFragment;
import com.evtavel.agent.net.HouseClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ChoiceDistrictActivity extends BaseActivity {
	private ListView comlv;
	/** 报备城市 */
	private String city;
	private String cityId;
	private String houseType;
	private String houseType1;
	private AppTitleBar titleBar;
	/**
	 * The launching intent, reused as the result so the caller gets back both its own extras and
	 * the chosen district.
	 */
	private Intent intent;
	/**
	 * True while a request is in flight; each callback clears it so a later call can load again.
	 */
	private boolean isLoad;
	/**
	 * Starts the screen through the fragment, so the result goes to that fragment's
	 * onActivityResult. A Context that is not a BaseActivity also gets FLAG_ACTIVITY_NEW_TASK.
	 */
	public static void start(Activity con, BaseFragment baseFragment, String city, String cityId ,String houseType, String houseType1,int requestCode) {
		Intent intent=new Intent(con,ChoiceDistrictActivity.class);
		intent.putExtra("city", city);
		intent.putExtra("cityId", cityId);
		intent.putExtra("houseType", houseType);
		intent.putExtra("houseType1", houseType1);
		if(!(con instanceof BaseActivity))
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		baseFragment.startActivityForResult(intent, requestCode);
	}
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_com);
		intent=getIntent();
		city = intent.getStringExtra("city");
		cityId = intent.getStringExtra("cityId");
		houseType = intent.getStringExtra("houseType");
		houseType1 = intent.getStringExtra("houseType1");
		DLog.log("houseType==========" + houseType +"----------"+ city+"===========" + cityId);
		ininView();
	}

	private void ininView() {
		comlv = (ListView) findViewById(R.id.com_lv);
		titleBar = (AppTitleBar) findViewById(R.id.titleBar);
		TextView titleTv=(TextView) titleBar.findViewById(R.id.titleBar_titleTv);
		titleTv.setText("选择区县");
		comlv.setVisibility(View.VISIBLE);
		initType();
	}
	private void initType() {
		// Skips the request when one is already pending.
		if(isLoad)
			return;
		isLoad=true;
		HouseClient.getVerifyArea(cityId, city, houseType, houseType1, new Client.RequestCallback<List<CityVerifyArea>>() {

			@Override
			public void onSuccess(List<CityVerifyArea> t) throws JSONException {
				isLoad=false;
				// A null or empty response becomes an empty list, so the adapter always gets a
				// non-null list.
				if(Tool.isEmptyList(t))
					t=new ArrayList<>();
				List<CityVerifyArea> list = new ArrayList<>();
				list.addAll(t);
				AreaAdapter adapter1 = new AreaAdapter(ChoiceDistrictActivity.this,list);
				comlv.setAdapter(adapter1);

			}

			@Override
			public void onStateError(int code, String msg) {
				isLoad=false;
				// Both the state and network failure paths show the error view and clear isLoad.
				getChangeHolder().showErrorView(-1);
				DLog.log("区县数据获取失败");
				DLog.log("code:" + code + "--msg:" + msg);
			}

			@Override
			public void onNetError(int code) {
				isLoad=false;
				getChangeHolder().showErrorView(-1);
				DLog.log("区县数据-网络故障");
			}
		});
	}

	private class AreaAdapter extends BaseAdapter {
		private Context mContext;
		private List<CityVerifyArea> mList = new ArrayList<>();
		public AreaAdapter(Context c, List<CityVerifyArea> list) {
			mContext = c;
			mList = list;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = View.inflate(mContext, R.layout.activity_table_item, null);

			ViewHolder cacheView = (ViewHolder) convertView.getTag();
			if (cacheView == null) {
				cacheView = new ViewHolder();
				cacheView.name = (TextView) convertView.findViewById(R.id.tv_com_name);
				convertView.setTag(cacheView);
			}
			cacheView.name.setText(mList.get(position).name);
			// The listener is set again on every bind, so a recycled row captures the current
			// position instead of the one it was first bound to.
			cacheView.name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent.putExtra("areaName",mList.get(position).name);
					intent.putExtra("areaId",mList.get(position).id);
					intent.putExtra("areaVerifyType",mList.get(position).verifyType);
					intent.putExtra("areaVerify",mList.get(position).verify);
					// 1081 is the fixed result code the caller checks; the area extras are added
					// on top of the original extras.
					setResult(1081,intent);
					finish();
				}
			});
			return convertView;
		}

		private class ViewHolder {
			TextView name;
		}
	}
}
