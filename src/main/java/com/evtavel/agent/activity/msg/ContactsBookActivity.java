/*
 * Shows the friend list fetched by CommonClient.getContactFromPf, with a letter side bar for
 * jumping to sections and a header of three entries. Friend and blacklist observers are registered
 * in onCreate and unregistered in onDestroy. When friends are added or updated, or accounts leave
 * the blacklist, the observers trigger a full reload. Deletions and new blacklist entries are
 * instead removed from the in-memory list, which is then re-saved under "CONTACT_LIST" before the
 * adapter is told to redraw.
 */
package com.evtavel.agent.activity.msg;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.mine.PlusAddFriendActivity;
import com.evtavel.agent.adapter.ContactBookAdapter;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.net.CommonClient;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.SideBar;
import com.evtavel.agent.view.listview.XListView;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

public class ContactsBookActivity extends BaseActivity implements View.OnClickListener{


    private XListView lv;
    private ContactBookAdapter adapter;
    private ContactsBookActivity context;
    private SideBar sideBar;
    /**
     * Passed to the side bar in initView.
     */
    public TextView dialog;
    private View mBodyLL;

    /**
     * Each of these header views gets this activity as its click listener, though onClick acts on
     * the first only.
     */
    private int[] headIds = new int[]{R.id.contactBook_head01, R.id.contactBook_head02,R.id.contactBook_head03};

    /**
     * Filled by initData and handed to the adapter. The observers edit it in place and then notify
     * the adapter.
     */
    private List<User> list = new ArrayList<>();

    public static void start(Context context) {
        start(context,ContactsBookActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_book);
        context = this;
        // The observers are registered here and paired with the unregister call in onDestroy.
        registerObserver(true);
        initView();
        getChangeHolder().showLoadingView();
        initData();
    }

    private void initView() {
        initChangeHolder();
        AppTitleBar titleBar  = (AppTitleBar) findViewById(R.id.title);
        titleBar.setRightText("添加朋友");
        titleBar.setTitleRightClick(new AppTitleBar.TitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                PlusAddFriendActivity.start(context);
            }
        });

        lv =(XListView)findViewById(R.id.contact_lv);
        lv.setPullLoadEnable(false);
        lv.setPullRefreshEnable(false);
        mBodyLL = findViewById(R.id.bodyLL);
        sideBar = (SideBar)findViewById(R.id.sidrbar);
        dialog = (TextView)findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        // The header is inflated without a parent and added before setAdapter, an order that older
        // ListView versions require for header views.
        View headView = LayoutInflater.from(this).inflate(R.layout.activity_contactbook_header,null);
        for (int headId : headIds) {
            headView.findViewById(headId).setOnClickListener(this);
        }

        sideBar.setVisibility(View.VISIBLE);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String str) {
                // The first character of the touched string picks the section. A letter with no
                // section returns -1 and only the star entry jumps to the top, so touching "B"
                // with no B entries leaves the list where it is.
                if (adapter != null && !adapter.isEmpty()) {
                    int position = adapter.getPositionForSection(str.charAt(0));
                    if (position != -1) {
                        lv.setSelection(position);
                    } else if (str.startsWith("☆")) {
                        lv.setSelection(0);
                    }
                }
            }
        });
        adapter = new ContactBookAdapter(context);
        lv.addHeaderView(headView);
        lv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Only the first header entry opens phone contacts; clicks on the other two match no case.
        switch (v.getId()) {
            case R.id.contactBook_head01:
                PhoneContactFineActivity.start(context);
                break;
        }
    }

    private void initData() {
        // The callback replaces the shared list's contents. An empty result shows the empty view,
        // otherwise the body layout is shown.
        CommonClient.getContactFromPf(new CommonClient.ContactInter() {
            @Override
            public void callback(List<User> list) {
                ContactsBookActivity.this.list.clear();
                ContactsBookActivity.this.list.addAll(list);
                adapter.setData(ContactsBookActivity.this.list);
                if (Tool.isEmptyList(list)) {
                    getChangeHolder().showEmptyView();
                }else {
                    getChangeHolder().showDataView(mBodyLL);
                }
            }
        });
    }

    private Observer<FriendChangedNotify> friendChangedNotifyObserver = new Observer<FriendChangedNotify>() {
        @Override
        public void onEvent(FriendChangedNotify friendChangedNotify) {
            // 新好友列表
            if (!Tool.isEmptyList(friendChangedNotify.getAddedOrUpdatedFriends())) {
                initData();
            }

            List<String> removeList = friendChangedNotify.getDeletedFriends();
            if (!Tool.isEmptyList(removeList)) {
                // Each deleted account is compared with the accId of the entries in the list, and
                // a matching entry is removed.
                for (int i = 0; i < removeList.size(); i++) {
                    for (int j = 0; j < list.size(); j++) {
                        if (removeList.get(i).equals(list.get(j).getAccId())) {
                            list.remove(j);
                        }
                    }
                }
                // Deleting and then saving under the same key keeps the stored copy in step with
                // the in-memory list.
                AppLocalValue.deleteString("CONTACT_LIST");
                AppLocalValue.saveSingleObject("CONTACT_LIST", list);
                adapter.notifyDataSetChanged();
            }
        }
    };

    private Observer<BlackListChangedNotify> blackListChangedNotifyObserver = new Observer<BlackListChangedNotify>() {
        @Override
        public void onEvent(BlackListChangedNotify blackListChangedNotify) {
            // 获取添加到黑名单/白名单的account列表
            List<String> addList = blackListChangedNotify.getAddedAccounts();
            // 获取从黑名单/白名单移除的account列表
            List<String> removeList = blackListChangedNotify.getRemovedAccounts();
            // Accounts added to the blacklist leave the friend list the same way deletions do.
            if (!Tool.isEmptyList(addList)) {
                for (int i = 0; i < addList.size(); i++) {
                    for (int j = 0; j < list.size(); j++) {
                        if (addList.get(i).equals(list.get(j).getAccId())) {
                            list.remove(j);
                        }
                    }
                }
                AppLocalValue.deleteString("CONTACT_LIST");
                AppLocalValue.saveSingleObject("CONTACT_LIST", list);
                adapter.notifyDataSetChanged();
            }
            // Accounts leaving the blacklist trigger a full reload, because the notification
            // carries only account strings.
            if (!Tool.isEmptyList(removeList)) {
                initData();
            }
        }
    };



    /**
     * Passing true registers both observers and false unregisters them; the same observer
     * instances must be used both times.
     */
    private void registerObserver(boolean enable) {
        NIMClient.getService(FriendServiceObserve.class).observeFriendChangedNotify(friendChangedNotifyObserver, enable);
        NIMClient.getService(FriendServiceObserve.class).observeBlackListChangedNotify(blackListChangedNotifyObserver, enable);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the observers from editing the list or adapter after the activity is
        // destroyed.
        registerObserver(false);
    }



}
