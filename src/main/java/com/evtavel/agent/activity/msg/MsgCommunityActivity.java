/*
 * Shows community visitor messages in a pull-to-refresh list that loads more pages. Paging uses
 * the timeLast cursor: an empty cursor requests the first page and replaces the data, and any
 * other value appends the next page. After each success the cursor is read from
 * CommunityVisitorsTool, and load-more is enabled only when the page held exactly 20 items.
 * Refresh restarts from "", while load-more and the error-view retry continue from the stored
 * cursor; the change holder switches between the loading, empty, data and error views.
 */
package com.evtavel.agent.activity.msg;

import android.os.Bundle;
import android.text.TextUtils;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.MsgCommunityAdapter;
import com.evtavel.agent.bean.CommunityVisitorBean;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.CommunityVisitorsTool;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.listview.XListView;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 消息-社区消息
 */
public class MsgCommunityActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView     mXListView;
    private MsgCommunityAdapter mAdapter;
    private List<CommunityVisitorBean> mData= new ArrayList<>(); //列表数据

    /**
     * An empty string marks a first-page request.
     */
    private String timeLast = "";

    /**
     * Delegates to BaseActivity's start overload with this class.
     */
    public static void start(BaseActivity from){
        start(from,MsgCommunityActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_xlistview);
        //初始化操作
        initView();
        initListence();

        getChangeHolder().showLoadingView();
        // timeLast is still "" here, so this first load clears and fills mData.
        initData(timeLast);
    }


    /**
     * 组件初始化
     */
    private void initView() {
        initChangeHolder();

        AppTitleBar toolbar = (AppTitleBar)findViewById(R.id.public_titleBar);
        toolbar.setTitle("社区消息");

        mXListView=(XListView)findViewById(R.id.public_listView);
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(true);
        mXListView.setXListViewListener(this);

        mAdapter = new MsgCommunityAdapter(mBaseActivity);
        mXListView.setAdapter(mAdapter);

    }


    /**
     * 监听
     */
    private void initListence(){

    }


    /**
     * 请求数据
     */
    private void initData(final String myTimeLast){

        OtherClient.getVisitorsRecode2(myTimeLast,new Client.RequestCallback<List<CommunityVisitorBean>>(){
            @Override
            public void onSuccess(List<CommunityVisitorBean> data)throws JSONException {

                // An empty cursor means refresh, so old rows are replaced instead of appended to.
                if (TextUtils.isEmpty(myTimeLast)){
                    mData.clear();
                }

                mData.addAll(data);

                if (Tool.isEmptyList(mData)){

                    getChangeHolder().showEmptyView();
                    setEmityHolderIvAndTv(-1,"暂无推送的社区访客");
                }else{
                    getChangeHolder().showDataView(mXListView);
                }

                // The next cursor is taken from the second entry CommunityVisitorsTool returns,
                // not from the received items.
                timeLast = CommunityVisitorsTool.getVisitorsRecodeTime().get(1);
                mAdapter.setData(mData);

                // Only a full page of 20 suggests more exist; a page of 13 turns load-more off.
                mXListView.setPullLoadEnable(data.size()==20);
                mXListView.stop();
            }
            @Override
            public void onNetError(int code) {

                toast(Tool.ERROR_STE);

                // The error view appears only when there is nothing to show, so rows loaded
                // earlier stay visible after a failed load-more.
                if (Tool.isEmptyList(mData)){
                    getChangeHolder().showErrorView(-1);
                }

                mXListView.stop();
            }

            @Override
            public void onStateError(int code, String error) {
                toast(error);
                if (Tool.isEmptyList(mData)){
                    getChangeHolder().showErrorView(-1);
                }

                mXListView.stop();
            }
        });
    }


    @Override
    public void onRefresh() throws JSONException {
        initData("");
    }

    @Override
    public void onLoadMore() throws JSONException {
        initData(timeLast);
    }

    @Override
    protected void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        // Retries with the stored cursor, which stays "" until a load has succeeded.
        initData(timeLast);
    }

}
