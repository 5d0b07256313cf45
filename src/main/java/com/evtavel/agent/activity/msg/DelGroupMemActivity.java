/*
 * Shows the group members that can be removed. It parses a JSON member list from the intent, drops
 * the current user, and hands the rest to a DelGroupMemAdapter together with the owner and tid
 * extras. A side bar jumps to letter sections and a search box filters by display name. allList
 * keeps the full set, searchList collects matches, and adapterList is the one list the adapter
 * shows, refilled in place on each change.
 */
package com.evtavel.agent.activity.msg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.DelGroupMemAdapter;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.listencer.MyOnTextWatcher;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.SideBar;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 移除群成员
 */
public class DelGroupMemActivity extends BaseActivity {

    private ListView lv;
    private SideBar sideBar;
    private EditText friendAddText;
    public TextView dialog;
    private DelGroupMemAdapter fAdapter;

    /**
     * Read from the intent and passed only to the adapter.
     */
    private String owner;
    private String tid;

    /**
     * 全部数据
     */
    private List<User> allList = new ArrayList<>();

    private List<User> searchList = new ArrayList<>();

    /**
     * Refilled with clear and addAll rather than reassigned, so the adapter keeps showing this
     * same instance.
     */
    private List<User> adapterList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_create);

        AppTitleBar titleBar = (AppTitleBar) findViewById(R.id.toolbar);
        titleBar.setTitle("移除成员");

        friendAddText = (EditText) findViewById(R.id.friend_add_text);
        owner = getIntent().getStringExtra("owner");
        tid = getIntent().getStringExtra("tid");
        // The "addOrDel" extra set by start is not read here.
        String list = getIntent().getStringExtra("list");

        if (!TextUtils.isEmpty(list)) {
            // A missing or empty extra leaves allList as the empty list.
            allList = JSON.parseArray(list, User.class);
        }
        String myAccId = UserInfoValue.get().accid; // 我自己的ID

        // Only the first entry matching the user's own accid is removed, and the break is required
        // because continuing a for-each loop after remove would throw
        // ConcurrentModificationException.
        for (User user : allList) {
            if (TextUtils.equals(user.accId, myAccId)) {
                allList.remove(user);
                break;
            }
        }

        adapterList.addAll(allList);


        lv = (ListView) findViewById(R.id.group_lv);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        fAdapter = new DelGroupMemAdapter(this, adapterList,owner,tid);
        lv.setAdapter(fAdapter);
        sideBar.setVisibility(View.VISIBLE);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String str) {
                if (fAdapter != null && !fAdapter.isEmpty()) {
                    // A letter with no section gives -1, and only the star entry then scrolls to
                    // the top.
                    int position = fAdapter.getPositionForSection(str.charAt(0));
                    if (position != -1) {
                        lv.setSelection(position);
                    } else if (str.startsWith("☆")) {
                        lv.setSelection(0);
                    }
                }
            }
        });

        friendAddText.addTextChangedListener(new MyOnTextWatcher() {
            @Override
            public void myOnTextChanged(CharSequence s, int start, int before, int count) {
                searchList.clear();
                for (User ul : allList) {
                    // The text matched is the alias, else the nick, else the name. For example, an
                    // empty alias and nick "Li" match against "Li", and a null name becomes the
                    // string "null".
                    String filterStr01 = ul.getAlias();
                    String filterStr02 = ul.getNick();
                    String filterStr03 = "" + ul.getName();

                    filterStr01 = Tool.isEmptyStr(filterStr01) ? (Tool.isEmptyStr(filterStr02) ? filterStr03 : filterStr02) : filterStr01;

                    // This is a case-sensitive substring test against the whole current query.
                    if (filterStr01.contains(friendAddText.getText().toString())) {
                        searchList.add(ul);
                    }
                }
                adapterList.clear();
                // A query with no matches shows the full list rather than an empty one.
                if (Tool.isEmptyList(searchList)) {
                    adapterList.addAll(allList);
                } else {
                    adapterList.addAll(searchList);
                }
                if (Tool.isEmptyStr(friendAddText.getText().toString())) {
                    adapterList.clear();
                    adapterList.addAll(allList);
                }
                fAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The NEW_TASK flag is needed when the context is not an activity, because starting an
     * activity from such a context requires it.
     */
    public static void start(Context context, String owner, String tid, String addOrDel, String list) {
        Intent intent = new Intent(context, DelGroupMemActivity.class);
        intent.putExtra("addOrDel", addOrDel);
        intent.putExtra("list", list);
        intent.putExtra("owner", owner);
        intent.putExtra("tid", tid);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Returns the field itself, so callers see the same list this activity filters.
     */
    public List<User> getAllList() {
        return allList;
    }

}
