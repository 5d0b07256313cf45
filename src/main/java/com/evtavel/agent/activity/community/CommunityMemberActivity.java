/*
 * Shows the members of one community, identified by the parent id passed in the launching Intent,
 * and lets the user filter them by nickname. onCreate reads the id, builds the views, then calls
 * initData, which fetches a page of members through CommunityClient into mData, the list behind
 * the main view. Each change to the search box filters the already-loaded mData into mSearchData
 * for a second list. It also switches between the full list and the search panel, depending on
 * whether the trimmed text is empty. initListence must run after initView, since its listeners use
 * the views that initView finds.
 */
package com.evtavel.agent.activity.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.MemberAdapter;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.listencer.MyOnTextWatcher;
import com.evtavel.agent.net.CommunityClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.view.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Describe:社区成员列表
 */
public class CommunityMemberActivity extends BaseActivity implements XListView.IXListViewListener{
    private XListView mXListView;
    private View mBody;
    private ListView searshListView;
    private View secoundBody;
    private View mNullBody;//社区成员搜索没有内容
    private EditText editText;

    /**
     * Next page to request. It starts at 1 and grows only after a successful load, so pg == 1
     * inside a callback means the first load is being handled.
     */
    private int pg = 1;
    private MemberAdapter adapterSearch, mMemberAdapter;

    /**
     * Holds every member loaded so far, accumulated across pages; the search filter looks only at
     * these, not at members on pages not yet fetched.
     */
    private List<User> mData = new ArrayList<>();
    private List<User> mSearchData = new ArrayList<>();

    private String partentId;

    public static void start(Context context, String partentId) {
        Intent intent = new Intent(context, CommunityMemberActivity.class);
        // Starting an Activity from a non-Activity Context requires FLAG_ACTIVITY_NEW_TASK, or the
        // platform throws.
        if (!(context instanceof Activity)) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This key must match the one read in onCreate, or partentId ends up null.
        intent.putExtra("parentId", partentId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_member);

        partentId = getIntent().getStringExtra("parentId");
        initView();
        initListence();

        // The loading view stays until the first callback of initData replaces it with the data,
        // empty or error view.
        getChangeHolder().showLoadingView();
        initData();
    }


    private void initView() {
        initChangeHolder();
        mBody = findViewById(R.id.body);
        editText = (EditText) findViewById(R.id.editText).findViewById(R.id.edit);
        editText.setHint("请输入昵称");
        editText.clearFocus();

        secoundBody = findViewById(R.id.secoundBody);
        mNullBody = findViewById(R.id.nullBody);
        searshListView = (ListView) findViewById(R.id.searshListView);
        mXListView = (XListView) findViewById(R.id.communityMumber_xListView);
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(false);
        adapterSearch = new MemberAdapter();
        mMemberAdapter = new MemberAdapter();

        searshListView.setAdapter(adapterSearch);
        mXListView.setAdapter(mMemberAdapter);
    }

    private void initData() {
        // The -1 arguments and the "community" type are passed to the client unchanged on every
        // call; only pg varies.
        CommunityClient.getCommonMember(partentId, -1, -1, pg, -1, "community", new Client.RequestCallback<List<User>>() {
            @Override
            public void onSuccess(List<User> s) throws JSONException {
                // On the first page the list is reset and the loading view is swapped for the
                // content body; later pages only append.
                if (pg == 1) {
                    mData.clear();
                    getChangeHolder().showDataView(mBody);
                }
                mData.addAll(s);
                mMemberAdapter.setData(mData);
                // Checked after merging, so the empty view appears only when the accumulated list
                // is still empty.
                if (Tool.isEmptyList(mData))
                    getChangeHolder().showEmptyView();


                // Advanced only on success, so after a failed request the next call asks for the
                // same page again.
                pg++;
                mXListView.stop();
            }

            @Override
            public void onStateError(int code, String errorMsg) {
                // A first-page failure replaces the screen with the error view; the message is
                // toasted in every case.
                if (pg == 1)
                    getChangeHolder().showErrorView(-1);

                mXListView.stop();
                toast(errorMsg);
            }

            @Override
            public void onNetError(int code) {
                if (pg == 1)
                    getChangeHolder().showErrorView(-1);

                mXListView.stop();
                toast(Tool.ERROR_STE);
            }
        });
    }

    private void initListence() {

        editText.addTextChangedListener(new MyOnTextWatcher() {
            @Override
            public void myOnTextChanged(CharSequence s, int start, int before, int count) {

                // Reads the whole box rather than s and trims it, so input made only of spaces
                // counts as empty and shows the full list.
                String searchText = editText.getText().toString().trim();
                if (TextUtils.isEmpty(searchText)) {//隐藏搜索界面 显示列表
                    secoundBody.setVisibility(View.GONE);
                    mXListView.setVisibility(View.VISIBLE);

                    Tool.hideSoftInput(editText);//隐藏键盘
                    editText.clearFocus();//失去焦点
                } else {//显示搜索界面 隐藏列表
                    secoundBody.setVisibility(View.VISIBLE);
                    mXListView.setVisibility(View.GONE);
                }

                // Filtering reruns from scratch on every change, as a case-sensitive substring
                // test on nick. An empty search text matches every member, so clearing the box
                // refills mSearchData with all of mData.
                mSearchData.clear();
                for (User bean : mData) {
                    if (bean.nick.contains(searchText)) {
                        mSearchData.add(bean);
                    }
                }

                adapterSearch.setStr(searchText);//设置搜素文本
                adapterSearch.setData(mSearchData);

                // The two calls get opposite flags, so the no-result view and the result list swap
                // visibility together.
                boolean emptyList = Tool.isEmptyList(mSearchData);//显示暂无搜素内容或者显示列表
                UITool.setViewGoneOrVisible(emptyList, mNullBody);
                UITool.setViewGoneOrVisible(!emptyList, searshListView);
            }
        });

        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter hides the keyboard and, for non-empty text, makes sure the search panel is
                // showing; returning false lets the EditText still handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    Tool.hideSoftInput(CommunityMemberActivity.this.editText);

                    String stringExtra = CommunityMemberActivity.this.editText.getText().toString().trim();
                    if (!TextUtils.isEmpty(stringExtra)) {
                        CommunityMemberActivity.this.secoundBody.setVisibility(View.VISIBLE);
                        CommunityMemberActivity.this.mXListView.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });

        searshListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the result list drops focus from the box and hides the keyboard;
                // returning false lets the list still scroll and receive clicks.
                if (CommunityMemberActivity.this.editText.hasFocus()) {
                    CommunityMemberActivity.this.editText.clearFocus();
                    Tool.hideSoftInput(CommunityMemberActivity.this.editText);
                }
                return false;
            }
        });
    }

    @Override
    public void onRefresh() throws JSONException {
    }

    @Override
    public void onLoadMore() throws JSONException {
        // Requests the next page, since pg already points one past the last page loaded.
        initData();
    }
}
