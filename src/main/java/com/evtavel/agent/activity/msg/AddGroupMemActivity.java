/*
 * Lets the user pick contacts and then adds them to a group or removes them from it, depending on
 * the addOrDel extra. onCreate collects the member accIds passed in the JSON "list" extra, plus
 * the current user's accid, into hadChengyuanList. It then builds the views, attaches the
 * listeners and loads contacts, dropping any accId in that list. The adapter shows the remaining
 * contacts, with a letter side bar and a text filter. On confirm, the selected ids are joined with
 * commas and sent down one of three request paths; each success refreshes
 * GroupSettingActivity.instance if it exists and closes the screen.
 */
package com.evtavel.agent.activity.msg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.FriendsAdapter;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.listencer.MyOnTextWatcher;
import com.evtavel.agent.net.CommonClient;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.SideBar;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//添加群聊成员
public class AddGroupMemActivity extends BaseActivity {
    private AppTitleBar mToolbar;
    private EditText friendAddText;
    private ListView lv;
    private FriendsAdapter fAdapter;
    private SideBar sideBar;
    public TextView dialog;
    private FrameLayout fl;
    /**
     * isLoad is shared by pullToGroup and normalPullToGroup to block overlapping add requests, and
     * isLoadDiss does the same for outGroup. Each callback of these server requests resets its
     * flag.
     */
    private boolean isLoad, isLoadDiss;
    /**
     * owner is compared with the current user to choose the add path; addOrDel must be "add" or
     * "del" for the confirm button to send anything.
     */
    private String owner, tid, addOrDel;

