/*
 * Lists group members for transferring group ownership, with a search box that filters them by
 * display name. start passes the members as a JSON array string along with the group id. onCreate
 * parses the members, drops the current user, keeps a full copy in userList and gives list to
 * MasterTransferAdapter with the tid; without a tid the screen closes. Each keystroke refills list
 * in place from userList and then notifies the adapter.
 */
package com.evtavel.agent.activity.msg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.MasterTransferAdapter;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.group.ClearableEditTextWithIcon;
import com.evtavel.agent.view.listview.XListView;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 群主转让页面
 */
public class MasterTransferActivity extends BaseActivity {

    private AppTitleBar title;
    private ListView searshListView;
    private LinearLayout secoundBody;
    private XListView lv;
    private FrameLayout container;
    private MasterTransferAdapter fAdapter;
    private List<User> list = new ArrayList<>();
    private ClearableEditTextWithIcon friendAddText;
    private List<User> searchList = new ArrayList<>();//存放满足搜索条件的集合
    private List<User> userList = new ArrayList<>();
    private boolean isLoad;


    /**
     * @param context
     * @param list    数据集合
     * @param tid     群的id
     */
    public static void start(Context context, String list, String tid) {
        Intent intent = new Intent(context, MasterTransferActivity.class);
        intent.putExtra("list", list);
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
        initialize();
        String data = getIntent().getStringExtra("list");
        if (!TextUtils.isEmpty(data)) {
            // fastjson parses the array into User objects; an empty or missing extra leaves the
            // list empty.
            list.addAll(JSON.parseArray(data, User.class));
        }
        String accid = UserInfoValue.get().accid;
        // The loop breaks right after the remove because continuing a for-each over an ArrayList
        // after removing from it can throw ConcurrentModificationException; only the first entry
        // matching the current accid is dropped.
        for (User u : list) {
            if (TextUtils.equals(u.accId, accid)) {
                list.remove(u);
                break;
            }
        }
        // userList is the unfiltered set, taken after the current user is removed, and every
        // search starts from it.
        userList.addAll(list);
        final String tid = getIntent().getStringExtra("tid");
        // The list is already parsed at this point, but nothing is shown without a group id.
        if (StringUtil.isEmpty(tid)) {
            finish();
            return;
        }
        fAdapter = new MasterTransferAdapter(this, list, tid, "MasterTransferActivity");
        lv.setAdapter(fAdapter);
        friendAddText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchList.clear();
                for (User user : userList) {
                    // 在这边过滤
                    String userName = Tool.isEmptyStr(user.getAlias()) ? Tool.isEmptyStr(user.getNick()) ? user.getName() + "" : user.getNick() : user.getAlias();
                    // A case-sensitive substring match; an empty query matches every user.
                    if (userName.contains(friendAddText.getText().toString())) {
                        searchList.add(user);
                    }

                }
                list.clear();
                // A query with no match shows all members rather than an empty list, e.g. "zz"
                // matching nobody lists everyone.
                if (Tool.isEmptyList(searchList)) {
                    list.addAll(userList);
                } else {
                    list.addAll(searchList);
                }

                // Clearing the box restores the full list, whatever the filter produced.
                if(Tool.isEmptyStr(friendAddText.getText().toString())){
                    list.clear();
                    list.addAll(userList);
                }

                fAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initialize() {
        title = (AppTitleBar) findViewById(R.id.title);
        title.setTitle("群主转让");
        searshListView = (ListView) findViewById(R.id.searshListView);
        secoundBody = (LinearLayout) findViewById(R.id.secoundBody);
        lv = (XListView) findViewById(R.id.group_lv);
        lv.setPullLoadEnable(false);
        lv.setPullRefreshEnable(false);
        container = (FrameLayout) findViewById(R.id.container);
        friendAddText = (ClearableEditTextWithIcon) findViewById(R.id.edit);
    }
}
