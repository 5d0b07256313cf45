/*
 * Shows a paged, pull-to-refresh list of all groups, fetched with OtherClient.searchGroup and an
 * empty keyword. pg holds the next page to request and isLoad blocks overlapping requests; a
 * refresh resets pg to 1 and load-more requests the next page. GroupChangeEvent notifications
 * change the loaded list in place: they remove a group, rename it, change its owner or mark it as
 * joined. The subscription is dropped in onDestroy.
 */
package com.evtavel.agent.activity.msg;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.AllGroupsAdapter;
import com.evtavel.agent.bean.GroupInfo;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.listencer.EventListence;
import com.evtavel.agent.listencer.rxevent.GroupChangeEvent;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.listview.XListView;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//全部的群
public class AllGroupsActivity extends BaseActivity implements XListView.IXListViewListener {
    private XListView mXListView;
    private AllGroupsAdapter adapter;
    private List<GroupInfo> mData = new ArrayList<>();
    /**
     * Starts at 1 and is increased after every successful page; page 1 replaces mData, later pages
     * append to it.
     */
    private int pg = 1;
    private boolean isLoad;
    private List<String> ids = new ArrayList<>();

    public static void start(Context context) {
        start(context, AllGroupsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_xlistview);
        initView();
        // The loading view stays until the first response switches to the data, empty or error
        // view.
        getChangeHolder().showLoadingView();
        initData();
        subGroupChange();
    }

    private void initView() {
        initChangeHolder();
        AppTitleBar public_titleBar = (AppTitleBar) findViewById(R.id.public_titleBar);
        public_titleBar.setTitle("全部的群");
        mXListView = (XListView) findViewById(R.id.public_listView);
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(true);
        mXListView.setXListViewListener(this);
        adapter = new AllGroupsAdapter(mBaseActivity);
        mXListView.setAdapter(adapter);
    }

    private void initData() {
        if (isLoad) {
            return;
        }
        isLoad = true;
        OtherClient.searchGroup("", pg, new Client.RequestCallback<List<GroupInfo>>() {
            @Override
            public void onSuccess(final List<GroupInfo> list) {
                isLoad = false;
                if (pg == 1) {
                    mData.clear();
                    // Only page 1 clears old rows and switches to the data view; a later page just
                    // appends rows.
                    getChangeHolder().showDataView(mXListView);
                }
                mData.addAll(list);
                adapter.setData(mData);
                if (Tool.isEmptyList(mData)) {
                    // Checked after appending, so the empty view appears only when no groups are
                    // loaded at all.
                    getChangeHolder().showEmptyView();
                }
                // Load-more stays enabled only when this page held exactly 20 groups; e.g. 20 rows
                // enable it, 13 rows disable it.
                mXListView.setPullLoadEnable(list.size() == 20);
                pg++;
                mXListView.stop();
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoad = false;
                getChangeHolder().showErrorView(-1);
            }

            @Override
            public void onNetError(int netState) {
                isLoad = false;
                getChangeHolder().showErrorView(-1);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Ignored while a request is running, so pg is not reset under a page that is still
        // loading.
        if (isLoad) {
            return;
        }
        pg = 1;
        onLoadMore();
    }

    @Override
    public void onLoadMore() {
        initData();
    }

    /**
     * Retry from the error view shows the loading view again and reloads from page 1.
     */
    @Override
    protected void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unSubscribe(this);
    }

    private void subGroupChange() {
        Tool.subEvent(this, 0L, new GroupChangeEvent(), new EventListence<GroupChangeEvent>() {
            @Override
            public void callBack(GroupChangeEvent event) {
                int eventType = event.type;
                final String tid = event.groupId;
                // Event types 2 and 3 remove the group, 4 renames it, 5 changes its owner and 6
                // marks it as joined; any other type is ignored.
                switch (eventType) {
                    case 2:
                    case 3:
                        Iterator<GroupInfo> iterator = mData.iterator();
                        while (iterator.hasNext()) {
                            GroupInfo next = iterator.next();
                            if (TextUtils.equals(next.tid, tid)) {
                                // Removes from mData, not through the iterator, then breaks at
                                // once so the iterator is never used after the list changes; only
                                // the first group with this tid is removed.
                                mData.remove(next);
                                adapter.setData(mData);
                                break;
                            }
                        }
                        if (Tool.isEmptyList(mData)) {
                            getChangeHolder().showEmptyView();
                        }
                        break;
                    case 4:
                        String groupName = event.groupName;
                        for (GroupInfo groupInfo : mData) {
                            if (TextUtils.equals(groupInfo.tid, tid)) {
                                groupInfo.name = groupName;
                                adapter.setData(mData);
                                // Returns after the first matching group, so at most one entry is
                                // updated; if no tid matches, the list is left unchanged.
                                return;
                            }
                        }
                        break;
                    case 5:
                        String accid = event.groupOwerAccId;
                        for (GroupInfo groupInfo : mData) {
                            if (TextUtils.equals(groupInfo.tid, tid)) {
                                groupInfo.owner = accid;
                                adapter.setData(mData);
                                return;
                            }
                        }
                        break;
                    case 6:
                        //已经退了群，加行了群
                        for (GroupInfo groupInfo : mData) {
                            if (TextUtils.equals(groupInfo.tid, tid)) {
                                // isIn is set to "1" to mark the group as joined, and the adapter
                                // is given the list again.
                                groupInfo.isIn = "1";
                                adapter.setData(mData);
                                return;
                            }
                        }
                        break;
                }
            }
        });
    }

}
