/*
 * Lists the user's schools fetched by ImomAddClient.mySchool and hands their names back to the
 * caller when the screen closes. getMySchool refills mList, which the adapter reads. It also shows
 * or hides the add row. A school is added or edited by starting ChoiceSchoolActivity; any result
 * carrying "type" triggers a reload. The title-bar back and system back both join the names with
 * "|" into "data", but only after loadOk has been set by a successful load.
 */
package com.evtavel.agent.activity.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.base.BaseCommonAdapter;
import com.evtavel.agent.adapter.base.ViewHolder;
import com.evtavel.agent.bean.SchoolBean;
import com.evtavel.agent.net.ImomAddClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

public class SelectShoolActivity extends BaseActivity {
    private ListView listViewSchool;
    private LinearLayout addSchoolLl;
    private AppTitleBar titleBar;
    /**
     * Shared with the adapter, so it is refilled in place rather than replaced.
     */
    private ArrayList<SchoolBean> mList = new ArrayList<>();
    private BaseCommonAdapter<SchoolBean> adapter;
    private View  body;
    /**
     * True while a mySchool request is in flight, so overlapping loads are dropped.
     */
    private boolean isLoadList;
    private int tag=1;
    /**
     * Set by the first successful load and never cleared, even if a later reload fails.
     */
    private boolean loadOk=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_shool);
        // initView must run before getMySchool, which uses the page holder and the adapter that
        // initView sets up.
        initView();
        initListence();
        getMySchool();
    }

    private void initListence() {
        addSchoolLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty item string opens the chooser for a new school; the current list is
                // passed with it.
                ChoiceSchoolActivity.start(SelectShoolActivity.this, "", JSON.toJSONString(mList), 0x72);
            }
        });
        titleBar.seTitletLeftClick(new AppTitleBar.TitleBarLeftClickListener() {
            @Override
            public void setLeftClick() {

                // Before any successful load the title-bar back does nothing at all, unlike
                // onBackPressed, which still finishes.
                if (!loadOk){
                    return;
                }else {
                    Intent intent = new Intent();
                    StringBuffer stringBuffer = new StringBuffer();
                    String schoolName="";
                    if (!Tool.isEmptyList(mList)){
                        // "schoolName" carries only the first entry, and it is added only when the
                        // list is non-empty.
                        schoolName = mList.get(0).schoolName;
                        for (int i = 0; i < mList.size(); i++) {
                            stringBuffer.append(mList.get(i).schoolName);
                            // The separator goes only between entries, so schools A, B, C give
                            // "A|B|C" with no trailing bar.
                            if (i!=mList.size()-1)
                                stringBuffer.append("|");
                        }
                        intent.putExtra("schoolName",schoolName);
                    }
                    // "data" is always set; with an empty list it is an empty string.
                    intent.putExtra("data", stringBuffer.toString());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

            }
        });
    }

    private void initView() {
        // Called first so the loading, empty and error holders exist before getMySchool shows the
        // loading view.
        initChangeHolder();
        titleBar = (AppTitleBar) findViewById(R.id.titleBar);
        body = findViewById(R.id.body);
        addSchoolLl = (LinearLayout) findViewById(R.id.add_body);
        listViewSchool = (ListView) findViewById(R.id.listViewSchool);
        listViewSchool.setAdapter(adapter = new BaseCommonAdapter<SchoolBean>(SelectShoolActivity.this, mList, R.layout.item_school_show) {
            @Override
            public void convert(ViewHolder holder, final SchoolBean item) {
                // An empty country falls back to a fixed default label.
                holder.setText(R.id.one, Tool.isEmptyStr(item.country)? "中国" :item.country );
                holder.setText(R.id.two, item.province);
                // An empty city shows the province again.
                holder.setText(R.id.three, !TextUtils.isEmpty(item.city) ? item.city : item.province);
                holder.setText(R.id.four, item.schoolName);
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped item is serialized so the chooser can edit it, alongside the
                        // whole list.
                        ChoiceSchoolActivity.start(SelectShoolActivity.this, JSON.toJSONString(item), JSON.toJSONString(mList), 0x73);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked. A child that finishes without a result gives null data
        // and causes no reload.
        if (data != null && data.hasExtra("type")) {
            getMySchool();//刷新列表
        }
    }

    public void getMySchool() {
        if (isLoadList) {
            return;
        }
        // The loading view is shown before the flag is set; a second call while loading returns
        // before reaching here.
        getChangeHolder().showLoadingView();
        isLoadList = true;
        ImomAddClient.mySchool(new Client.RequestCallback<List<SchoolBean>>() {
            @Override
            public void onSuccess(List<SchoolBean> result) {

                loadOk=true;
                getChangeHolder().showDataView(body);
                isLoadList = false;
                // Cleared and refilled rather than reassigned, because mList is the instance given
                // to the adapter in initView.
                mList.clear();
                mList.addAll(result);
                adapter.notifyDataSetChanged();
                // The add row is hidden at three or more schools: 3 gives GONE, 2 gives VISIBLE.
                if (mList.size()>=3){
                    addSchoolLl.setVisibility(View.GONE);
                }else{
                    addSchoolLl.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                // Clearing the flag on failure lets a later call retry; loadOk keeps whatever
                // value it had.
                isLoadList = false;
                getChangeHolder().showErrorView(-1);
            }

            @Override
            public void onNetError(int code) {
                isLoadList = false;
                getChangeHolder().showErrorView(-1);
            }
        });
    }

    @Override
    public void onBackPressed() {


        // Before any successful load this closes without a result. After that it returns
        // RESULT_OK. It sets only "data", never "schoolName".
        if (!loadOk){
            finish();
            return;
        }
        Intent intent = new Intent();
        StringBuffer stringBuffer = new StringBuffer();
        if (!Tool.isEmptyList(mList)){
            for (int i = 0; i < mList.size(); i++) {
                stringBuffer.append(mList.get(i).schoolName);
                if (i!=mList.size()-1)
                    stringBuffer.append("|");
            }
        }
        intent.putExtra("data", stringBuffer.toString());
        setResult(Activity.RESULT_OK, intent);
        finish();

    }
}
