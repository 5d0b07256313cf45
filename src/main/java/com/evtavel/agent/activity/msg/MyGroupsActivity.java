/*
 * Shows a paged list of the groups of the account passed as fAccId, with pending join applications
 * placed on top when that account is the signed-in user. onCreate clears the stored unread
 * markers, posts MineUnreadEvent, then runs initData. Each successful page is appended to mData
 * and then calls applyJoinGroup, which fetches the application list once per refresh cycle and
 * chooses between the empty and data views. The field type, shared by the title-bar click handler
 * and the ignore flow, decides whether the right button creates a group (1) or ignores every
 * application in tids (2). GroupChangeEvent messages from RxBus patch or reload mData while the
 * page is alive, and onDestroy unsubscribes them.
 */
package com.evtavel.agent.activity.msg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.nim.uikit.evtavel.LocalValue;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.MyGroupsAdapter;
import com.evtavel.agent.bean.GroupInfo;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.listencer.EventListence;
import com.evtavel.agent.listencer.rxevent.GroupChangeEvent;
import com.evtavel.agent.listencer.rxevent.MineUnreadEvent;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.listview.XListView;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description: 我的群
 */
public class MyGroupsActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView mXListView;
    private MyGroupsAdapter mAdapter;
    private List<GroupInfo> mData = new ArrayList<>();
    private AppTitleBar mAppTitleBar;
    private String tids;//群申请列表的群id拼串,全部忽略时使用
    private boolean isMyGroups;//是不是我自己的群
    private String fAccId;//查询该用户的群 传入自己的accid时显示群申请 他人时隐藏群申请和标题栏右侧按钮
    /**
     * Guards ignoreAll so that a second tap during the request is dropped; every callback outcome
     * clears it.
     */
    private boolean isLoadIg;
    /**
     * True while a myGroups request is in flight; initData and onRefresh return early while it is
     * set, and each callback clears it.
     */
    private boolean isLoad;
    private boolean hadApplyJoinGroup = false;//已经加载过 群申请列表

    public static void start(Context context, String fAccId) {
        Intent intent = new Intent(context, MyGroupsActivity.class);
        intent.putExtra("fAccId", fAccId);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, because
        // there is no current task to join.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_xlistview);
        //进入我的群列表消除未读数
        LocalValue.deleteString("unread_mygroup" + UserInfoValue.get().accid);
        LocalValue.deleteString("unread_mygroup_content" + UserInfoValue.get().accid);
        RxBus.getInstance().post(new MineUnreadEvent());
        fAccId = getIntent().getStringExtra("fAccId");
        isMyGroups = TextUtils.equals(fAccId, UserInfoValue.get().accid);
        initView();
        getChangeHolder().showLoadingView();
        initData();
        subGroupChange();
    }

    private void initView() {
        initChangeHolder();
        mAppTitleBar = (AppTitleBar) findViewById(R.id.public_titleBar);
        mAppTitleBar.setTitle("我的群");
        mAppTitleBar.setRightText("创建群");
        // Type 1 means the right button creates a group; it becomes 2 only when applications are
        // shown.
        type = 1;
        mXListView = (XListView) findViewById(R.id.public_listView);
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(true);
        mXListView.setXListViewListener(this);
        mAdapter = new MyGroupsAdapter(this);
        mXListView.setAdapter(mAdapter);
        mAppTitleBar.setTitleRightClick(new AppTitleBar.TitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                // Type 2 passes the comma-joined tids built in applyJoinGroup; a type other than 1
                // or 2 does nothing.
                if (type == 2) {
                    ignoreAll(tids);
                } else if (type == 1) {
                    GroupCreateActivity.start(MyGroupsActivity.this);
                }
            }
        });
    }

    /**
     * IXListViewListener
     */
    @Override
    public void onRefresh() {
        // Resetting the flag makes page 1 fetch the application list again. Load more keeps it set
        // and skips that fetch. A refresh that arrives during a load is dropped before either is
        // touched.
        if (isLoad)
            return;
        hadApplyJoinGroup = false;
        pg = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        // Leaves pg and hadApplyJoinGroup as they are, so it requests the next page and skips the
        // application fetch.
        initData();
    }

    /**
     * Next page to request, starting at 1. It is incremented only after a successful page, so a
     * failed load asks for the same page again.
     */
    private int pg = 1;

    private void initData() {
        //防止重复点击
        if (isLoad)
            return;
        isLoad = true;
        OtherClient.myGroups(pg, fAccId, new Client.RequestCallback<List<GroupInfo>>() {
            @Override
            public void onSuccess(List<GroupInfo> result) {
                isLoad = false;
                // Page 1 replaces the whole list, including any application rows inserted earlier;
                // applyJoinGroup adds those back when it runs.
                if (pg == 1) {
                    mData.clear();
                }
                // Marks these rows as group entries (type 1), unlike application rows, which are
                // marked 2.
                for (GroupInfo groupInfo : result)
                    groupInfo.type = 1;
                mData.addAll(result);
                mAdapter.setData(mData);
                // A full page of 20 means more may follow. For example, 20 rows enable load-more
                // and 13 rows disable it.
                mXListView.setPullLoadEnable(result.size() == 20);
                pg++;
                mXListView.stop();
                //加载群申请列表
                applyJoinGroup();
            }

            @Override
            public void onStateError(int code, String message) {
                isLoad = false;
                // Only a failed first page replaces the screen with the error view; failed later
                // pages keep the rows already shown.
                if (pg == 1)
                    getChangeHolder().showErrorView(-1);
                mXListView.stop();
            }

            @Override
            public void onNetError(int errorCode) {
                isLoad = false;
                if (pg == 1)
                    getChangeHolder().showErrorView(-1);
                mXListView.stop();
            }
        });
    }

    @Override
    protected void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        // Unlike onRefresh, this does not clear hadApplyJoinGroup; the application callbacks clear
        // it themselves on failure.
        pg = 1;
        getChangeHolder().showLoadingView();
        initData();
    }

    /**
     * 获取群申请信息
     */
    private void applyJoinGroup() {
        // Runs once per refresh cycle. The flag is set before the request and cleared only by
        // onRefresh or a failed callback, so later pages skip this call.
        if (hadApplyJoinGroup)
            return;
        hadApplyJoinGroup = true;
        OtherClient.applyJoinGroup(new Client.RequestCallback<List<GroupInfo>>() {
            @Override
            public void onSuccess(List<GroupInfo> bean) {
                StringBuilder sb = new StringBuilder();
                for (GroupInfo b : bean) {
                    b.type = 2;
                    // Each tid gets a trailing comma, and the last one is cut off below. For
                    // example, tids x and y give "x,y," and then "x,y". With no applications sb
                    // stays empty and tids keeps its earlier value.
                    sb.append(b.tid + ",");
                }
                //所有群id串
                if (!Tool.isEmptyStr(sb.toString())) {
                    sb.deleteCharAt(sb.length() - 1);
                    tids = sb.toString();
                }
                //不是我的群组群列表就不用 插入新群申请
                if (isMyGroups) {
                    if (!Tool.isEmptyList(bean)) {
                        // Applications are inserted at index 0 so they sit above the group rows.
                        mData.addAll(0, bean);
                        //显示全部忽略按钮
                        mAppTitleBar.setRightText("全部忽略");
                        type = 2;
                    }
                } else {
                    // Viewing another account's groups clears the right button text.
                    mAppTitleBar.setRightText("");
                }
                mAdapter.setData(mData);
                // The empty or data view is chosen here rather than in initData, so it reflects
                // both lists after the first page.
                if (Tool.isEmptyList(mData)) {
                    getChangeHolder().showEmptyView();
                } else {
                    getChangeHolder().showDataView(mXListView);
                }
            }

            @Override
            public void onStateError(int code, String message) {
                // Clearing the flag lets the next page or refresh request the applications again.
                hadApplyJoinGroup = false;
                getChangeHolder().showErrorView(-1);
            }

            @Override
            public void onNetError(int errorCode) {
                hadApplyJoinGroup = false;
                getChangeHolder().showErrorView(-1);
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Removes the subscription that subGroupChange registered for this activity.
        RxBus.getInstance().unSubscribe(this);
        super.onDestroy();
    }

    private void ignoreAll(String tids) {
        if (isLoadIg)
            return;
        isLoadIg = true;
        OtherClient.ignoreAll(tids, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                isLoadIg = false;
                mAppTitleBar.setRightText("创建群");
                type = 1;
                // After the server accepts the ignore, the list reloads from page 1, including the
                // application list.
                onRefresh();
            }

            @Override
            public void onStateError(int code, String message) {
                // On failure only the guard is cleared; type stays 2, so the user can tap again.
                isLoadIg = false;
            }

            @Override
            public void onNetError(int errorCode) {
                isLoadIg = false;
            }
        });
    }


    /**
     * @Description: 刷新标题栏右边的按钮为创建群按钮
     */
    public void setTitleBarRightText() {
        mAppTitleBar.setRightText("创建群");
        type = 1;
    }

    /**
     * -1 until initView sets it to 1; the title-bar click handler reads it.
     */
    private int type = -1;

    /**
     * 所有群变动
     */
    private void subGroupChange() {
        Tool.subEvent(this, 0, new GroupChangeEvent(), new EventListence<GroupChangeEvent>() {
            @Override
            public void callBack(GroupChangeEvent event) {
                int t = event.type;
                String groupId = event.groupId;
                switch (t) {
                    case 2://退群
                    case 3://解散
                        // The loop breaks right after the removal, so the for-each iterator never
                        // advances over the changed list. Only the first row with a matching tid
                        // is removed.
                        for (GroupInfo groupInfo : mData) {
                            if (TextUtils.equals(groupInfo.tid, groupId)) {
                                mData.remove(groupInfo);
                                //更新群列表
                                mAdapter.setData(mData);
                                break;
                            }
                        }
                        // The empty view appears when the last row is removed; a list that still
                        // has rows keeps its current view.
                        if (Tool.isEmptyList(mData)) {
                            getChangeHolder().showEmptyView();
                        }
                        break;
                    // A joined group is not patched in. Instead the whole list reloads through
                    // onRefresh, which returns without reloading while a load is running.
                    case 1://加入一个群
                        //更新群列表
                        MyGroupsActivity.this.onRefresh();
                        break;
                    case 4:  //修改群名称
                        String groupName = event.groupName;
                        for (GroupInfo groupInfo : mData) {
                            if (TextUtils.equals(groupInfo.tid, groupId)) {
                                groupInfo.name = groupName;
                                //更新群列表
                                mAdapter.setData(mData);
                                break;
                            }
                        }
                        break;
                    case 5://群转让了
                        String groupOwerAccId = event.groupOwerAccId;
                        for (GroupInfo groupInfo : mData) {
                            if (TextUtils.equals(groupInfo.tid, groupId)) {
                                groupInfo.owner = groupOwerAccId;
                                //更新群列表
                                mAdapter.setData(mData);
                                break;
                            }
                        }
                        break;
                    case 6://处理完了一条群验证
                        for (GroupInfo groupInfo : mData) {
                            if (TextUtils.equals(groupInfo.tid, groupId)) {
                                // The row with this tid gets isIn "1" and stays in the list.
                                groupInfo.isIn = "1";
                                //更新群列表
                                mAdapter.setData(mData);
                                break;
                            }
                        }
                        break;
                }
            }
        });
    }
}
