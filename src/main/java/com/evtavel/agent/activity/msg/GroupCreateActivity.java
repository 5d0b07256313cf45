/*
 * Shows the user's contacts, minus their own account, as a multi-select list with a name filter
 * and a letter index, then acts on at least two chosen members. In mode 0 the confirm button
 * creates a group chat named after the members. In mode 1 it opens a label-naming screen and posts
 * the chosen ids under that label. onCreate reads the extras, builds the views and adapter, wires
 * the listeners and then loads contacts asynchronously. The adapter shares `list`, which the
 * search filter and the loader rewrite in place before calling notifyDataSetChanged.
 */
package com.evtavel.agent.activity.msg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.evtavel.ToastUtil;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.FriendsAdapter;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.chatConfig.SFChatKit;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.listencer.MyOnTextWatcher;
import com.evtavel.agent.listencer.OneIntInterface;
import com.evtavel.agent.listencer.rxevent.GroupChangeEvent;
import com.evtavel.agent.net.CommonClient;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.umeng.Um;
import com.evtavel.agent.view.SideBar;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * <p>
 * 创建群聊界面
 */

public class GroupCreateActivity extends BaseActivity{
    private AppTitleBar mToolbar;
    private EditText friendAddText;
    private ListView lv;
    private SideBar sideBar;
    public TextView dialog;
    private FriendsAdapter fAdapter;
    /**
     * Backing list handed to FriendsAdapter; it is changed in place so the adapter sees every
     * update after notifyDataSetChanged.
     */
    private List<com.evtavel.agent.bean.publiccomment.User> list=new ArrayList<>();
    /**
     * Full contact set loaded by initData, with entries matching the current account removed; the
     * search filter restores from it.
     */
    private List<com.evtavel.agent.bean.publiccomment.User>userList = new ArrayList<>();
    /**
     * Scratch list of search matches, cleared and rebuilt on every text change.
     */
    private List<com.evtavel.agent.bean.publiccomment.User>searchList = new ArrayList<>();
    private int type = 0;//建群0，标签1
    private String commuityId,cityId,city;
    private boolean isLoad;
    /**
     * Selected ids joined by commas without the own account; set in clickRight and read later in
     * onActivityResult when the label is posted.
     */
    private String strIds;
    /**
     * Existing label names passed under "data" in mode 1; a new name found here is rejected.
     */
    private ArrayList<String> labelList;

    /**
     * Launches in the default mode 0 (create group) with no community or city extras.
     */
    public static void start(Context context) {
        context.startActivity(newInstance(context));
    }

    /**
     * Started for a result; the community and city values are forwarded unchanged to createGroup,
     * and mode stays 0.
     */
    public static void start2(BaseActivity context,String commuityId, int requestCode,String cityId,String city) {
        Intent intent = newInstance(context);
        intent.putExtra("commuityId",commuityId);
        intent.putExtra("cityId",cityId);
        intent.putExtra("city",city);
        context.startActivityForResult(intent,requestCode);

    }

