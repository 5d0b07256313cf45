/*
 * Shows the user's friend list one page at a time, with pull-to-refresh and load-more on an
 * XListView. Opening the screen first clears the stored unread markers for new friends and posts a
 * MineUnreadEvent so other screens can update. pg holds the next page to request and isLoad blocks
 * overlapping requests; a page-1 result replaces mData, while later pages are appended. An empty
 * result shows an invite prompt, and errors show an error view or just end the pull animation,
 * depending on the page.
 */
package com.evtavel.agent.activity.msg;

import android.content.Context;
import android.os.Bundle;

import com.netease.nim.uikit.evtavel.LocalValue;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.mine.PlusAddFriendActivity;
import com.evtavel.agent.adapter.FriendNewAdapter;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.listencer.rxevent.MineUnreadEvent;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.holder.PageChangeHolder;
import com.evtavel.agent.view.listview.XListView;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 新朋友列表
 */
public class FriendNewActivity extends BaseActivity implements XListView.IXListViewListener {
    private FriendNewAdapter adapter;
    /**
     * Holds every page loaded so far; the adapter is handed this same list after each success.
     */
    private List<User> mData = new ArrayList<>();
    private boolean isLoad = false;
    private XListView mXListView;
    /**
     * The next page to request: it starts at 1, goes up only after a successful load, and is reset
     * to 1 by a refresh or error retry.
     */
    private int pg = 1;

    public static void start(Context context) {
        start(context, FriendNewActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_xlistview);
        changeHongdian();
        initView();
        getChangeHolder().showLoadingView();
        initData();
    }

    /**
     * 清除新朋友的未读标记
     */
    private void changeHongdian() {
        // Both markers are stored per account by appending the accid to the key.
        LocalValue.deleteString("unread_myfriend" + UserInfoValue.get().accid);
        LocalValue.deleteString("unread_myfriend_content" + UserInfoValue.get().accid);

        RxBus.getInstance().post(new MineUnreadEvent());
    }

    private void initView() {
        initChangeHolder();
        AppTitleBar appTitleBar = (AppTitleBar) findViewById(R.id.public_titleBar);
        appTitleBar.setTitle("新朋友");
        appTitleBar.setRightText("添加朋友");
        appTitleBar.setTitleRightClick(new AppTitleBar.TitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                PlusAddFriendActivity.start(FriendNewActivity.this);
            }
        });
        mXListView = (XListView) findViewById(R.id.public_listView);
        // Load-more stays off until a full page arrives.
        mXListView.setPullLoadEnable(false);// 加载更多
        mXListView.setPullRefreshEnable(true);// 刷新
        mXListView.setXListViewListener(this);
        adapter = new FriendNewAdapter(this);
        mXListView.setAdapter(adapter);
    }

    /**
     * 新朋友列表
     */
    private void initData() {
        // initData is reached from onCreate, refresh, load-more and error retry; the flag makes
        // any call during a pending request a no-op.
        if (isLoad) {
            return;
        }
        isLoad = true;
        OtherClient.getFriendsList(pg, new Client.RequestCallback<List<User>>() {

            @Override
            public void onSuccess(List<User> value) {
                isLoad = false;
                if (pg == 1) {
                    mData.clear();
                    getChangeHolder().showDataView(mXListView);
                }
                mData.addAll(value);
                adapter.setData(mData);
                // The page size is 20: a page of 20 enables load-more, and a page of 7 disables it
                // because no more pages follow.
                mXListView.setPullLoadEnable(value.size() == 20);// 达到分页数量才能加载更多
                if (Tool.isEmptyList(mData)) {
                    showEmity();
                }
                // pg rises only on success, so a failed page is requested again with the same
                // number.
                pg++;
                mXListView.stop();
            }

            @Override
            public void onStateError(int code, String msg) {
                dealError(msg);
            }

            @Override
            public void onNetError(int code) {
                dealError(Tool.ERROR_STE);
            }
        });

    }

    /**
     * Page 1 failing replaces the list with the error view; a later page failing keeps the loaded
     * items and only stops the pull animation.
     */
    private void dealError(String error) {
        isLoad = false;
        toast(error);
        if (pg == 1) {
            getChangeHolder().showErrorView(-1);
        } else {
            mXListView.stop();
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() throws JSONException {
        // Resetting to page 1 makes the next success clear mData. A refresh that arrives during a
        // load is dropped before the page number is touched.
        if (isLoad) {
            return;
        }
        pg = 1;
        initData();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() throws JSONException {
        // Continues from the current pg without resetting it; isLoad inside initData drops the
        // call if a load is running.
        initData();
    }

    private void showEmity() {
        setEmityHolderIvAndTv(R.mipmap.kong13, "您还没有新好友");
        setEmityHolderButton("去邀请", new PageChangeHolder.OnEmityViewListener() {

            @Override
            public void onEmityClick() {
                ImomentInviteActivity.start(FriendNewActivity.this);
            }
        });
        getChangeHolder().showEmptyView();
    }

    @Override
    public void onErrorViewRefresh() {
        // Shows the loading view again and restarts from page 1, so the next success clears mData.
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        pg = 1;
        initData();
    }

}
