/*
 * Lists people from the same hometown in the same way as the schoolmate screen. initData requests
 * page pg from ImomAddClient.customHome, takes the home city from the response while home is null,
 * and hands the User list to delateData. Once loadOk is set, the picker button opens
 * EditAddrProActivity with mode 2 and request code 111. The result is a Province in JSON. When its
 * cityName differs from home, the label is updated, pg goes back to 1, the loading view is shown
 * and the first page is fetched again.
 */
package com.evtavel.agent.activity.add;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.mine.EditAddrProActivity;
import com.evtavel.agent.bean.Province;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.net.ImomAddClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.umeng.Um;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加同乡
 */

public class AddTowneeActivity extends AddBaseActivity{
	private String home;

	@Override
	public void setTextShow() {
		cityTv.setVisibility(View.VISIBLE);
		((AppTitleBar)findViewById(R.id.titleBar)).setTitle("添加同乡");
		((TextView)findViewById(R.id.school_list_tv)).setText("家乡");
		mMGoToSelectHobby.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!loadOk)
					return;
				EditAddrProActivity.start(AddTowneeActivity.this, 2, 111);
			}
		});

	}

	@Override
	protected void initData() {
		if (!canClick) return;
		canClick = false;
		ImomAddClient.customHome(pg, new Client.RequestCallback<JSONObject>() {

			@Override
			public void onSuccess(JSONObject jsonObject) throws JSONException {
				List<User> userBeanList = JSON.parseArray(jsonObject.getString("data"), User.class);
				// home is read from the server only while it is null, so a city picked by the user
				// stays in place for later pages; an empty value shows the not-added label.
				if (home == null) {
					home = jsonObject.getString("home");
					cityTv.setText(home.equals("") ? "未添加" : home);
				}
				delateData(userBeanList);
			}

			@Override
			public void onStateError(int code, String msg) {
				showError(msg);
			}

			@Override
			public void onNetError(int code) {
				showError(null);
			}
		});
	}
	
	@Override
	protected void showEmpty() {
		setEmityHolderIvAndTv(R.mipmap.kong5, !TextUtils.isEmpty(home) ?"还没有发现你的同乡":"您暂未添加您的家乡");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 111 && resultCode == RESULT_OK) {
			Province province = JSON.parseObject(data.getStringExtra("data"), Province.class);
			// TextUtils.equals treats two nulls as equal, so picking the same city as before
			// leaves the list and page untouched.
			if(!TextUtils.equals(home,province.cityName)){
				home=province.cityName;
				cityTv.setText(home);
				//恢复默认
				pg=1;
				hadShow=false;
				getChangeHolder().showLoadingView();

				hadShow=false;
                initData();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isFirst){
			Um.get().eve_addCountryMan(this);
			isFirst=false;
		}
	}

}
