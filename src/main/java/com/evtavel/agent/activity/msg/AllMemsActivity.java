/*
 * Shows every member of one group and filters them by display name as the user types. Members come
 * either from a JSON array passed in the launch intent or, when that is absent, from a network
 * request keyed by the group id. Both paths fill the same list behind the main adapter. Each text
 * change rebuilds a second list from the full one and swaps the main list for a search panel, with
 * an empty-result view when nothing matches. The search field cannot take focus while the network
 * request is pending.
 */
package com.evtavel.agent.activity.msg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.MasterTransferAdapter;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.listencer.MyOnTextWatcher;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.view.group.ClearableEditTextWithIcon;
import com.evtavel.agent.view.listview.XListView;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AllMemsActivity extends BaseActivity{
    private LinearLayout secoundBody;
    private AppTitleBar title;
    private ListView searshListView;
    private ClearableEditTextWithIcon friendAddText;
    private XListView lv;
    private MasterTransferAdapter fAdapter;
    /**
     * Full member list, shared by reference with fAdapter; it is changed in place and followed by
     * notifyDataSetChanged so the view refreshes.
     */
    private List<User> list = new ArrayList<>();
    /**
     * Filter result, cleared and refilled from list on every text change and shown through
     * searchfAdapter.
     */
    private List<User> searchList = new ArrayList<>();
    private MasterTransferAdapter searchfAdapter;
    // 暂无群成员
    private View mNullBody;
    private View mBody;

    /**
     * Group id from the intent; onCreate closes the screen when it is empty.
     */
    private String tid;

    /**
     * The list argument is a JSON array of User objects; a string of two characters or fewer, such
     * as "[]", is treated as absent and triggers a network fetch instead.
     */
    public static void start(Context context, String list, String tid) {
        Intent intent = new Intent(context, AllMemsActivity.class);
        intent.putExtra("list", list);
        intent.putExtra("tid", tid);
        // A non-Activity context has no task to join, so the new-task flag is needed for
        // startActivity to succeed.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Without a member list, onCreate always fetches members over the network.
     */
    public static void start(Context context, String tid) {
        Intent intent = new Intent(context, AllMemsActivity.class);
        intent.putExtra("tid", tid);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_transfer);
        tid = getIntent().getStringExtra("tid");
        // finish() does not stop this method, so the return keeps initView and the adapters from
        // running with a missing group id.
        if (Tool.isEmpty(tid)) {
            finish();
            toast("群id有误");
            return;
        }
        initView();
        initListener();

        String datalist = getIntent().getStringExtra("list");
        // The length check sends "[]" (length 2) to the network path rather than parsing an empty
        // array.
        if(!TextUtils.isEmpty(datalist) && datalist.length() > 2){
            List<User> listUser = JSON.parseArray(datalist, User.class);
            list.addAll(listUser);
            fAdapter.notifyDataSetChanged();
        }else{
            // Focus is turned off so the user cannot search a list that is still loading;
            // onSuccess turns it back on.
            friendAddText.setFocusable(false);
            friendAddText.setFocusableInTouchMode(false);

            getChangeHolder().showLoadingView();
            getData();
        }
    }

    private void initView() {
        initChangeHolder();

        title = (AppTitleBar) findViewById(R.id.title);
        title.setTitle("群全部成员");
        searshListView = (ListView) findViewById(R.id.searshListView);
        secoundBody = (LinearLayout) findViewById(R.id.secoundBody);
        mNullBody = findViewById(R.id.nullBody);
        mBody = findViewById(R.id.body);

        lv = (XListView) findViewById(R.id.group_lv);
        lv.setPullLoadEnable(false);
        lv.setPullRefreshEnable(false);

        friendAddText = (ClearableEditTextWithIcon) findViewById(R.id.edit);
        // Built after tid is read in onCreate, so both adapters get the real group id.
        fAdapter = new  MasterTransferAdapter(this, list,tid,"AllMemsActivity");
        searchfAdapter = new  MasterTransferAdapter(this, searchList,tid,"AllMemsActivity");
        lv.setAdapter(fAdapter);
        searshListView.setAdapter(searchfAdapter);

    }

    private void getData() {
        OtherClient.userOfGroup(tid, new Client.RequestCallback<List<User>>() {
            @Override
            public void onSuccess(List<User> t) throws JSONException {


                // The data view is shown first; for an empty result it is replaced just below by
                // the empty view.
                getChangeHolder().showDataView(mBody);

                friendAddText.setFocusable(true);
                friendAddText.setFocusableInTouchMode(true);

                // Appends to the existing list instead of replacing it.
                list.addAll(t);
                fAdapter.notifyDataSetChanged();
                if(Tool.isEmptyList(t)){
                    setEmityHolderIvAndTv(-1,"未获取到该群成员");
                    getChangeHolder().showEmptyView();
                }

            }

            @Override
            public void onStateError(int code, String msg) {
                getChangeHolder().showErrorView(-1);
                toast(msg);
            }

            @Override
            public void onNetError(int msg) {
                getChangeHolder().showErrorView(-1);
                toast(Tool.ERROR_STE);

            }
        });
    }

    private void initListener() {
        friendAddText.addTextChangedListener(new MyOnTextWatcher() {
            @Override
            public void myOnTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field text rather than the callback arguments, so the filter
                // always uses the current full query.
                String searchName = friendAddText.getText().toString();
                // Clearing the text returns to the full list, hides the keyboard and drops focus.
                if (TextUtils.isEmpty(searchName)) {
                    secoundBody.setVisibility(View.GONE);
                    lv.setVisibility(View.VISIBLE);
                    Tool.hideSoftInput(friendAddText);
                    friendAddText.clearFocus();
                } else {
                    secoundBody.setVisibility(View.VISIBLE);
                    lv.setVisibility(View.GONE);

                }

                // Display name is the group nickname, or the nick when that is empty; for example
                // nickInGroup "" and nick "Amy" with query "m" gives "Amy", which matches. The ""
                // + makes a null nick become "null", and contains is case-sensitive.
                searchList.clear();
                for (User user : list) {
                    String name = "";
                    if (Tool.isEmptyStr(user.getNickInGroup())) name = "" + user.getNick();
                    else name = user.getNickInGroup();
                    if (name.contains(searchName))searchList.add(user);
                }
                searchfAdapter.notifyDataSetChanged();

                // The two calls get opposite flags, so only one of the empty view and the search
                // list is shown.
                boolean isEmpty = Tool.isEmptyList(searchList);
                UITool.setViewGoneOrVisible(isEmpty,mNullBody);
				UITool.setViewGoneOrVisible(!isEmpty,searshListView);
            }
        });
        friendAddText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter hides the keyboard and shows the search panel only for text that is not
                // blank after trimming; returning false lets the field still handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    Tool.hideSoftInput(friendAddText);
                    if (!TextUtils.isEmpty(friendAddText.getText().toString().trim())) {
                        secoundBody.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });
        // Touching the full list drops focus and hides the keyboard; returning false keeps
        // scrolling and item clicks working.
        lv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (friendAddText.hasFocus()) {
                    friendAddText.clearFocus();
                    Tool.hideSoftInput(friendAddText);
                }
                return false;
            }
        });
    }
}
