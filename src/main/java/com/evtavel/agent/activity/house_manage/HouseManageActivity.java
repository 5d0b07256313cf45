/*
 * Lists the agent's own published listings in a paged XListView with pull-to-refresh and
 * load-more. pg is the next page to request: refresh resets it to 1, load-more reuses it, and each
 * successful reply increments it. Every request takes a new sequence number, and callbacks whose
 * number is no longer the latest are dropped, so only the newest reply updates the list or the
 * holder views. On close, fromType decides which earlier publishing screens are finished too.
 */
package com.evtavel.agent.activity.house_manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.house.ChoicePropertyTypeActivity;
import com.evtavel.agent.activity.house.ReleaseTypeActivity;
import com.evtavel.agent.adapter.HousePublishAdapter;
import com.evtavel.agent.bean.ManagerHouse;
import com.evtavel.agent.net.HouseClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.ActivityManageUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.listview.XListView;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 我的房源
 */
public class HouseManageActivity extends BaseActivity implements XListView.IXListViewListener {


    /**
     * NEW_TASK is added when the context is not a BaseActivity, since Android needs it to start an
     * activity from a non-activity context.
     */
    public static void start(Context context,int fromType) {
        Intent intent = new Intent(context, HouseManageActivity.class);
        if (!(context instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("fromType",fromType);
        context.startActivity(intent);
    }

    private XListView mXListView;
    private HousePublishAdapter mAdapter;
    /**
     * The next page number to fetch, starting at 1.
     */
    private int pg = 1;//初始化pg
    /**
     * Identifies the latest list request. Replies to older requests are ignored.
     */
    private int mRequestSeq;
    private List<ManagerHouse> mData = new ArrayList<ManagerHouse>();
    /**
     * 1 or 2 selects which earlier screens finish() also closes; the intent value defaults to 1.
     */
    private int fromType = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_xlistview);
        fromType = getIntent().getIntExtra("fromType", 1);
        initView();

        getChangeHolder().showLoadingView();
        initData();
    }
    private void initView() {
        initChangeHolder();
        AppTitleBar titleBar = (AppTitleBar) findViewById(R.id.public_titleBar);
        titleBar.setTitle("我的房源");
        titleBar.seTitletLeftClick(new AppTitleBar.TitleBarLeftClickListener() {

            @Override
            public void setLeftClick() {
                finish();
            }
        });
        mXListView = (XListView) findViewById(R.id.public_listView);
        // Load-more stays off until a reply reports further pages.
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(true);
        mXListView.setXListViewListener(this);

        mAdapter = new HousePublishAdapter(mBaseActivity);
        mXListView.setAdapter(mAdapter);
    }

    private void initData() {
        // For example, if a load-more takes seq 2 and a refresh then takes seq 3, a late reply for
        // seq 2 is ignored.
        final int seq = ++mRequestSeq;
        HouseClient.getMinePublish("", pg, new Client.RequestCallback<Map<String, String>>() {

            @Override
            public void onStateError(int stateCode, String message) {
                if (seq != mRequestSeq) {
                    return;
                }
                // Only a first-page failure replaces the screen with the error view; a later page
                // failure keeps the list and just shows a toast.
                if (pg == 1) {
                    getChangeHolder().showErrorView(-1);
                }
                mXListView.stop();
                toast(message);
            }

            @Override
            public void onSuccess(Map<String, String> result) throws JSONException {
                if (seq != mRequestSeq) {
                    return;
                }
                List<ManagerHouse> data = JSON.parseArray(result.get("data"), ManagerHouse.class);
                String isEnd = result.get("isEnd");
                // Page 1 replaces the accumulated list, while later pages append to it.
                if (pg == 1) {
                    mData.clear();
                    getChangeHolder().showDataView(mXListView);
                }
                mData.addAll(data);
                mAdapter.setData(mData);
                if(Tool.isEmptyList(mData)){//显示空布局
                    showEmityHolder();
                }
                pg++;
                // An isEnd of "0" means more pages exist; any other or missing value turns
                // load-more off.
                mXListView.setPullLoadEnable(TextUtils.equals(isEnd, "0"));
                // Stops the refresh or load-more indicator in every outcome.
                mXListView.stop();
            }

            @Override
            public void onNetError(int netCode) {
                if (seq != mRequestSeq) {
                    return;
                }
                if (pg == 1) {
                    getChangeHolder().showErrorView(-1);
                }
                mXListView.stop();
                toast(Tool.ERROR_STE);
            }
        });
    }


    @Override
    public void onRefresh() throws JSONException {
        pg = 1;
        initData();
    }

    @Override
    public void onLoadMore() throws JSONException {
        // Requests pg, which is already the next page after the last success and stays the same
        // after a failure, so a retry asks for the same page.
        initData();
    }

    private void showEmityHolder(){
        setEmityHolderIvAndTv(R.mipmap.kong6, "您还没有发布过房源");
        getChangeHolder().showEmptyView();
    }

    @Override
    protected void onErrorViewRefresh() {
        getChangeHolder().showLoadingView();
        initData();
    }

    @Override
    public void finish() {
        // fromType 1 also closes ChoicePropertyTypeActivity, and 2 closes ReleaseTypeActivity as
        // well; other values close only this screen.
        if(fromType == 1){
            ActivityManageUtil.finishActivity(ChoicePropertyTypeActivity.class);
        }else if(fromType == 2){
            ActivityManageUtil.finishActivity(ReleaseTypeActivity.class);
            ActivityManageUtil.finishActivity(ChoicePropertyTypeActivity.class);
        }
        super.finish();
    }
}
