/*
 * Lets the user pick contacts to start a group chat with a friend whose accid and name arrive in
 * the launching intent. onCreate reads the login, own profile and cached contact list from
 * LocalValue, drops the intent's friend and the logged-in user from the contacts, and shows them
 * in a list with a letter sidebar and a search box. The title bar's right button turns the
 * adapter's selection into a member string and a group name, then calls createGroup. On success,
 * createGroup opens the new team chat and closes the chat-setting and one-to-one chat screens. The
 * search box and the adapter share list, while userList holds the full filtered set that searches
 * start from.
 */
package com.evtavel.agent.activity.msg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.evtavel.LocalValue;
import com.netease.nim.uikit.evtavel.Login;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.FriendsAdapter;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.chatConfig.SFChatKit;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.ActivityManageUtil;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.SideBar;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员选择
 */

public class FriendCreateGroupActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_create);
        AppTitleBar appTitleBar = (AppTitleBar) findViewById(R.id.toolbar);
        appTitleBar.setTitle("发起群聊");
        appTitleBar.setRightText("确定");
        appTitleBar.setTitleRightClick(new AppTitleBar.TitleBarRightClickListener() {//群成员选择完成
            @Override
            public void setRightClick() {
                // Both lists come from the adapter's current checks: accids for the member string
                // and User objects for their nicknames.
                List<String> friendList = fAdapter.getSelectedList();
                List<User> friendList_users = fAdapter.getSelectedUsers();
                if (Tool.isEmptyList(friendList)) {
                    ToastUtil.show("您尚未选择群成员");
                    return;
                }
                if (friendList.size() < 1) {
                    ToastUtil.show("需要至少选择一位群成员");
                    return;
                }
                // Each selected accid except the user's own is followed by a comma, then the
                // user's accid and faccid go last; selecting A and B gives "A,B,me,F".
                StringBuilder members = new StringBuilder();
                for (String f : friendList) {
                    if (!login.accid.equals(f)) {//生成不带自己的群成员字符串
                        members.append(f + ",");
                    }
                }
                String accids = members.append(login.accid + "," + faccid).toString();
                StringBuilder friendList_names = new StringBuilder();
                // The name starts with the user's own nickname and the name passed in the intent,
                // so the new group is named after both, even if nobody else's nick would add to
                // it.
                friendList_names.append(user.getNick() + ", " + name + ", ");
                for (User friend : friendList_users) {
                    friendList_names.append(friend.getNick() + ", ");
                }
                // This always holds because of the prefix above. The last ", " is removed, so
                // "Me, F, A, " becomes "Me, F, A".
                if (friendList_names.length() > 0) {
                    friendList_names.delete(friendList_names.length() - 2, friendList_names.length());
                }
                // The string arguments are passed through as they are; the access token fills the
                // last parameter.
                createGroup(login.accid, friendList_names.toString(), accids, "msg", "1", "0", login.access_token);
            }
        });
        friendAddText = (EditText) findViewById(R.id.friend_add_text);
        // The click listener registered above reads login, user, faccid and name, but only when
        // tapped, so assigning them here after registration still works.
        login = (Login) LocalValue.getSingleObject("loginRes", Login.class);//加入个人信息
        user = (User) LocalValue.getSingleObject("userInfo", User.class);
        faccid = getIntent().getStringExtra("faccid");
        name = getIntent().getStringExtra("name");
        // Contacts are cached under "CONTACT_LIST"; a null or empty cache leaves users empty, and
        // the screen shows an empty list.
        List<User> contactList = (List<User>) LocalValue.getSingleObject("CONTACT_LIST", User.class);//加入通讯录好友列表
        if (!Tool.isEmptyList(contactList)) {
            users.addAll(contactList);
        }

        lv = (ListView) findViewById(R.id.group_lv);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        if (!Tool.isEmptyList(users)) {
            // The loop runs to the original size c, while removals shrink users, so each get is
            // guarded by i < users.size() to stay in range.
            int c = users.size();
            for (int i = 0; i < c; i++) {
                if (i < users.size() && users.get(i).getAccId().equals(faccid)) {//排除选中的朋友
                    users.remove(i);
                }
                if (i < users.size() && users.get(i).getAccId().equals(this.login.accid)) {//排除自己
                    users.remove(i);
                }
            }
        }
        // list backs the adapter and is rewritten by each search, so userList keeps a separate
        // copy of the filtered contacts as the unchanging search source.
        list.clear();
        list.addAll(users);

        userList.addAll(users);
        fAdapter = new FriendsAdapter(this, list);
        lv.setAdapter(fAdapter);

        sideBar.setVisibility(View.VISIBLE);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                if (fAdapter == null || fAdapter.isEmpty()) {
                    return;
                }
                // getPositionForSection returns -1 when no entry starts with that letter; the "☆"
                // entry then jumps to the top, and any other missing letter leaves the list where
                // it is.
                int position = fAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    lv.setSelection(position);
                } else if (s.startsWith("☆")) {
                    lv.setSelection(0);
                }
            }
        });

        friendAddText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The shown name is the alias, else the nick, else the name, and it matches when
                // it contains the typed text (String.contains, case-sensitive).
                searchList.clear();
                for (User u : userList) {
                    String name = "";
                    if (Tool.isEmptyStr(u.getAlias())) {
                        if (Tool.isEmptyStr(u.getNick())) {
                            name += u.getName();
                        } else {
                            name = u.getNick();
                        }
                    } else {
                        name = u.getAlias();
                    }
                    if (name.contains(friendAddText.getText().toString())) {
                        searchList.add(u);
                    }
                }
                // When no contact matches, the full list is shown rather than an empty one; typing
                // "zz" with no match still shows every contact.
                list.clear();
                if (Tool.isEmptyList(searchList)) {
                    list.addAll(userList);
                } else {
                    list.addAll(searchList);
                }
                // Clearing the search box also restores the full list.
                if (Tool.isEmptyStr(friendAddText.getText().toString())) {
                    list.clear();
                    list.addAll(userList);
                }
                fAdapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Set on the sidebar as its text view for the touched letter.
     */
    public TextView dialog;

    /**
     * list is what the adapter displays, users is a staging copy used while filtering, searchList
     * is scratch space for each search, and userList is the full filtered set.
     */
    private List<User> list = new ArrayList<User>();
    private SideBar sideBar;
    private EditText friendAddText;
    private ListView lv;
    private List<User> users = new ArrayList<>();
    private List<User> searchList = new ArrayList<>();
    private List<User> userList = new ArrayList<>();
    private FriendsAdapter fAdapter;
    private Login login;
    private String faccid;
    private String name;
    private User user;

    /**
     * Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the flag
     * is added only in that case.
     */
    public static void start(Context context, String accid, String name) {
        Intent intent = new Intent(context, FriendCreateGroupActivity.class);
        intent.putExtra("faccid", accid);
        intent.putExtra("name", name);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * True while a create request is in flight; each of the three callbacks resets it so the user
     * can try again.
     */
    private boolean isLoadCreate;

    /**
     * 创建群
     */
    private void createGroup(String owerAccid, String tname, String members, String msg, String magree, String joinmode, String custom) {
        // Repeated taps while a request is pending are ignored, so only one group is created per
        // request.
        if (isLoadCreate) {
            return;
        }
        isLoadCreate = true;
        OtherClient.createGroup(null, null, null, tname, members, msg, magree, joinmode, new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String value) {
                isLoadCreate = false;
                ToastUtil.show("创建成功");
                // The string returned by the request is handed to SFChatKit.startTeamChat to open
                // the new group's chat.
                SFChatKit.startTeamChat(FriendCreateGroupActivity.this, value);
                // The settings screen and the current one-to-one chat are closed along with this
                // screen, so going back from the team chat skips them.
                ActivityManageUtil.finishActivity(ChatSettingActivity.class);
                if (P2PMessageActivity.instance != null) {
                    P2PMessageActivity.instance.finish();
                }
                finish();
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoadCreate = false;
                ToastUtil.show("创建失败");
            }

            @Override
            public void onNetError(int code) {
                isLoadCreate = false;
                // A network failure is only logged; the user sees no toast, unlike a state error.
                DLog.log("建群-网络故障");
            }
        });
    }
}
