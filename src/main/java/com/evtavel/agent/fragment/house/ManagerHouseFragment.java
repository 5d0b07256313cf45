/*
 * Shows the houses the user has published, fetched page by page with HouseClient.getMinePublish
 * and displayed through HousePublishAdapter. doMain reads the origin and the type from the
 * arguments that newInstance stores. pg holds the next page to request, and mRequestSeq numbers
 * each request so that only the newest reply is applied. Refresh resets pg to 1, load-more reuses
 * the current pg, and the server's isEnd value decides whether load-more stays open.
 */
package com.evtavel.agent.fragment.house;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evtavel.agent.R;
import com.evtavel.agent.adapter.HousePublishAdapter;
import com.evtavel.agent.bean.ManagerHouse;
import com.evtavel.agent.fragment.base.BaseFragment;
import com.evtavel.agent.net.HouseClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.listview.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 类功能描述：房源管理
 */
public class ManagerHouseFragment extends BaseFragment implements XListView.IXListViewListener {

    /**
     * Stays -1 until doMain reads the arguments; it becomes 1 when the arguments lack the key.
     */
    private int fromType = -1;
    private String type;

    private XListView mXListView;
    private HousePublishAdapter mAdapter;

    /**
     * Next page to request. It starts at 1, rises after each accepted reply and is reset to 1 by
     * onRefresh.
     */
    private int pg = 1;
    private List<ManagerHouse> mData = new ArrayList<>();
    private int mRequestSeq;

    /**
     * Values go into the fragment's arguments Bundle rather than fields, so they come back when
     * the system recreates the fragment.
     */
    public static ManagerHouseFragment newInstance(int from, String type) {
        ManagerHouseFragment instance = new ManagerHouseFragment();
        Bundle args = new Bundle();
        args.putInt("fromType", from);
        args.putString("type", type);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_manager_house;
    }

    @Override
    public void doMain() {
        Bundle arguments = getArguments();
        if (null != arguments) {
            // The defaults cover only missing keys; when there are no arguments at all, fromType
            // stays -1 and type stays null.
            fromType = arguments.getInt("fromType", 1);
            type = arguments.getString("type", "sale");
        }

        initView();
        getChangeHolder().showLoadingView();
        initData();
    }

    private void initView() {
        initChangeHolder();
        mXListView = findView(R.id.public_listView);
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(true);
        mXListView.setXListViewListener(this);

        mAdapter = new HousePublishAdapter(mBaseActivity);
        mXListView.setAdapter(mAdapter);
    }

    private void initData() {
        // Every call takes a new number. A success reply whose number is no longer the latest is
        // dropped, so an older page cannot be mixed in after a refresh.
        final int seq = ++mRequestSeq;

        HouseClient.getMinePublish(type, pg, new Client.RequestCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> map) throws JSONException {
                if (seq != mRequestSeq) {
                    return;
                }
                // The data entry holds a JSON array string that is parsed into records.
                List<ManagerHouse> records = JSON.parseArray(map.get("data"), ManagerHouse.class);
                String isEnd = map.get("isEnd");

                // At this point pg still names the page just fetched, so page 1 replaces the rows
                // and any later page appends to them.
                if (pg == 1) {
                    mData.clear();
                }
                mData.addAll(records);

                if (Tool.isEmptyList(mData)) {
                    showEmityHolder();
                } else {
                    mAdapter.setData(mData);
                    getChangeHolder().showDataView(mXListView);
                }

                // pg advances only after a success, so the next pull after a failure asks for the
                // same page again.
                pg++;
                // Load-more is enabled only when isEnd is exactly "0"; any other value, or a
                // missing key, turns it off.
                mXListView.setPullLoadEnable(TextUtils.equals(isEnd, "0"));
                mXListView.stop();
            }

            @Override
            public void onStateError(int e, String m) {
                // When a later page fails, the loaded rows stay visible and the failure is
                // reported only by the toast.
                if (pg == 1) {
                    getChangeHolder().showErrorView(-1);
                }
                mXListView.stop();
                toast(m);
            }

            @Override
            public void onNetError(int e) {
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
        initData();
    }

    /**
     * 空界面
     */
    private void showEmityHolder() {
        setEmityHolderIvAndTv(R.mipmap.kong6, "您还没有发布过房源");
        getChangeHolder().showEmptyView();
    }

    /**
     * Retrying from the error view asks again for the current pg, with the loading view shown.
     */
    @Override
    protected void onErrorViewRefresh() {
        getChangeHolder().showLoadingView();
        initData();
    }
}
