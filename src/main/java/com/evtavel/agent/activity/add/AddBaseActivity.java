/*
 * Shows paged lists of users in an XListView through a shared adapter; subclasses fetch pages in
 * initData and supply showEmpty and setTextShow. onCreate builds the views, shows the loading view
 * and calls initData; load-more calls initData again. Subclass callbacks pass a page to delateData
 * or a failure to showError. Both reset canClick, which subclasses clear before each request to
 * stop overlapping loads. pg names the next page, and only page-1 results replace the list or
 * switch the loading, error, empty and data views.
 */
package com.evtavel.agent.activity.add;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.AddFriendAdapter;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.listview.XListView;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public abstract class AddBaseActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * Holds every user from every page loaded so far; the adapter is always given this list.
     */
    public List<User> list = new ArrayList<>();
    public XListView mXListView;
    public AddFriendAdapter mAdapter;
    public AddBaseActivity context;
    /**
     * Next page to request; delateData increments it and subclasses set it back to 1 to reload
     * from scratch.
     */
    public int pg = 1;
    public TextView cityTv;
    public LinearLayout mMGoToSelectHobby;
    public boolean canClick = true;
    /**
     * True while the data view is on screen, so showDataView runs once rather than on every page.
     */
    public boolean hadShow=false;
    public boolean isFirst=true;
    /**
     * Becomes true once the first page has finished, whether it succeeded or failed; subclasses
     * use it to ignore taps until then.
     */
    public boolean loadOk=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_base);
        context = this;
        initView();
        getChangeHolder().showLoadingView();
        initData();
    }

    private void initView() {
        initChangeHolder();
        AppTitleBar titleBar = (AppTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle("添加校友");
        mXListView = (XListView) findViewById(R.id.baseAdd_listView);
        mXListView.setPullLoadEnable(true);
        // Only load-more is used, so onRefresh stays empty.
        mXListView.setPullRefreshEnable(false);
        mXListView.setXListViewListener(this);
        mAdapter = new AddFriendAdapter(context,1);
        mXListView.setAdapter(mAdapter);
        cityTv = (TextView) findViewById(R.id.baseAdd_cityTv);
        mMGoToSelectHobby = (LinearLayout) findViewById(R.id.baseAdd_goToSelectHobby);
        setTextShow();
    }


    @Override
    public void onRefresh() throws JSONException {
    }

    @Override
    public void onLoadMore() throws JSONException {
        initData();
    }

    protected abstract void initData();
    protected abstract void showEmpty();
    protected abstract void setTextShow();

    protected void showError(String message) {
        if (message == null) {
            toast(Tool.ERROR_STE);
        } else {
            toast(message);
        }
        canClick=true;
        mXListView.stop();
        // A failed first page replaces the screen with the error view; a failed later page keeps
        // the rows already shown.
        if (pg == 1) {
            loadOk=true;
            hadShow=false;
            getChangeHolder().showErrorView(-1);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the adapter from RxBus so it gets no events after the screen is gone.
        RxBus.getInstance().unSubscribe(mAdapter);
    }

    protected void delateData(List<User> list) {
        canClick = true;
        if (pg == 1) {
            loadOk=true;
            this.list.clear();
        }
        this.list.addAll(list);
        mAdapter.setData(this.list);
        if (Tool.isEmptyList(this.list)){
            showEmpty();
            getChangeHolder().showEmptyView();
            hadShow=false;
        }else {
            if (!hadShow) {
                hadShow = true;
                getChangeHolder().showDataView(mXListView);
            }
        }
        // Load-more stays on only when this page held exactly 20 users: 20 means another page may
        // follow, 7 means the end. It checks the page argument, not the accumulated list.
        mXListView.setPullLoadEnable(list.size()==20);
        mXListView.stop();
        // Runs after every successful page, even an empty one.
        pg++;
    }

    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        initData();
    }

}
