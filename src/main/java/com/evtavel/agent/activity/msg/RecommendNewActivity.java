/*
 * Shows recommended members in a paged xListView and lets the user look up one member by an
 * 11-digit phone number. The search key and the add button both validate the number, open a wait
 * dialog and post it on RxBus. A String subscription made in onCreate runs searchMemberByMobile,
 * whose callbacks are the only place the dialog is dismissed. Three views are swapped: xListView
 * for recommendations, listView for a found member, and nullBody when the found record has an
 * empty accId. hadShowSearchBody makes back press return to the list instead of closing.
 */
package com.evtavel.agent.activity.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.CommunityPersionAdapter;
import com.evtavel.agent.bean.community.CommunityMember;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.listencer.EventListence;
import com.evtavel.agent.listencer.MyAfterTextWatcher;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.FindCircleClicent;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.umeng.Um;
import com.evtavel.agent.view.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class RecommendNewActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

    private RecommendNewActivity context;
    private int pg = 1;
    /**
     * Only the title depends on it: 1 selects one title and any other value the other; a missing
     * extra defaults to 1.
     */
    private int type = -1;
    private View nullBody;
    private View mBody;
    private ListView listView;
    private XListView xListView;
    private EditText mEditText;
    private View mEditTextButton;
    /**
     * Set when the first page arrives; until then onClick ignores every click.
     */
    private boolean loadOk = false;
    private String mobile;
    /**
     * True after a search result is shown; back press then restores the list instead of finishing.
     */
    private boolean hadShowSearchBody = false;
    /**
     * mAdapter01 feeds listView with the single search hit; mAdapter02 feeds xListView with
     * recommendations.
     */
    private CommunityPersionAdapter mAdapter01;
    private CommunityPersionAdapter mAdapter02;

    private List<CommunityMember> mData = new ArrayList<CommunityMember>();
    private List<CommunityMember> mSearchData = new ArrayList<CommunityMember>();

    public static void start(Context context, int typeNew) {

        Intent intent = new Intent(context, RecommendNewActivity.class);
        // Any context that is not a BaseActivity gets FLAG_ACTIVITY_NEW_TASK so startActivity can
        // launch from outside an activity.
        if (!(context instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("type", typeNew);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_new);
        // 统计
        Um.get().eve_recomFriend(this);

        context = this;
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 1);

        initView();
        initListence();
        getChangeHolder().showLoadingView();
        initData();

        //初始化监听手机号输入状态
        subscribeEditTextEvent();
    }

    private void initView() {

        initChangeHolder();

        View titleBar = findViewById(R.id.toolbar);
        TextView mTitle = (TextView) titleBar.findViewById(R.id.titleBar_titleTv);
        mTitle.setText(type == 1 ? "推荐好友" : "添加朋友");

        mBody = findViewById(R.id.body);
        nullBody = findViewById(R.id.nullBody);
        listView = (ListView) findViewById(R.id.listView);
        listView.setVisibility(View.GONE);
        xListView = (XListView) findViewById(R.id.xListView);
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(false);
        xListView.setXListViewListener(this);

        mEditText = (EditText) findViewById(R.id.friend_add_text);

        mEditText.setHint("请输入手机号");
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEditTextButton = findViewById(R.id.friend_add_button);

        mAdapter01 = new CommunityPersionAdapter(context, 11);
        listView.setAdapter(mAdapter01);

        mAdapter02 = new CommunityPersionAdapter(context, 11);
        xListView.setAdapter(mAdapter02);

    }

    private void initListence() {

        mEditTextButton.setOnClickListener(this);
        nullBody.setOnClickListener(this);

        mEditText.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {

                // Clearing the text leaves search mode. In the 12-character case the character at
                // index 11 is deleted, wherever the new digit was typed, so input stays at 11.
                // Example: a twelfth digit typed after 11 is removed again.
                if (mEditText.getText().toString().trim().length() == 0) {
                    mEditText.clearFocus();
                    Tool.hideSoftInput(mEditText);
                    nullBody.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    xListView.setVisibility(View.VISIBLE);
                } else if (mEditText.getText().toString().trim().length() == 12) {
                    mEditText.getText().delete(11, 12);
                }
            }
        });

        xListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

                // When a scroll starts or stops while the empty box has focus, focus and keyboard
                // are dropped; a box holding text keeps them.
                if (mEditText.hasFocus()) {
                    if (TextUtils.isEmpty(mEditText.getText())) {
                        mEditText.clearFocus();
                        Tool.hideSoftInput(mEditText);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {

            }
        });

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. A wrong length toasts the digit count and
                // returns false; for example, 10 digits reports that 10 were entered.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mobile = mEditText.getText().toString().trim();
                    int len = mobile.length();
                    if (len != 11) {
                        toast("您输入了" + len + "位的电话");
                        return false;
                    }
                    mEditText.clearFocus();

                    showWaitDialog();
                    //搜索该用户，同一个接口 传入mobile字段即可
                    RxBus.getInstance().post(mobile);
                    // Returning true consumes the action once the search is posted.
                    return true;
                }
                return false;
            }
        });

    }

    public void onClick(View v) {
        // Clicks on the button and on nullBody are ignored until the first recommendation page has
        // loaded.
        if (!loadOk) {
            return;
        }
        switch (v.getId()) {
            case R.id.friend_add_button:

                mobile = mEditText.getText().toString().trim();
                int len = mobile.length();

                if (len != 11) {
                    toast("您输入了" + len + "位的电话");
                    return;
                }
                mEditText.clearFocus();
                showWaitDialog();
                //搜索该用户，同一个接口 传入mobile字段即可
                RxBus.getInstance().post(mobile);
                break;

            case R.id.nullBody:
                // Tapping the no-match view clears the box and reopens the keyboard for a new
                // number, with recommendations shown again.
                mEditText.setText("");
                mEditText.requestFocus();
                nullBody.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                xListView.setVisibility(View.VISIBLE);
                Tool.showSoftInput(mEditText);
                break;
        }
    }

    private void initData() {

        // Requests page pg with a null first argument. A null result counts as an error, and an
        // empty list on page 1 shows the placeholder. pg advances only on a non-null result, so a
        // failed page is asked for again with the same number on the next load-more.
        FindCircleClicent.getFriendsRecommend2(null, pg, new Client.RequestCallback<List<CommunityMember>>() {

            @Override
            public void onSuccess(List<CommunityMember> result) throws JSONException {
                if (null != result) {
                    // Page 1 marks the screen loaded, drops older items and swaps the holder to
                    // mBody.
                    if (pg == 1) {
                        loadOk = true;
                        mData.clear();
                        getChangeHolder().showDataView(mBody);
                    }
                    mData.addAll(result);
                    if (Tool.isEmptyList(mData)) {
                        showEmpty();
                    }
                    mAdapter02.setData(mData);
                    xListView.stop();
                    pg++;
                } else {
                    dealError(Tool.ERROR_STE);
                }
            }

            @Override
            public void onStateError(int error, String msg) {
                dealError(msg);
            }

            @Override
            public void onNetError(int error) {
                dealError(Tool.ERROR_STE);
            }

        });

    }

    private void dealError(String msg) {
        xListView.stop();
        toast(msg);
        // Only page 1 errors replace the screen; later pages keep the loaded items and just toast.
        if (pg == 1) {
            getChangeHolder().showErrorView(-1);
        }
    }

    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        // A retry from the error view restarts at page 1.
        pg = 1;
        initData();
    }

    public void onRefresh() throws JSONException {

    }

    public void onLoadMore() throws JSONException {
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the RxBus subscriptions keyed to this activity, which subscribeEditTextEvent
        // passed to Tool.subEvent, and those of both adapters.
        RxBus.getInstance().unSubscribe(context);
        RxBus.getInstance().unSubscribe(mAdapter01);
        RxBus.getInstance().unSubscribe(mAdapter02);
    }

    private void subscribeEditTextEvent() {
        // Subscribes under code 100 with a String sample; each string delivered runs a lookup by
        // mobile.
        Tool.subEvent(RecommendNewActivity.this, 100, new String(), new EventListence<String>() {
            @Override
            public void callBack(String data) {
                searchMemberByMobile(data);
            }
        });
    }

    private void searchMemberByMobile(String mobile) {

        FindCircleClicent.getUserMobile(mobile, new Client.RequestCallback<CommunityMember>() {

            @Override
            public void onSuccess(CommunityMember result) throws JSONException {
                dismissWaitDialog();
                // Any successful result, even one with an empty accId, enters search mode, so the
                // next back press returns to the list.
                hadShowSearchBody = true;
                mSearchData.clear();
                mSearchData.add(result);
                mAdapter01.setData(mSearchData);
                // With an empty accId, listView is GONE while xListView and nullBody are VISIBLE;
                // otherwise only listView is shown.
                boolean not = Tool.isEmpty(result.accId);
                listView.setVisibility(not ? View.GONE : View.VISIBLE);
                xListView.setVisibility(not ? View.VISIBLE : View.GONE);
                nullBody.setVisibility(not ? View.VISIBLE : View.GONE);

            }

            @Override
            public void onStateError(int error, String msg) {
                // Failures close the dialog and toast, but leave the visible views and
                // hadShowSearchBody unchanged.
                dismissWaitDialog();
                toast(msg);
            }

            @Override
            public void onNetError(int error) {
                dismissWaitDialog();
                toast(Tool.ERROR_STE);
            }
        });
    }

    public void onBackPressed() {
        // Consumes the press and resets the text, focus, keyboard and views to the recommendation
        // list.
        if (hadShowSearchBody) {
            hadShowSearchBody = false;
            mEditText.setText("");
            mEditText.clearFocus();
            Tool.hideSoftInput(mEditText);
            nullBody.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            xListView.setVisibility(View.VISIBLE);
            return;
        }
        super.onBackPressed();
    }

    private void showEmpty() {
        // Passing -1 as the image, as the other placeholders do, and the view is shown only after
        // the text is set.
        setEmityHolderIvAndTv(-1, "暂无可推荐好友");// 设置占位图和文字
        getChangeHolder().showEmptyView();
    }
}
