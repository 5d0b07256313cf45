/*
 * Shows a paged list of nearby users, loaded only once a location source is available. initData
 * checks LocTool.judgeHadGps and either fetches right away or runs LocUtil.loc first. A location
 * failure leaves an empty view whose button opens system settings and sets gotoSystem, so onResume
 * reloads when the user comes back. getDataFromNet appends each page to mData and advances pg. The
 * shared isLoad flag covers both the location step and the request.
 */
package com.evtavel.agent.activity.msg;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONException;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.NearbyPersonAdapter;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.holder.PageChangeHolder;
import com.evtavel.agent.utlis.loc.LocTool;
import com.evtavel.agent.utlis.loc.LocUtil;
import com.evtavel.agent.utlis.umeng.Um;
import com.evtavel.agent.view.listview.XListView;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

/** 
* @ClassName: NearbyPersonActivity 
* @Description: 附近的人页面
*/
public class NearbyPersonActivity extends BaseActivity implements XListView.IXListViewListener {

	private XListView xListView;
	private NearbyPersonAdapter adapter;
	private List<User> mData = new ArrayList<User>();
	/**
	 * Holds this activity; onCreate sets it.
	 */
	public  NearbyPersonActivity context;
	/**
	 *  是否去了系统设置页面开启定位
	 */
	private boolean gotoSystem = false;

	public static void start(Context context){
		start(context,NearbyPersonActivity.class);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Um.get().eve_nearPeople(this);
		//从系统设置页面回来要请求接口展示页面
		if(gotoSystem){
			// Cleared before reloading, so a later resume without a settings visit does not fetch
			// again.
			gotoSystem = !gotoSystem;
			getChangeHolder().showLoadingView();
			initData();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_xlistview);
		context = this;
		initView();
		getChangeHolder().showLoadingView();
		initData();
	}

	private void initView() {
		initChangeHolder();
		AppTitleBar mTitleBar = (AppTitleBar) findViewById(R.id.public_titleBar);
		mTitleBar.setTitle("附近的人");
		xListView = (XListView) findViewById(R.id.public_listView);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(this);
		adapter = new NearbyPersonAdapter(mBaseActivity);
		xListView.setAdapter(adapter);
	}

	/**
	 * 是否正在加载
	 */
	private boolean isLoad = false;
	private void initData() {
		//防止重复点击
		if (isLoad)
			return;
		// Stays true through the location step and is cleared only by a network callback or by
		// onFailed.
		isLoad = true;
		if(LocTool.judgeHadGps()){
			getDataFromNet();
		}else{
			//定位返回结果
			LocUtil.loc(mBaseActivity, new LocUtil.OnLocResultListener() {
				@Override
				public void onSuccess(LocUtil.LocBean bean) {
					//定位成功 展示页面
					getDataFromNet();
				}

				@Override
				public void onFailed(String errorDesc) {
					//定位失败 去设置页面
					isLoad = false;
					// The button on this empty view is the only place that sets gotoSystem.
					getChangeHolder().showEmptyView();
					setEmityHolderIvAndTv(-1, "请到设置中开启定位");
					getChangeHolder().setEmptyButton("去定位", R.id.holder_empty_buttonTv, new PageChangeHolder.OnEmityViewListener() {
						@Override
						public void onEmityClick() {
							gotoSystem = true;
							//开启定位
							Tool.startSystemSet();
						}
					});
				}
			});

		}
	}

	/**
	 * 展示信息
	 */
	private void getDataFromNet(){
		OtherClient.nearbyPerson(pg, new Client.RequestCallback<List<User>>() {
			@Override
			public void onSuccess(List<User> result) throws JSONException {
				isLoad = false;
				// The data view is shown before the rows are added; if the combined list is still
				// empty, the check below switches to the empty view.
				if (pg == 1) {
					mData.clear();
					getChangeHolder().showDataView(xListView);
				}
				mData.addAll(result);
				adapter.setData(mData);
				// Page size is 20: a full page enables load-more, and a shorter one turns it off.
				xListView.setPullLoadEnable(result.size() == 20);
				if (Tool.isEmptyList(mData)) {
					getChangeHolder().showEmptyView();
				}
				pg++;
				xListView.stop();
			}

			@Override
			public void onStateError(int code, String message) {
				isLoad = false;
				toast(message);
				// For later pages the rows stay on screen and only the toast is shown.
				if (pg == 1)
					getChangeHolder().showErrorView(-1);
				xListView.stop();
			}

			@Override
			public void onNetError(int errorCode) {
				isLoad = false;
				toast(Tool.ERROR_STE);
				if (pg == 1)
					getChangeHolder().showErrorView(-1);
				xListView.stop();
			}
		});
	}

	private int pg = 1;

	@Override
	public void onRefresh() throws JSONException {
		// Only the page number is reset. A refresh that arrives during a load is dropped before
		// the page number is touched.
		if (isLoad)
			return;
		pg = 1;
		initData();
	}

	@Override
	public void onLoadMore() throws JSONException {
		// Keeps pg, which the last successful page already advanced, so the next page is
		// requested.
		initData();
	}

	@Override
	public void onErrorViewRefresh() {
		super.onErrorViewRefresh();
		getChangeHolder().showLoadingView();
		// Goes through onRefresh so that the retry starts again from page 1.
		onRefresh();
	}
}