    /**
     * mGroupPeoples is expected to be a JSON array of User objects and is read back in onCreate as
     * the "list" extra. FLAG_ACTIVITY_NEW_TASK is added only for non-Activity contexts, which
     * Android requires when starting an activity from outside an activity.
     */
    public static void start(Context context, String owner, String tid, String addOrDel, String mGroupPeoples) {
        Intent intent = new Intent(context, AddGroupMemActivity.class);
        intent.putExtra("addOrDel", addOrDel);
        intent.putExtra("list", mGroupPeoples);
        intent.putExtra("owner", owner);
        intent.putExtra("tid", tid);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * hadChengyuanList holds accIds kept out of the picker. showList is the list the adapter
     * displays, tempList keeps every loaded contact so a search can be undone, and searchList is
     * rebuilt on each keystroke.
     */
    private List<String> hadChengyuanList = new ArrayList<>();
    private List<User> showList = new ArrayList<>();
    private List<User> tempList = new ArrayList<>();
    private List<User> searchList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_create);
        owner = getIntent().getStringExtra("owner");
        tid = getIntent().getStringExtra("tid");
        addOrDel = getIntent().getStringExtra("addOrDel");
        String list = getIntent().getStringExtra("list");
        if (!TextUtils.isEmpty(list)) {
            // A null parse result is replaced by an empty list so the loop simply adds nothing.
            List<User> beans = JSON.parseArray(list, User.class);
            if (beans == null) {
                beans = new ArrayList<>();
            }
            for (User bean : beans) {
                hadChengyuanList.add(bean.accId);
            }
        }
        // Added even when no "list" extra was passed, so the current user is always excluded from
        // the picker.
        hadChengyuanList.add(UserInfoValue.get().accid);
        // Order matters: initView creates the adapter and views that initListence attaches to, and
        // initData fills showList only after the adapter exists.
        initView();
        initListence();
        initData();
    }

    private void initView() {
        initChangeHolder();
        mToolbar = (AppTitleBar) findViewById(R.id.toolbar);
        mToolbar.setTitle("添加成员");
        mToolbar.setRightText("确定");


        fl = (FrameLayout) findViewById(R.id.data);
        friendAddText = (EditText) findViewById(R.id.friend_add_text);
        lv = (ListView) findViewById(R.id.group_lv);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        // The adapter keeps this showList object; later code clears and refills it in place and
        // calls notifyDataSetChanged, so the field must never be reassigned.
        fAdapter = new FriendsAdapter(this, showList);
        lv.setAdapter(fAdapter);
        sideBar.setVisibility(View.VISIBLE);

    }

    private void initListence() {
        mToolbar.setTitleRightClick(new AppTitleBar.TitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                ArrayList<String> uids = (ArrayList<String>) fAdapter.getSelectedList();
                // With nothing selected, confirm just closes the screen without any request.
                if (Tool.isEmptyList(uids)) {
                    finish();
                    return;
                }
                List<User> users = fAdapter.getSelectedUsers();
                StringBuilder str = new StringBuilder();
                for (User bean : users) {
                    str.append(bean.getName() + ",");
                }
                if (str.length() > 0) {
                    // Drops the trailing comma, e.g. names "A","B" build "A,B," and become "A,B".
                    str.deleteCharAt(str.length() - 1);
                }
                if (addOrDel.equals("add")) {
                    StringBuilder pulls = new StringBuilder();
                    for (String bean : uids) {
                        pulls.append(bean + ",");
                    }
                    if (pulls.length() > 0) {
                        pulls.deleteCharAt(pulls.length() - 1);
                    }
                    // The group owner adds members with a single server call (msg "msg", type
                    // "1"); any other user first adds them through the NIM SDK and then tells the
                    // server.
                    if (owner.equals(UserInfoValue.get().accid)) {
                        pullToGroup(owner, tid, pulls.toString(), "msg", "1");
                    } else {
                        //普通成员
                        yunxinNormalPullToGroup(UserInfoValue.get().accid, tid, pulls.toString(), uids, UserInfoValue.get().access_token);
                    }
                } else if (addOrDel.equals("del")) {
                    StringBuilder members = new StringBuilder();
                    for (String bean : uids) {
                        members.append(bean + ",");
                    }
                    if (members.length() > 0) {
                        members.deleteCharAt(members.length() - 1);
                    }
                    // Removal sends the group owner's accid, not the current user's, together with
                    // the comma-joined ids.
                    outGroup(owner, tid, members.toString(), UserInfoValue.get().access_token);
                }
            }
        });
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (fAdapter == null || fAdapter.isEmpty())
                    return;
                // Jumps to the first row whose section matches the touched letter; when no row
                // matches, only the "☆" entry scrolls to the top and any other letter is ignored.
                int position = fAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    lv.setSelection(position);
                } else {
                    if (s.startsWith("☆")) {
                        lv.setSelection(0);
                    }
                }
            }
        });
        friendAddText.addTextChangedListener(new MyOnTextWatcher() {
            @Override
            public void myOnTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Each contact is matched on alias, falling back to nick and then name; "" + name
                // turns a null name into the text "null". Matching is a case-sensitive substring
                // test. E.g. key "Li" with "Li Na" and "Wang" shows only "Li Na"; key "zz" matches
                // nothing, so the full tempList is shown again.
                String key = friendAddText.getText().toString();
                searchList.clear();
                showList.clear();
                for (User item : tempList) {
                    String str = item.getAlias();
                    if (Tool.isEmptyStr(str)) {
                        if (Tool.isEmptyStr(item.getNick())) {
                            str = "" + item.getName();
                        } else {
                            str = item.getNick();
                        }
                    }
                    if (str.contains(key)) {
                        searchList.add(item);
                    }
                }
                if (Tool.isEmptyList(searchList)) {
                    showList.addAll(tempList);
                } else {
                    showList.addAll(searchList);

                }
                fAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initData() {
        getChangeHolder().showLoadingView();
        CommonClient.getContactFromPf(new CommonClient.ContactInter() {
            @Override
            public void callback(List<User> list) {
                // Removes contacts already in hadChengyuanList from the returned list in place,
                // before it is copied into both showList and tempList.
                Iterator<User> iterator = list.iterator();
                while (iterator.hasNext()) {
                    User user = iterator.next();
                    if (hadChengyuanList.contains(user.accId)) {
                        iterator.remove();
                    }
                }
                showList.addAll(list);
                tempList.addAll(list);
                fAdapter.notifyDataSetChanged();
                if (!Tool.isEmptyList(showList)) {
                    getChangeHolder().showDataView(fl);
                } else {
                    // Shown when every contact is already excluded or none were returned.
                    setEmityHolderIvAndTv(-1, "您的好友已经全在这个群里啦");
                    getChangeHolder().showEmptyView();
                }
            }
        });
    }

    private void contact() {
    }

    private void pullToGroup(String owner, String tid, String members, String msg, String type) {
        showWaitDialog();
        if (isLoad) {
            return;
        }
        isLoad = true;
        // On success the static GroupSettingActivity.instance, if set, reloads its data before
        // this screen closes; a state error shows a failure toast, while a network error is only
        // logged.
        OtherClient.pullGroup(owner, tid, members, msg, type, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                isLoad = false;
                ToastUtil.show("拉人入群成功");
                dismissWaitDialog();
                if (GroupSettingActivity.instance != null) {
                    GroupSettingActivity.instance.updateData();
                }
                AddGroupMemActivity.this.finish();
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoad = false;
                ToastUtil.show("拉人入群失败");
                dismissWaitDialog();
            }

            @Override
            public void onNetError(int netState) {
                isLoad = false;
                DLog.log("拉人入群-网络故障");
                dismissWaitDialog();
            }
        });
    }

    /**
     * The SDK call needs the id list (uids), while the server call that follows needs the
     * comma-joined string (members). The server call runs only after the SDK reports success; on
     * SDK failure or exception the dialog is dismissed and isLoad is left unchanged.
     */
    private void yunxinNormalPullToGroup(String accid, String tid, String members, List<String> uids, String access_token) {
        showWaitDialog();
        NIMClient.getService(TeamService.class).addMembers(tid, uids).setCallback(new RequestCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> param) {
                normalPullToGroup(accid, tid, members, access_token);
            }

            @Override
            public void onFailed(int code) {
                dismissWaitDialog();
                DLog.log("拉人入群失败" + code);
                ToastUtil.show("拉人入群失败");
            }

            @Override
            public void onException(Throwable exception) {
                dismissWaitDialog();
                DLog.log("拉人入群失败" + exception.toString());
                ToastUtil.show("拉人入群失败");
            }
        });
    }

    /**
     * Only tid and members reach OtherClient.normalPullGroup. The isLoad guard returns before any
     * request, with the wait dialog opened by yunxinNormalPullToGroup left showing.
     */
    private void normalPullToGroup(final String accid, final String tid, String members, String access_token) {
        if (isLoad) {
            return;
        }
        isLoad = true;
        OtherClient.normalPullGroup(tid, members, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object bean) {
                isLoad = false;
                dismissWaitDialog();
                ToastUtil.show("拉人入群成功");
                if (GroupSettingActivity.instance != null) {
                    GroupSettingActivity.instance.updateData();
                }
                AddGroupMemActivity.this.finish();
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoad = false;
                dismissWaitDialog();
                ToastUtil.show("拉人入群失败");
            }

            @Override
            public void onNetError(int netState) {
                isLoad = false;
                dismissWaitDialog();
                DLog.log("拉人入群-网络故障");
            }
        });
    }

    /**
     * Unlike the add paths, removal opens no wait dialog. A state error only shows a toast, and a
     * network error is only logged.
     */
    private void outGroup(String owner, String tid, String members, String access_token) {
        if (isLoadDiss) {
            return;
        }
        isLoadDiss = true;
        DLog.log(owner + "__" + tid + "__" + members);
        OtherClient.outGroup(owner, tid, members, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object bean) {
                isLoadDiss = false;
                ToastUtil.show("踢人入群成功");
                if (GroupSettingActivity.instance != null) {
                    GroupSettingActivity.instance.updateData();
                }
                AddGroupMemActivity.this.finish();
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoadDiss = false;
                ToastUtil.show("踢人入群失败");
            }

            @Override
            public void onNetError(int netState) {
                isLoadDiss = false;
                DLog.log("踢人入群-网络故障");
            }
        });
    }
}