    /**
     * requestCode is stored as the "type" extra, not used as a request code. The bundle is merged
     * afterwards, so a "type" key inside it wins; mode-1 callers must put the label list under
     * "data".
     */
    public static void start(Context context, int requestCode, Bundle mBundle) {
        Intent intent = newInstance(context);
        intent.putExtra("type", requestCode);
        intent.putExtras(mBundle);
        context.startActivity(intent);
    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
     * context such as an application context.
     */
    public static Intent newInstance(Context context) {
        Intent intent = new Intent(context, GroupCreateActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_create);
        // These extras are null when launched through start(Context); they are passed as they are
        // to createGroup.
        commuityId = getIntent().getStringExtra("commuityId");
        cityId = getIntent().getStringExtra("cityId");
        city = getIntent().getStringExtra("city");
        // initView must run first because it creates fAdapter, which initListence attaches to;
        // initData runs last so loaded contacts land in a list already bound to the ListView.
        initView();
        initListence();
        initData();
    }

    private void initView(){
        mToolbar = (AppTitleBar) findViewById(R.id.toolbar);
        mToolbar.setRightText("确定");
        mToolbar.setTitleRightClick(new AppTitleBar.TitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                clickRight();
            }
        });
        // Any mode other than 0 or 1 leaves the title unset and labelList null.
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            mToolbar.setTitle("创建群");
        } else if (type == 1) {
            mToolbar.setTitle("创建标签");
            labelList = (ArrayList<String>) getIntent().getExtras().getSerializable("data");
        }
        friendAddText = (EditText) findViewById(R.id.friend_add_text);
        lv = (ListView) findViewById(R.id.group_lv);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        fAdapter = new FriendsAdapter(this,list);
        lv.setAdapter(fAdapter);
        sideBar.setVisibility(View.VISIBLE);

    }

    private void initListence() {
        // Called with the number of selected rows; for example 3 gives a blue "确定(3)", and 0 gives
        // back the plain black "确定".
        fAdapter.setListener(new OneIntInterface() {
            @Override
            public void getCount(int num) {
                if (num >= 1) {
                    mToolbar.setRightTextColor(ContextCompat.getColor(mBaseActivity, R.color.blue_0074e0));
                    mToolbar.setRightText("确定(" + num + ")");
                } else {
                    mToolbar.setRightTextColor(ContextCompat.getColor(mBaseActivity, R.color.black_000000));
                    mToolbar.setRightText("确定");
                }
            }
        });


        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                if (fAdapter != null && !fAdapter.isEmpty()) {
                    // Jumps to the first row of the touched letter's section; -1 means no contact
                    // falls in it, and the "☆" entry scrolls to the top.
                    int position = fAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        lv.setSelection(position);
                    } else if (s.startsWith("☆")) {
                        lv.setSelection(0);
                    }
                }
            }
        });

        friendAddText.addTextChangedListener(new MyOnTextWatcher() {
            @Override
            public void myOnTextChanged(CharSequence s, int start, int before, int count) {
                searchList.clear();
                // 搜索昵称,并添加到数据源
                for (com.evtavel.agent.bean.publiccomment.User user : userList) {
                    // Display name prefers alias, then nick, then name; for example an empty alias
                    // with nick "Tom" matches against "Tom".
                    String name = Tool.isEmptyStr(user.getAlias()) ? (Tool.isEmptyStr(user.getNick()) ?  ""+user.getName() : user.getNick()) : user.getAlias();
                    if (name.contains(friendAddText.getText().toString())) {
                        searchList.add(user);
                    }
                }
                // When nothing matches, the full contact list is shown instead of an empty one;
                // for example a query matching no one still lists everyone.
                list.clear();
                if (!Tool.isEmptyList(searchList)) {
                    list.addAll(searchList);
                } else {
                    list.addAll(userList);
                }
                // An empty query always restores the full list.
                if (Tool.isEmptyStr(friendAddText.getText().toString())) {
                    list.clear();
                    list.addAll(userList);
                }

                fAdapter.notifyDataSetChanged();
            }

        });

        lv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touching the list drops focus and hides the keyboard; returning false lets the
                // ListView still scroll and handle clicks.
                if (friendAddText.hasFocus()) {
                    friendAddText.clearFocus();
                    Tool.hideSoftInput(friendAddText);
                }
                return false;
            }
        });
    }

    private void initData() {
        CommonClient.getContactFromPf(new CommonClient.ContactInter() {
            @Override
            public void callback(List<com.evtavel.agent.bean.publiccomment.User> userInfoList) {
                userList.clear();
                // A null or empty result leaves the contact set empty rather than failing.
                userList.addAll(Tool.isEmptyList(userInfoList) ? new ArrayList<com.evtavel.agent.bean.publiccomment.User>():userInfoList);

                // 从联系人中去掉自己
                for (int i = 0; i < userList.size(); i++) {
                    if (userList.get(i).getAccId().equals(UserInfoValue.get().accid)) {
                        userList.remove(userList.get(i));
                    }
                }
                // Loaded contacts are appended to the adapter list, which then redraws.
                list.addAll(userList);
                fAdapter.notifyDataSetChanged();

            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a create-group-chat analytics event each time the screen resumes.
        Um.get().eve_createGroupChat(this);
    }

    private void clickRight() {
        // The wait dialog opens first; each branch below either closes it or hands that job to a
        // request or result callback.
        showWaitDialog();
        ArrayList<String> listSLecte = (ArrayList<String>) fAdapter.getSelectedList();
        List<com.evtavel.agent.bean.publiccomment.User>myList=fAdapter.getSelectedUsers();
        // Zero selections and one selection each get their own toast; only two or more proceed.
        if (listSLecte.size() > 0) {
            if (listSLecte.size() >= 2){
                StringBuilder ids = new StringBuilder();
                StringBuilder names = new StringBuilder();
                com.evtavel.agent.bean.publiccomment.User me =Tool.getUser();
                String meName = me.getAlias();
                if(Tool.isEmptyStr(meName)){
                    meName = Tool.isEmptyStr(me.getNick()) ? ""+me.getName() : me.getNick();
                }

                // Example: selected "a","b" and own account "me" give ids "a,b,"; strIds trims
                // this to "a,b", then ids becomes "a,b,me".
                for(String d : listSLecte){
                    if(!UserInfoValue.get().accid.equals(d)){
                        ids.append(d+",");
                    }
                }
                strIds = ids.toString();
                strIds = strIds.substring(0,strIds.length()-1);
                ids.append(UserInfoValue.get().accid);
                // Group name starts with the current user's display name, chosen alias, then nick,
                // then name, like each member's below.
                names.append(meName + ", ");
                for(com.evtavel.agent.bean.publiccomment.User d : myList){
                    String name = d.getAlias();
                    if(Tool.isEmptyStr(name)){
                        name = Tool.isEmptyStr(d.getNick()) ? ""+d.getName() : d.getNick();
                    }
                    names.append(name + ", ");
                }
                // names always holds at least the own name, so this just strips the trailing ", ";
                // for example "Me, A, B, " becomes "Me, A, B".
                if(names.length() > 0)
                    names = names.delete(names.length() -2, names.length());

                DLog.log(names.toString()+"@");
                // Mode 0 creates the group with all ids including the own account; mode 1 asks for
                // a label name, using request code 1, and continues in onActivityResult.
                if(type == 0){
                    createGroup(names.toString(), ids.toString(), "msg", "1", "0");
                }else if(type == 1){
                    Intent intent = new Intent(GroupCreateActivity.this,LabelSetNameActivity.class);
                    intent.putExtra("type","add");
                    startActivityForResult(intent,type);
                }
            } else {
                ToastUtil.show("需要至少选择两位群成员");
                dismissWaitDialog();
            }
        } else {
            ToastUtil.show("您尚未选择群成员");
            dismissWaitDialog();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 11 carries the chosen label name in "name"; result 12 (backed out of naming)
        // closes the wait dialog and leaves this screen open.
        if(resultCode == 12){
            dismissWaitDialog();

        }else if (resultCode == 11) {
            // The name is trimmed before the exact-match duplicate check against labelList.
            String name = data.getStringExtra("name").trim();
            if(labelList.contains(name)){
                ToastUtil.showLong("标签("+name+")已经存在");
                dismissWaitDialog();
            }else{
                // The label is posted for strIds, which leaves out the own account; success closes
                // this screen.
                RequestParam params = new RequestParam();
                params.add("faccId",strIds);
                params.add("tag",name);
                OtherClient.postTabelUdp(params, new Client.RequestCallback<String>() {
                    @Override
                    public void onSuccess(String s) throws JSONException {
                        finish();
                        dismissWaitDialog();
                    }

                    @Override
                    public void onStateError(int i, String s) {
                        dismissWaitDialog();
                        // Only state code 0 shows the server's message; other codes just close the
                        // dialog.
                        if(i == 0){
                            ToastUtil.show(s);
                        }
                    }

                    @Override
                    public void onNetError(int i) {
                        dismissWaitDialog();
                    }
                });
            }

        }
    }

    private void pullToGroup(RequestParam params, String strIds, String ids, String s, String members, String s1, String s2, String s3) {
        if(isLoad)
            return;

        isLoad = true;
        OtherClient.pullGroup(strIds,s,members,s1,s2,new Client.RequestCallback<Object>() {

            @Override
            public void onSuccess(Object o) {
                isLoad = false;
                dismissWaitDialog();
                ToastUtil.show("拉人入群成功");
            }

            @Override
            public void onStateError(int i, String s) {
                isLoad = false;
                dismissWaitDialog();
                ToastUtil.show("拉人入群失败");

            }

            @Override
            public void onNetError(int i) {
                isLoad = false;
                dismissWaitDialog();
                DLog.log("入群-网络故障");
            }
        });

    }

    /**
     * Blocks a second createGroup request while one is pending; every callback resets it.
     */
    private boolean isLoadCreate;
    private void createGroup(String names,String ids,String s,String groupType,String s1) {
        if(isLoadCreate)
            return;

        isLoadCreate = true;
        // The constants from clickRight ("msg", "1", "0") are forwarded as they are, next to the
        // city and community extras.
        OtherClient.createGroup(cityId,city,commuityId,names/*群名*/, ids/*id*/,s,groupType,s1,new Client.RequestCallback<String>() {

            @Override
            public void onSuccess(String teamId) {
                isLoadCreate = false;
                // Success tells RxBus subscribers that groups changed, opens the new team chat by
                // its returned id and closes this screen; the wait dialog is then closed in
                // onDestroy.
                RxBus.getInstance().post(new GroupChangeEvent(1,null));
                ToastUtil.show("创建成功");
                SFChatKit.startTeamChat(GroupCreateActivity.this, teamId);
                finish();
            }

            @Override
            public void onStateError(int i, String msg) {
                isLoadCreate = false;
                dismissWaitDialog();
                DLog.log("code:"+i+"--msg:"+msg);
                toast(msg == null ? "server error " : msg);
            }

            @Override
            public void onNetError(int i) {
                isLoadCreate = false;
                dismissWaitDialog();
                DLog.log("建群-网络故障");
                toast("网络异常");
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Closing the dialog before the activity is destroyed also covers paths that call finish
        // without dismissing it, such as a successful group creation.
        dismissWaitDialog();
        super.onDestroy();
    }
}
