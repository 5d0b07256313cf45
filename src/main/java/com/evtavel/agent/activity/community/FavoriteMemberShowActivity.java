/*
 * Shows the paged list of members who liked a post, fetched by post id and parentType through
 * CommunityClient.getCommonUp and displayed with MemberShowAdapter. pg is the next page to fetch:
 * it starts at 1, rises after each successful page, and goes back to 1 on refresh. The first page
 * switches the holder between the loading, data, empty and error views. Later pages only append
 * rows, or on error only call stop on the list. Loading more is enabled only after a page that
 * returned exactly 20 members.
 */
package com.evtavel.agent.activity.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.MemberShowAdapter;
import com.evtavel.agent.bean.Member;
import com.evtavel.agent.net.CommunityClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.listview.XListView;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class FavoriteMemberShowActivity extends BaseActivity implements XListView.IXListViewListener {

    private String mid;//帖子id
    private String parentType;
    private AppTitleBar mTitleBar;
    private XListView mXListView;

    private List<Member> mData = new ArrayList<>();
    private MemberShowAdapter mAdapter;
    private int pg = 1;
    private boolean isLoad = false;

    public static void start(Context c, String mid, String parentType) {
        Intent intent = new Intent(c, FavoriteMemberShowActivity.class);
        // Any context other than a BaseActivity gets FLAG_ACTIVITY_NEW_TASK, which Android
        // requires when an activity is started from a context that is not an activity.
        if (!(c instanceof BaseActivity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("mid", mid);
        intent.putExtra("parentType", parentType);
        c.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_xlistview);
        mid = getIntent().getStringExtra("mid");
        parentType = getIntent().getStringExtra("parentType");
        initView();
        // initView calls initChangeHolder, so it has to run before the loading view is shown.
        getChangeHolder().showLoadingView();
        initData();
    }

    private void initView() {
        initChangeHolder();
        mTitleBar = (AppTitleBar) findViewById(R.id.public_titleBar);
        mTitleBar.setTitle("点赞列表");

        mXListView = (XListView) findViewById(R.id.public_listView);
        // Both pull gestures start disabled; onSuccess turns load-more on when a full page
        // arrives.
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(false);
        mXListView.setXListViewListener(this);
        mAdapter = new MemberShowAdapter(mBaseActivity);
        mXListView.setAdapter(mAdapter);
    }

    private void initData() {
        CommunityClient.getCommonUp(mid, pg, parentType, new Client.RequestCallback<List<Member>>() {
            @Override
            public void onSuccess(List<Member> result) throws JSONException {
                isLoad = false;
                // Page 1 replaces the list and swaps the loading view for the list; later pages
                // append to it.
                if (pg == 1) {
                    mData.clear();
                    getChangeHolder().showDataView(mXListView);
                }
                mData.addAll(result);
                mAdapter.setData(mData);
                // A page of exactly 20 means more may follow. For example, 20 results enable
                // load-more and 13 disable it.
                mXListView.setPullLoadEnable(result.size() == 20 ? true : false);
                if (Tool.isEmptyList(mData)) {
                    showEmity();
                }
                // pg rises only on success, so after a failed load-more the next try asks for the
                // same page.
                pg++;
                mXListView.stop();
            }

            @Override
            public void onStateError(int error, String msg) {
                toast(msg);
                // A first-page failure shows the error view, whose refresh goes through
                // onErrorViewRefresh; a later failure keeps the rows already loaded.
                if (pg == 1) {
                    getChangeHolder().showErrorView(-1);
                } else {
                    mXListView.stop();
                }
            }

            @Override
            public void onNetError(int error) {
                toast(Tool.ERROR_STE);
                if (pg == 1) {
                    getChangeHolder().showErrorView(-1);
                } else {
                    mXListView.stop();
                }
            }
        });
    }

    private void showEmity() {
        getChangeHolder().showEmptyView();
    }

    @Override
    public void onRefresh() throws JSONException {
        // Resetting to page 1 makes the next success clear mData before adding.
        pg = 1;
        initData();
    }

    @Override
    public void onLoadMore() throws JSONException {
        initData();
    }

    @Override
    protected void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        initData();
    }

}
