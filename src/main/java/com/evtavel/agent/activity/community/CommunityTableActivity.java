/*
 * Lets the user pick one tag category under a parent id and returns it to the caller. onCreate
 * reads the parent id and table name from the intent, sets up a list without pull to refresh or
 * load more, and fetches the categories while a loading view shows. Tapping a row finishes the
 * activity with result code 106 and the chosen sort in the "sort" extra.
 */
package com.evtavel.agent.activity.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.CommunityTableActivityAdapter;
import com.evtavel.agent.bean.community.CircleSort;
import com.evtavel.agent.listencer.AdapterListener;
import com.evtavel.agent.net.CommunityClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.listview.XListView;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CommunityTableActivity extends BaseActivity {
    private AppTitleBar title;
    private XListView xListView;
    private CommunityTableActivityAdapter adapter;
    private String requestSort;
    /**
     * Rows shown by the adapter, in server order with the 全部 entry removed; adapter positions
     * index into this list.
     */
    private List<CircleSort> mSetOData = new ArrayList<>();
    private Context context;
    private String table;
    private String parentId;

    /**
     * Starts the picker for a result. The result arrives under requestCode, always with result
     * code 106.
     */
    public static void start(BaseActivity context, String parentId, String table, int requestCode) {
        Intent intent = new Intent(context, CommunityTableActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("parentId", parentId);
        intent.putExtra("table", table);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_xlistview);
        this.context = this;

        Intent intent = getIntent();
        table = intent.getStringExtra("table");
        parentId = intent.getStringExtra("parentId");

        initView();
        initData();
    }


    private void initView() {
        initChangeHolder();
        title = (AppTitleBar) findViewById(R.id.public_titleBar);
        title.setTitle("选择标签");

        xListView = (XListView) findViewById(R.id.public_listView);
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(false);

        // table goes only to the adapter; the category request uses parentId alone.
        adapter = new CommunityTableActivityAdapter(table, new AdapterListener() {
            @Override
            public void onclickItem(int position) {
                requestSort = mSetOData.get(position).sort;
                Intent intent = new Intent();
                intent.putExtra("sort", requestSort);
                setResult(106, intent);
                finish();
            }
        });
        xListView.setAdapter(adapter);
    }

    private void initData() {
        getChangeHolder().showLoadingView();

        CommunityClient.getCommonSort(parentId, new Client.RequestCallback<List<CircleSort>>() {
            @Override
            public void onSuccess(List<CircleSort> data) throws JSONException {
                getChangeHolder().showDataView(xListView);
                // Data is appended only on success, so a retry after an error does not duplicate
                // rows.
                mSetOData.addAll(data);
                if (Tool.isEmptyList(mSetOData)) {
                    getChangeHolder().showEmptyView();
                } else {
                    // Only the first entry named 全部 is removed. The break also ends the for-each
                    // right after the removal, since continuing to iterate over the modified list
                    // could throw ConcurrentModificationException.
                    for (CircleSort circleSort : mSetOData) {
                        if (TextUtils.equals(circleSort.sort, "全部")) {
                            mSetOData.remove(circleSort);
                            break;
                        }
                    }
                    adapter.setData(mSetOData);
                    // Checked again because a list holding only 全部 is empty after the removal.
                    if (Tool.isEmptyList(mSetOData)) {
                        getChangeHolder().showEmptyView();
                    }
                }
            }

            // Both error paths show the error view, and refreshing it calls initData again through
            // onErrorViewRefresh.
            @Override
            public void onStateError(int stateCode, String msg) {
                toast(msg);
                getChangeHolder().showErrorView(-1);
            }

            @Override
            public void onNetError(int netCode) {
                toast(Tool.ERROR_STE);
                getChangeHolder().showErrorView(-1);
            }
        });
    }

    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        initData();
    }
}
