/*
 * Lists the communities the user has joined, page by page, and opens a community when its row is
 * tapped. initData fetches one page from CommunityClient.getCommunityCollectKey1 and hands mData
 * to CommunityNearyAdapter. canNet blocks overlapping requests and reqId drops answers from
 * superseded ones. Any CommunityAgenEvent reloads the list from page 1, and onDestroy ends that
 * subscription.
 */
package com.evtavel.agent.activity.community;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.CommunityNearyAdapter;
import com.evtavel.agent.bean.CircleDetailInfo;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.listencer.EventListence;
import com.evtavel.agent.listencer.rxevent.CommunityAgenEvent;
import com.evtavel.agent.net.CommunityClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.listview.XListView;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MyAttentionActivity extends BaseActivity implements XListView.IXListViewListener {

    private String accId;
    private XListView mXListView;
    private CommunityNearyAdapter mAdapter;
    /**
     * Next page to request; advanced only after a successful load.
     */
    private int pg = 1;
    /**
     * canNet is false while a request is in flight, and every callback of the latest request sets it back.
     */
    private boolean canNet = true;
    /**
     * Raised by each initData; callbacks carrying an older value return without touching state.
     */
    private int reqId;
    private List<CircleDetailInfo> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_xlistview);
        accId = UserInfoValue.get().accid;
        initView();
        getChangeHolder().showLoadingView();
        initData();
        subAgent();
    }

    private void initView() {
        initChangeHolder();
        ((AppTitleBar) findViewById(R.id.public_titleBar)).setTitle("加入的社区");
        mXListView = findViewById(R.id.public_listView);
        // Both pulls start disabled, and load-more is turned on after a full page arrives.
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(false);
        mXListView.setXListViewListener(this);
        mAdapter = new CommunityNearyAdapter();
        mXListView.setAdapter(mAdapter);
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's positions are one ahead of mData, so position - 1 picks the tapped
                // row's entry.
                CommuntityShowActivity.start(mBaseActivity, mData.get(position - 1).id);
            }
        });
    }

    private void initData() {
        if (!canNet) return;
        canNet = false;
        final int myReq = ++reqId;
        CommunityClient.getCommunityCollectKey1(pg, new Client.RequestCallback<List<CircleDetailInfo>>() {
            @Override
            public void onSuccess(List<CircleDetailInfo> result) throws JSONException {
                if (myReq != reqId) return;
                canNet = true;
                // Page 1 replaces the old rows and shows the data view before adding. If the
                // result is empty, the code below switches to the empty view with its message.
                if (pg == 1) {
                    mData.clear();
                    getChangeHolder().showDataView(mXListView);
                }
                mData.addAll(result);
                mAdapter.setData(mData);
                if (Tool.isEmptyList(mData)) {
                    setEmityHolderIvAndTv(-1, "您还未关注社区");
                    getChangeHolder().showEmptyView();
                }
                // A page of exactly 20 enables load-more, and fewer marks the last page. For
                // example, 20 rows on page 1 enables it and sets pg to 2.
                mXListView.setPullLoadEnable(result.size() == 20 ? true : false);
                pg++;
                mXListView.stop();
            }

            @Override
            public void onStateError(int stateCode, String error) {
                if (myReq != reqId) return;
                canNet = true;
                // Only a failed first page shows the error view; later failures keep the rows and
                // leave pg unchanged so the page can be retried.
                if (pg == 1) getChangeHolder().showErrorView(-1);
                toast(error);
                mXListView.stop();
            }

            @Override
            public void onNetError(int netCode) {
                if (myReq != reqId) return;
                canNet = true;
                if (pg == 1) getChangeHolder().showErrorView(-1);
                toast(Tool.ERROR_STE);
                mXListView.stop();
            }
        });
    }

    @Override
    public void onRefresh() throws JSONException {
        pg = 1;
        // Clearing canNet lets the reload start even while a request is pending, and the new reqId
        // makes that pending answer ignored.
        canNet = true;
        initData();
    }

    @Override
    public void onLoadMore() throws JSONException {
        initData();
    }

    @Override
    protected void onErrorViewRefresh() {
        // Keeps pg as is, which is 1 whenever the error view is showing, because only a failed
        // first page shows it.
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unSubscribe(this);
    }

    private void subAgent() {
        // Any event, whatever its type, reloads from page 1, with the same override of canNet as
        // onRefresh.
        Tool.subEvent(this, 500, new CommunityAgenEvent(), new EventListence<CommunityAgenEvent>() {
            @Override
            public void callBack(CommunityAgenEvent event) {
                pg = 1;
                canNet = true;
                initData();
            }
        });
    }

}
