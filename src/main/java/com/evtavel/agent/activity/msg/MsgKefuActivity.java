/*
 * Loads one customer-service response and shows it as a list page. onCreate builds the list and a
 * header that is not yet attached, then initData sends the request and the callback fills both. A
 * non-empty mobile400 value goes into the header, which is attached only in that case and passes
 * that number to Tool.callPhone when tapped. The customers JSON array is parsed into User rows for
 * the adapter. The change holder switches between the loading, data, empty and error views, and
 * the error view's refresh action runs initData again.
 */
package com.evtavel.agent.activity.msg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.MsgKefuAdapter;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.listview.XListView;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * @Description: 客服列表的页面
 */
public class MsgKefuActivity extends BaseActivity {

    private XListView mXListView;
    private MsgKefuAdapter mAdapter;
    private TextView mKefuHead_mobile;
    private View mHeadView;

    public static void start(BaseActivity baseActivity) {
        start(baseActivity, MsgKefuActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_xlistview);
        initView();
        initData();
    }

    private void initView() {
        initChangeHolder();
        AppTitleBar mTitleBar = (AppTitleBar) findViewById(R.id.public_titleBar);
        mTitleBar.setTitle("客服列表");
        mXListView = (XListView) findViewById(R.id.public_listView);
        // Both pull gestures are off, so the list is filled once per initData call, with no
        // paging.
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(false);

        //线上客服的headerView
        mHeadView = View.inflate(mBaseActivity, R.layout.item_kefu_head, null);
        // The header has no parent and stays off the list until a response carries a non-empty
        // mobile400.
        mKefuHead_mobile = (TextView) mHeadView.findViewById(R.id.kefuHead_mobile);

        mAdapter = new MsgKefuAdapter(mBaseActivity);
        mXListView.setAdapter(mAdapter);
    }

    /**
     * initData:(填充数据)
     */
    private void initData() {
        getChangeHolder().showLoadingView();
        OtherClient.getCustomcareTui(new Client.RequestCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> result) throws JSONException {
                // Declared final because the click listener below captures it and passes it to
                // Tool.callPhone.
                final String mobile = result.get("mobile400");
                String customers = result.get("customers");
                if (!TextUtils.isEmpty(mobile)) {
                    mKefuHead_mobile.setText(mobile);
                    mXListView.addHeaderView(mHeadView);
                    mHeadView.findViewById(R.id.kefuHead_item).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Tool.callPhone(mBaseActivity, mobile);
                        }
                    });
                }
                List<User> data = new ArrayList<>();
                // An empty or missing customers string never reaches the parser and leaves data
                // empty. For example, customers "" goes straight to the empty view with the 暂无推推客服
                // text.
                if (!TextUtils.isEmpty(customers))
                    data.addAll(JSON.parseArray(customers, User.class));

                if (!Tool.isEmptyList(data)) {
                    getChangeHolder().showDataView(mXListView);
                    mAdapter.setData(data);
                } else {
                    getChangeHolder().showEmptyView();
                    setEmityHolderIvAndTv(-1, "暂无推推客服");
                }
            }

            @Override
            public void onStateError(int code, String message) {
                // A state error shows the server message, and a network error below shows
                // Tool.ERROR_STE. Both end on the error view, whose refresh runs initData again.
                toast(message);
                getChangeHolder().showErrorView(-1);
            }

            @Override
            public void onNetError(int errorCode) {
                toast(Tool.ERROR_STE);
                getChangeHolder().showErrorView(-1);
            }
        });
    }

    @Override
    protected void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        initData();
    }
}
