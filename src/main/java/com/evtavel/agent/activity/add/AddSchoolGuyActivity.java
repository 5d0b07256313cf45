/*
 * Lists schoolmates page by page. initData asks ImomAddClient.schoolList for page pg, takes the
 * school name from the response while school is still null, and passes the parsed User list to
 * delateData. Once loadOk is set, tapping mMGoToSelectHobby opens SelectShoolActivity under
 * request code 111. When a different school name comes back, pg is reset to 1, pull-to-load is
 * turned back on and the list reloads. The empty-state text depends on whether school holds a
 * name.
 */
package com.evtavel.agent.activity.add;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.evtavel.agent.R;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.net.ImomAddClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.umeng.Um;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加校友
 */

public class AddSchoolGuyActivity extends AddBaseActivity{
	private String school;
	/**
	 * Lets the analytics event in onResume fire only on the first resume of this instance.
	 */
	private boolean isFirst=true;

	@Override
	public void setTextShow() {
		((AppTitleBar) findViewById(R.id.titleBar)).setTitle("添加校友");
		cityTv.setVisibility(View.VISIBLE);
		mMGoToSelectHobby.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!loadOk)
					return;
				startActivityForResult(new Intent(AddSchoolGuyActivity.this, SelectShoolActivity.class), 111);
			}
		});
	}

	@Override
	public void initData() {
		// A load starts only while canClick is true and clears it, so a call made before it is set
		// again returns without a request.
		if (!canClick) return;
		canClick = false;
		ImomAddClient.schoolList(pg, new Client.RequestCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject jsonObject) throws JSONException {
				List<User> userBeanList = JSON.parseArray(jsonObject.getString("data"), User.class);
				// The school comes from the server only while it is null, so a name picked in
				// onActivityResult is not overwritten by later pages; an empty name shows the
				// not-added label.
				if(school==null){
					school = jsonObject.getString("school");
					cityTv.setText(school.equals("")?"未添加":school);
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
		setEmityHolderIvAndTv(R.mipmap.kong4,!TextUtils.isEmpty(school)?"还没发现你的校友":"您暂未添加学校");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 111 && resultCode == RESULT_OK) {
			String s=data.getStringExtra("schoolName");
			if(!TextUtils.equals(school,s)){
				 school=s;
				//恢复默认
				cityTv.setText(school);
				pg=1;
				mXListView.setPullLoadEnable(true);
				initData();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isFirst){
			Um.get().eve_addStudent(this);
			isFirst=false;
		}
	}
}
