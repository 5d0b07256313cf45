/*
 * Loads job names from the server into a list and, on tap, sends the tapped name as the "job"
 * field. It then returns the name to the caller with RESULT_OK under the "data" key. Unlike the
 * other editors, it extends BaseActivity directly and sets its own title. Control runs from
 * onCreate to initialize, then initType fetches the list and builds the adapter, and a tap calls
 * initOk, which finishes the screen on success. isLoad prevents overlapping list requests.
 */
package com.evtavel.agent.activity.mine.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.base.BaseCommonAdapter;
import com.evtavel.agent.adapter.base.ViewHolder;
import com.evtavel.agent.bean.community.CircleSort;
import com.evtavel.agent.bean.mine.Info;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.net.PersonDataClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

public class EditJobActivity extends BaseActivity {
    //listview控件
    private ListView comlv;
    //职业列表是否正在加载
    private boolean isLoad;


    private AppTitleBar titleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_com);
        initialize();
    }

    //控件初始化
    private void initialize() {
        comlv = (ListView) findViewById(R.id.com_lv);
        titleBar = (AppTitleBar) findViewById(R.id.titleBar);
        TextView tvTitle = (TextView) titleBar.findViewById(R.id.titleBar_titleTv);
        tvTitle.setText("职业");
        comlv.setVisibility(View.VISIBLE);
        initType();
    }

    //获取职业信息列表
    private void initType() {
        // A repeat call while a request is still pending returns at once, so only one list request
        // runs at a time.
        if (isLoad)
            return;
        isLoad = true;
        PersonDataClient.jobSort(new Client.RequestCallback<List<CircleSort>>() {
            @Override
            public void onSuccess(List<CircleSort> data) {
                isLoad = false;
                // When the list is reported empty, an empty list replaces it, so the adapter gets
                // a list to show and the list simply has no rows.
                if (Tool.isEmptyList(data)) {
                    data = new ArrayList<>();
                }
                // The adapter gets a copy, while the click handler indexes the original list. Both
                // hold the same items in the same order, so a tapped position maps to the same
                // entry in either.
                final List<CircleSort> job = data;
                List<CircleSort> s = new ArrayList<>();
                s.addAll(data);
                FuncSortAdapter adapter = new FuncSortAdapter(EditJobActivity.this, s, R
                        .layout.activity_table_item);
                comlv.setAdapter(adapter);
                comlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        initOk(job.get(position).sort);
                    }
                });
            }

            @Override
            public void onStateError(int errorCode, String message) {
                isLoad = false;
                // Both failure paths show the base error view and reset isLoad, and the list stays
                // without an adapter.
                getChangeHolder().showErrorView(-1);
                DLog.log("活动类型获取失败");
            }


            @Override
            public void onNetError(int code) {
                isLoad = false;
                getChangeHolder().showErrorView(-1);
                DLog.log("活动类型-网络故障");
            }
        });
    }

    //编辑信息
    private void initOk(final String sort) {
        // The account id comes from the global user info, because this class does not extend the
        // base editor that provides user.
        PersonDataClient.editInfo(UserInfoValue.get().accid, UserInfoValue.get().access_token, "job", sort,
                new Client.RequestCallback<Info>() {
                    @Override
                    public void onSuccess(Info info) throws JSONException {
                        // Success returns the chosen name to the caller under "data" and closes.
                        // On failure the screen stays open for another tap.
                        Intent it = new Intent();
                        it.putExtra("data", sort);
                        setResult(Activity.RESULT_OK, it);
                        finish();
                    }

                    @Override
                    public void onStateError(int errorCode, String message) {
                        toast(message == null ? "server error " : message);
                    }

                    @Override
                    public void onNetError(int code) {
                        DLog.log("网络故障");
                        toast("网络故障");
                    }
                });
    }

    /**
     * Binds each entry's sort name to the single text view of each list row.
     */
    public class FuncSortAdapter extends BaseCommonAdapter<CircleSort> {
        public FuncSortAdapter(Context context, List<CircleSort> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder viewHolder, CircleSort item) {
            viewHolder.setText(R.id.tv_com_name, item.sort);
        }
    }
}
