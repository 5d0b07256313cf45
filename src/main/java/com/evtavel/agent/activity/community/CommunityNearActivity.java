/*
 * Lists communities near the user, page by page, once a location is available. getLatLon checks
 * for a location through LocTool. If there is none, it asks LocUtil for one, then either calls
 * initData or shows a no-permission empty view. initData fetches page pg through CommunityClient
 * and appends the results to mData, which backs both the adapter and item clicks. The canNet flag
 * keeps at most one request in flight, and both refresh and the error-view retry reset pg to 1
 * before reloading.
 */
package com.evtavel.agent.activity.community;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.CommunityNearyAdapter;
import com.evtavel.agent.bean.CircleDetailInfo;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.net.CommunityClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.loc.LocTool;
import com.evtavel.agent.utlis.loc.LocUtil;
import com.evtavel.agent.utlis.umeng.Um;
import com.evtavel.agent.view.listview.XListView;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Describe:附近社区列表
 */
public class CommunityNearActivity extends BaseActivity implements XListView.IXListViewListener {
    private CommunityNearyAdapter adapter;
    private XListView mXListView;
    private AppTitleBar mAppTitleBar;

    private CommunityNearActivity context;

    private int pg = 1;

    /**
     * False while a request is pending; initData ignores calls until one of its callbacks sets it
     * back to true.
     */
    private boolean canNet = true;
    private List<CircleDetailInfo> mData = new ArrayList<>();

    public static void start(Context context) {
        start(context, CommunityNearActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_xlistview);

        Um.get().eve_nearCommunity(this);

        context = this;
        initView();
        initListence();

        getLatLon();
    }

    private void getLatLon() {
        getChangeHolder().showLoadingView();
        // With a location already known, the list loads at once. Otherwise a location request runs
        // first and the check is repeated after it succeeds. A location still missing at that
        // point shows the no-permission view, the same as a failure.
        if (LocTool.judgeHadGps()) {
            initData();
        } else {
            LocUtil.loc(this, new LocUtil.OnLocResultListener() {
                @Override public void onSuccess(LocUtil.LocBean bean) {
                    if (LocTool.judgeHadGps())
                        initData();
                    else
                        showEmtyView(1);
                }
                @Override public void onFailed(String erroStr) {
                    showEmtyView(1);
                }
            });
        }
    }

    private void initView() {
        initChangeHolder();
        mAppTitleBar = (AppTitleBar) findViewById(R.id.public_titleBar);
        mAppTitleBar.setTitle("附近社区");
        mAppTitleBar.setRightImom(R.mipmap.find_normal);
        mXListView = (XListView) findViewById(R.id.public_listView);

        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(false);
        mXListView.setXListViewListener(this);

        adapter = new CommunityNearyAdapter();
        mXListView.setAdapter(adapter);
    }

    private void initListence() {
        mAppTitleBar.setTitleRightClick(new AppTitleBar.TitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                CommmunitySearchActivity.start(context);
            }
        });

        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by one against mData, so tapping position 1 opens the
                // community at mData.get(0).
                CommuntityShowActivity.start(context, mData.get(position - 1).id);
            }
        });
    }

    public void checkNetGetData() {
        if (!canNet) return;
        canNet = false;
    }

    private void initData() {
        // Drops the call while an earlier request is pending; checkNetGetData then marks a new one
        // as pending.
        if (!canNet) return;
        checkNetGetData();
        CommunityClient.getCommunityNear(pg, new Client.RequestCallback<List<CircleDetailInfo>>() {
            @Override
            public void onSuccess(List<CircleDetailInfo> s) throws JSONException {
                canNet = true;
                if (pg == 1) {
                    mData.clear();
                    // On the first page the old items are cleared and the loading view is replaced
                    // by the list.
                    getChangeHolder().showDataView(mXListView);
                }

                mData.addAll(s);
                adapter.setData(mData);
                // A full page of 20 means more may follow: 20 results enable pull-to-load, while
                // 13 disable it.
                mXListView.setPullLoadEnable(s.size() == 20);
                if (Tool.isEmptyList(mData)) showEmtyView(2);
                // Advanced only on success, so a failed page is requested again on the next load.
                pg++;

                mXListView.stop();
            }

            @Override
            public void onStateError(int code, String errorMsg) {
                canNet = true;
                mXListView.stop();

                // Only a first-page failure swaps to the error view; later failures keep the
                // loaded list and toast instead.
                if (pg == 1) getChangeHolder().showErrorView(-1);
                else toast(errorMsg);
            }

            @Override
            public void onNetError(int code) {
                canNet = true;
                mXListView.stop();

                if (pg == 1) getChangeHolder().showErrorView(-1);
                else toast(Tool.ERROR_STE);
            }
        });
    }

    private void showEmtyView(int type) {
        // Type 2 shows the no-nearby-communities message; any other type shows the
        // no-location-permission message.
        setEmityHolderIvAndTv(-1, type == 2 ? "为查找到附近的社区" : "没有定位权限");
        getChangeHolder().showEmptyView();
    }

    @Override
    public void onRefresh() throws JSONException {
        // Resetting to page 1 makes the success callback clear mData before appending the fresh
        // results.
        pg = 1;
        initData();
    }

    @Override
    public void onLoadMore() throws JSONException {
        initData();
    }

    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        // The retry shows the loading view again and starts over from the first page, like a
        // refresh.
        getChangeHolder().showLoadingView();
        pg = 1;
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unSubscribe(this);
    }
}
