/*
 * Shows the groups the user's friends have joined, using one OtherClient.groupFriends request that
 * fills a list where refresh and load-more are both turned off. A non-empty result goes to the
 * adapter, and an empty one shows a text-only empty view. Any error shows the error view, and its
 * retry runs the same request again.
 */
package com.evtavel.agent.activity.msg;

import android.content.Context;
import android.os.Bundle;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.FriendsGroupdAdapter;
import com.evtavel.agent.bean.GroupInfo;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.listview.XListView;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.List;

/**
 * 朋友加入的群
 */
public class FriendsGroupActivity extends BaseActivity {
    /**
     * Holds this activity for use as the adapter's context.
     */
    private FriendsGroupActivity context;
    private XListView mXListView;
    private FriendsGroupdAdapter mAdapter;

    public static void start(Context context) {
        start(context, FriendsGroupActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_xlistview);
        context = this;
        initView();
        initData();
    }

    private void initView() {
        initChangeHolder();

        AppTitleBar appTitleBar = (AppTitleBar) findViewById(R.id.public_titleBar);
        appTitleBar.setTitle("朋友加入的群");
        mXListView = (XListView) findViewById(R.id.public_listView);
        // With both pull actions off, the error view's retry is the only way to reload.
        mXListView.setPullLoadEnable(false);// 加载更多
        mXListView.setPullRefreshEnable(false);// 刷新
        mAdapter = new FriendsGroupdAdapter(context);
        mXListView.setAdapter(mAdapter);
    }

    private void initData() {
        // The list is shown before the request returns, so no loading view appears.
        getChangeHolder().showDataView(mXListView);
        OtherClient.groupFriends(new Client.RequestCallback<List<GroupInfo>>() {
            @Override
            public void onSuccess(List<GroupInfo> value) {
                if (!Tool.isEmptyList(value)) {
                    mAdapter.setData(value);
                } else {
                    // -1 is passed instead of an image resource, so the empty view shows only the
                    // text.
                    setEmityHolderIvAndTv(-1, "朋友加入的群暂无内容");
                    getChangeHolder().showEmptyView();
                }
            }

            @Override
            public void onStateError(int code, String error) {
                // Both error paths ignore the message and code and show the same error view.
                getChangeHolder().showErrorView(-1);
            }

            @Override
            public void onNetError(int errorType) {
                getChangeHolder().showErrorView(-1);
            }
        });
    }

    @Override
    protected void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        // Retrying runs the full request again from the data view.
        initData();
    }
}
