/*
 * Loads the user's block list from the server into an adapter and moves the holder among loading,
 * empty, data and error views. A result for request code 4008 can remove an entry through the
 * adapter. Refreshing from the error view reloads the list.
 */
package com.evtavel.agent.activity.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.BlackListAdapter;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.listview.XListView;

import java.util.List;

public class BlackListActivity extends BaseActivity {
	private XListView lv;
	private BlackListAdapter adapter;

	public static void start(Context context) {
		start(context, BlackListActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_black_list);

		initView();
		initData();
	}

	private void initView() {
		initChangeHolder();

		lv = (XListView) findViewById(R.id.black_listView);
		lv.setPullRefreshEnable(false);
		lv.setPullLoadEnable(false);
		adapter = new BlackListAdapter(this);
		lv.setAdapter(adapter);
	}

	private void initData() {
		// Shown on every call, including retries from the error view.
		getChangeHolder().showLoadingView();
		OtherClient.blackList(new Client.RequestCallback<List<User>>() {
			@Override
			public void onSuccess(List<User> t) {
				// Replaces the adapter's data with the server result.
				adapter.setData(t);
				adapter.notifyDataSetChanged();
				if(Tool.isEmptyList(t)) {
					setEmityHolderIvAndTv(-1, "未添加黑名单人员");
					getChangeHolder().showEmptyView();
				} else {
					getChangeHolder().showDataView(lv);
				}
			}

			@Override
			public void onStateError(int code, String msg) {
				getChangeHolder().showErrorView(-1);
				toast(msg);
			}

			@Override
			public void onNetError(int msg) {
				getChangeHolder().showErrorView(-1);
				toast(Tool.ERROR_STE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK) {
			// Only an OK result for 4008 whose "black" extra is false removes an entry; a missing
			// extra defaults to true and leaves the list as it is.
			if(requestCode == 4008) {
				if(!data.getBooleanExtra("black", true)) {
					adapter.removeBlack();
				}
			}
		}
	}

	@Override
	protected void onErrorViewRefresh() {
		super.onErrorViewRefresh();
		// Retry re-runs the full load, including the loading view.
		initData();
	}
}
