/*
 * Shows the settings of one group, whose id arrives as the intent extra tid. onCreate starts two
 * independent OtherClient requests: groupInfo fills the labels, switches and member grid and picks
 * the owner-only or member-only rows, and userOfGroup fills the full member list and the count.
 * Clicks open editor or list screens, and onActivityResult writes the edited values back into
 * views and fields. Switch changes either send a request or rewrite the locally stored lists of
 * pinned and unpinned group ids. Each request method has its own flag that drops new calls while
 * one is pending, and every one of its callbacks clears that flag.
 */
package com.evtavel.agent.activity.msg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.common.ui.widget.SwitchButton;
import com.netease.nim.uikit.session.activity.TeamMessageActivity;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.NameEditActivity;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.mine.user.MeInfoActivity;
import com.evtavel.agent.adapter.GroupSettingFriendAdapter;
import com.evtavel.agent.bean.GroupInfo;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.listencer.rxevent.GroupChangeEvent;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.view.dialog.ReportDialog;
import com.evtavel.agent.view.scroview.NoScrollGv;

import java.util.ArrayList;
import java.util.List;

/**
 * 群设置页面
 */

public class GroupSettingActivity extends BaseActivity implements View.OnClickListener, SwitchButton.OnChangedListener {
    /**
     * Holds the live screen only between onCreate and onDestroy and is null at any other time.
     */
    public static GroupSettingActivity instance;
    private NoScrollGv gv;
    private GroupSettingFriendAdapter adapter;
    private TextView quitTv;
    private TextView dissTv;
    private TextView groupNameTv;
    private TextView gonggaoAllTv;
    private TextView gonggaoMasterTv;
    private TextView ninameTv;  //显示在群里的昵称
    private LinearLayout zhuanrangLl;
    private LinearLayout gonggaoMasterLl;
    private LinearLayout gonggaoAllLl;
    private LinearLayout groupNameLl;
    private LinearLayout joinLl;
    private LinearLayout agreeLl;
    private LinearLayout ninameLL;
    private SwitchButton msgButton;
    private SwitchButton agreeSb;
    private SwitchButton joinSb;
    private SwitchButton topSb;
    private TextView memCountTv;
    private TextView cityTv, communityTv;    //城市
    /**
     * Null until the first successful groupInfo response. The group name and both announcement
     * click cases, and userOfGroup's failure callbacks, test it to tell whether details have
     * loaded.
     */
    private GroupInfo groupInfo;
    private String tid;//　群id
    /**
     * The group owner's accid, copied from the group details. It is passed to the edit screens,
     * changeMsg and quitGroupAuto.
     */
    private String owner;
    private ScrollView sv;
    /**
     * The group type from the details, which isMaster reads to decide whether the transfer row and
     * the dissolve button show.
     */
    private String parentType;
    /**
     * One in-flight flag per request method. Each is set before its request, and while it is true
     * a new call to that method returns at once, so repeated taps or reloads never stack a second
     * request of the same kind.
     */
    private boolean isLoadInfo, isLoadList, isLoadMsg, isLoadAgree, isLoadOut, isLoadDiss;
    /**
     * The last name returned by the group name editor. Once set, it replaces groupInfo.name as the
     * editor's starting text.
     */
    private String groupName;
    /**
     * The last text returned by the announcement editor. It takes precedence over groupInfo.ann
     * when the editor is reopened.
     */
    private String masterAnn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_setting);
        // The static instance is set before any request starts, because ReportDialog uses it.
        // onDestroy clears it.
        instance = this;
        initView();
        // Read after initView but before any request, because every request and every edit screen
        // uses this id. getStringExtra gives null if the extra is absent.
        tid = getIntent().getStringExtra("tid");

        initChangeHolder();
        // The loading view stays until a callback swaps it for the data, error or empty view.
        getChangeHolder().showLoadingView();
        // The two requests run independently, and either one's success shows the data view, so the
        // screen can appear with only part of its data filled.
        groupInfo(tid);
        userOfGroup(tid);
    }
    /**
     * True when the current user owns the group. It sets the grid's member cap and is handed to
     * the adapter.
     */
    private boolean isM;

    @Override
    public void onErrorViewRefresh() {
        // A retry does nothing for any request that is still pending, because its flag is still
        // set.
        groupInfo(tid);
        userOfGroup(tid);
    }
    /**
     * 存储页面上展示的群成员
     */
    private ArrayList<User> memlist = new ArrayList<>();
    /**
     * 存储所有群成员信息
     */
    private ArrayList<User> allMemsList = new ArrayList<>();

    private void initView() {
        gv = (NoScrollGv) findViewById(R.id.group_gv);
        sv = (ScrollView) findViewById(R.id.sv);
        groupNameTv = (TextView) findViewById(R.id.group_name_tv);
        gonggaoAllTv = (TextView) findViewById(R.id.gonggao_all_tv);
        gonggaoMasterTv = (TextView) findViewById(R.id.gonggao_master_tv);
        quitTv = (TextView) findViewById(R.id.quit_tv);
        dissTv = (TextView) findViewById(R.id.diss_group_tv);
        communityTv = (TextView) findViewById(R.id.community_tv);
        cityTv = (TextView) findViewById(R.id.city_tv);
        groupNameLl = (LinearLayout) findViewById(R.id.group_name_ll);
        zhuanrangLl = (LinearLayout) findViewById(R.id.zhuanrang_ll);
        joinLl = (LinearLayout) findViewById(R.id.join_ll);
        gonggaoAllLl = (LinearLayout) findViewById(R.id.gonggao_all_ll);
        gonggaoMasterLl = (LinearLayout) findViewById(R.id.gonggao_master_ll);
        ninameLL = (LinearLayout) findViewById(R.id.niname_ll);
        ninameTv = (TextView) findViewById(R.id.niname_tv);
        msgButton = (SwitchButton) findViewById(R.id.msg_notice_sb);
        joinSb = (SwitchButton) findViewById(R.id.join_tv);
        topSb = (SwitchButton) findViewById(R.id.top_sb);
        memCountTv = (TextView) findViewById(R.id.mem_count_tv);
        findViewById(R.id.all_mems_ll).setOnClickListener(this);
        findViewById(R.id.tousu_ll).setOnClickListener(this);
        findViewById(R.id.gonggao_master_ll).setOnClickListener(this);
        findViewById(R.id.gonggao_all_ll).setOnClickListener(this);
        ninameLL.setOnClickListener(this);
        dissTv.setOnClickListener(this);
        groupNameLl.setOnClickListener(this);
        zhuanrangLl.setOnClickListener(this);
        msgButton.setOnChangedListener(this);
        joinSb.setOnChangedListener(this);
        topSb.setOnChangedListener(this);
        gonggaoMasterLl.setOnClickListener(this);
        quitTv.setOnClickListener(this);
        // The adapter gets the same two list objects this class later clears and refills, so
        // notifyDataSetChanged is enough to show new contents.
        adapter = new GroupSettingFriendAdapter(this, memlist,allMemsList);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try{
                    // Taps before groupInfo has filled the grid do nothing. A position past the
                    // end of memlist throws, and the catch below swallows it.
                    if(Tool.isEmptyList(memlist)){
                        return;
                    }
                    if(!Tool.isEmptyStr(memlist.get(position).getAccId())){
                        MeInfoActivity.start(GroupSettingActivity.this,memlist.get(position).getAccId());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Runs the same two reloads as onErrorViewRefresh. Calls made while a request is pending are
     * dropped by that request's flag.
     */
    public void updateData() {
        groupInfo(tid);
        userOfGroup(tid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_mems_ll:
                // The full member list goes to the next screen as a JSON string. Before
                // userOfGroup succeeds it is an empty array.
                AllMemsActivity.start(this, JSON.toJSONString(allMemsList),tid);
                break;
            case R.id.zhuanrang_ll:
                DLog.log("群主转让");
                MasterTransferActivity.start(this,JSON.toJSONString(allMemsList),tid);
                break;
            case R.id.diss_group_tv:
                // Without a group id nothing happens, and the dissolve request itself only runs
                // after the user confirms the dialog.
                if(Tool.isEmpty(tid)){
                    return;
                }
                UITool.showDialogTwoButton(mBaseActivity, "是否确定解散该群?",
                        new Runnable() {
                            @Override
                            public void run() {
                                dissGroup(tid);
                            }
                        });
                break;
            case R.id.group_name_ll://修改群名称
                if (groupInfo == null) {
                    break;
                }

                Intent intent = new Intent(this, NameEditActivity.class);

                intent.putExtra("which", "GroupSettingActivity_groupname");
                intent.putExtra("tid",tid);
                intent.putExtra("owner",owner);
                // The editor starts from groupName if it is set, else from groupInfo.name. Its
                // result arrives under request code 598 with result code 758.
                intent.putExtra("group_name",Tool.isEmptyStr(groupName)?groupInfo.name+"":groupName);
                startActivityForResult(intent, 598);
                break;
            case R.id.gonggao_all_ll:
                if (groupInfo == null) {
                    break;
                }
                // The fallback text replaces a null or empty announcement, and the trailing 1 is
                // passed to LookOverActivity unchanged.
                LookOverActivity.start(this, Tool.isEmptyStr(groupInfo.ann) ? "群主很忙，没时间发布公告" : groupInfo.ann, 1);
                break;
            case R.id.niname_ll://修改在该群的昵称
                intent = new Intent(this, NameEditActivity.class);
                intent.putExtra("which", "GroupSettingActivity_niname");
                intent.putExtra("tid",tid);
                intent.putExtra("owner",owner);
                DLog.log(ninameTv.getText().toString());
                // Sends the nickname as it is currently displayed, which may be the value this
                // editor just returned rather than the server's.
                intent.putExtra("nick",ninameTv.getText().toString());
                startActivityForResult(intent, 445);
                break;
            case R.id.tousu_ll://投诉
                // The report dialog gets the current user's accid and the fixed value 9; the group
                // id is not passed.
                new ReportDialog(instance, UserInfoValue.get().accid, "9","","","","",null).show();
                break;
            case R.id.gonggao_master_ll:
                if (groupInfo == null) {
                    break;
                }
                intent = new Intent(this, NameEditActivity.class);
                intent.putExtra("which", "GroupSettingActivity_public");
                intent.putExtra("tid",tid);
                intent.putExtra("owner",owner);
                // The starting text is masterAnn, then groupInfo.ann, then an empty string. For
                // example, with masterAnn null and ann hello, it gives hello.
                intent.putExtra("content",Tool.isEmptyStr(masterAnn)?Tool.isEmptyStr(groupInfo.ann)?"":groupInfo.ann:masterAnn);
                startActivityForResult(intent, 583);
                break;
            case R.id.quit_tv:
                UITool.showDialogTwoButton(mBaseActivity,
                        "是否确定退出该群?", new Runnable() {
                            @Override
                            public void run() {
                                // Quits with the current user's accid from UserInfoValue, and only
                                // after confirmation.
                                quitGroup(tid, UserInfoValue.get().accid);
                            }
                        });
                break;
        }
    }

    @Override
    public void OnChanged(View v, boolean checkState) {
        switch (v.getId()) {
            case R.id.msg_notice_sb:
                if (checkState) {
                    // Sends 1 for on and 0 for off, together with the owner's accid. The callbacks
                    // only clear the flag, so the switch keeps its new state whatever the reply.
                    changeMsg(tid, owner, "1");
                } else {
                    changeMsg(tid, owner, "0");
                }
                break;
            case R.id.agree_sb:

                break;
            case R.id.join_tv:
                // Only the owner sees this row, because isMaster hides joinLl for everyone else.
                if (checkState) {
                    enableAudit(tid, "1");
                } else {
                    enableAudit(tid, "0");
                }
                break;
            case R.id.top_sb:
                List<String> myTops;
                // Both lists are read from local storage on every toggle. A missing or empty
                // stored list starts as a new empty one.
                if (Tool.isEmptyList((List<String>) AppLocalValue.getSingleObject("top", String.class))) {
                    myTops = new ArrayList<>();
                } else {
                    myTops = (List<String>) AppLocalValue.getSingleObject("top", String.class);
                }
                List<String> cancelTops;
                if (Tool.isEmptyList((List<String>) AppLocalValue.getSingleObject("cancel_top", String.class))) {
                    cancelTops = new ArrayList<>();
                } else {
                    cancelTops = (List<String>) AppLocalValue.getSingleObject("cancel_top", String.class);
                }
                // Switching on adds tid to top if it is absent and, in that case, also drops it
                // from cancel_top. For example, top [] and cancel_top [a] with tid a switched on
                // gives top [a] and cancel_top [].
                if (checkState) {
                    DLog.log("置顶 ");
                    if (!myTops.contains(tid)) {//不包含时才添加
                        myTops.add(tid);
                        //从撤销置顶集合中删除
                        if (cancelTops.contains(tid)) {
                            cancelTops.remove(tid);
                        }
                    }
                } else {
                    // Only a pinned tid is moved into cancel_top. Switching off an unpinned group
                    // changes neither list.
                    DLog.log("么置顶 ");
                    if (myTops.contains(tid)) {
                        myTops.remove(tid);
                        if (!cancelTops.contains(tid)) {
                            cancelTops.add(tid);
                        }
                    }

                }

                // Both lists are written back every time, even when neither changed.
                AppLocalValue.saveSingleObject("cancel_top", cancelTops);
                AppLocalValue.saveSingleObject("top", myTops);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch pairs a request code from onClick with the result code its editor returns.
        // Any other pair, such as a cancelled edit, leaves the screen unchanged. A nickname change
        // also reloads the group details.
        if (requestCode == 445 && resultCode == 552) { //在群内昵称
            String name = data.getStringExtra("name");
            ninameTv.setText(""+name);
            groupInfo(tid);
        }else  if (requestCode == 598 && resultCode == 758) { //群名称
             groupName = data.getStringExtra("group_name");
            groupNameTv.setText(""+groupName);
            RxBus.getInstance().post(new GroupChangeEvent(4, tid,groupName));
        }else  if (requestCode == 583 && resultCode == 758) { //公告
            masterAnn = data.getStringExtra("group_name");
            DLog.log("...xxx"+masterAnn);
            gonggaoMasterTv.setText(""+masterAnn);
        }
    }

    /**
     * Owners get the name edit, join approval and announcement edit rows and no quit button.
     * Members get the read-only announcement and the quit button.
     */
    private void isMaster(boolean isMaster) {
        if (isMaster) {
            // parentType must already hold the group type, and groupInfo's success callback
            // assigns it just before calling here. For any other type, the transfer row and the
            // dissolve button keep their previous visibility.
            if (parentType.equals("customer")) {
                zhuanrangLl.setVisibility(View.VISIBLE);
                dissTv.setVisibility(View.VISIBLE);
            } else if (parentType.equals("circle") || parentType.equals("topic")) { //圈子 话题
                zhuanrangLl.setVisibility(View.GONE);
                dissTv.setVisibility(View.GONE);
            }
            groupNameLl.setVisibility(View.VISIBLE);
            joinLl.setVisibility(View.VISIBLE);
            gonggaoMasterLl.setVisibility(View.VISIBLE);
            quitTv.setVisibility(View.GONE);
            gonggaoAllLl.setVisibility(View.GONE);
            gonggaoAllTv.setVisibility(View.GONE);
        } else {
            groupNameLl.setVisibility(View.GONE);
            zhuanrangLl.setVisibility(View.GONE);
            joinLl.setVisibility(View.GONE);
            gonggaoMasterLl.setVisibility(View.GONE);
            gonggaoAllLl.setVisibility(View.VISIBLE);
            dissTv.setVisibility(View.GONE);
            quitTv.setVisibility(View.VISIBLE);
            gonggaoAllTv.setVisibility(View.VISIBLE);
        }
    }

    private void dissGroup(final String tid) {
        if (isLoadDiss) {
            return;
        }
        isLoadDiss = true;
        OtherClient.dissGroup(tid, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object info) {
                isLoadDiss = false;
                ToastUtil.show("解散群成功");
                // Posts event type 2 with the group id, then finishes the open team chat screen,
                // if there is one, and then this screen.
                RxBus.getInstance().post(new GroupChangeEvent(2, tid));
                if (TeamMessageActivity.instance != null) {
                    TeamMessageActivity.instance.finish();
                }
                finish();
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoadDiss = false;
                DLog.log("code:" + code + "--msg:" + msg);
                // A null server message falls back to a fixed text. A network failure is only
                // logged.
                toast(msg == null ? "server error " : msg);
            }

            @Override
            public void onNetError(int erroType) {
                isLoadDiss = false;
                DLog.log("解散群-网络故障");
            }
        });
    }

    public void groupInfo(final String tid) {
        if (isLoadInfo) {
            return;
        }
        isLoadInfo = true;
        OtherClient.groupInfo(tid, "10", new Client.RequestCallback<GroupInfo>() {

            @Override
            public void onSuccess(GroupInfo model) {
                isLoadInfo = false;
                // A null response shows a toast and closes the screen before any view is touched.
                // The flag was already cleared above.
                if (model != null) {
                    groupInfo = model;
                } else {
                    ToastUtil.show("客官,暂时没有该群信息哦!");
                    GroupSettingActivity.this.finish();
                    return;
                }
                // An empty name shows a placeholder. An empty announcement shows placeholder text
                // in the members' row but an empty string in the owner's row.
                GroupSettingActivity.this.groupNameTv.setText(Tool.isEmpty(model.name)?"未命名":model.name);
                gonggaoAllTv.setText(Tool.isEmptyStr(model.ann) ? "群主很忙，没时间发布公告" : model.ann);
                gonggaoMasterTv.setText(model.ann == null ? "" : model.ann);
                ninameTv.setText(model.nick == null ? "" : model.nick);

                parentType = model.parentType;
                // A null city leaves the previous text in place. The community row's parent layout
                // is hidden whenever communityName is null or empty.
                if (model.city != null) {
                    cityTv.setText(model.city);
                }
                if (Tool.isEmptyStr(model.communityName)) {
                    ((View) communityTv.getParent()).setVisibility(View.GONE);
                } else {
                    ((View) communityTv.getParent()).setVisibility(View.VISIBLE);
                    communityTv.setText(model.communityName);
                }
                // nute 1 turns the notification switch on, any other non-empty value turns it off,
                // and a missing value turns it on.
                if (!Tool.isEmptyStr(model.nute)) {
                    if (model.nute.equals("1")) {
                        msgButton.setCheck(true);
                    } else {
                        msgButton.setCheck(false);
                    }
                } else {
                    msgButton.setCheck(true);
                }
                // join 0 turns the switch off and 1 turns it on. An empty value also turns it off,
                // and any other value leaves the switch as it was.
                if (!Tool.isEmptyStr(model.join)) {
                    if (model.join.equals("0")) { //自由加入
                        joinSb.setCheck(false);
                    } else if (model.join.equals("1")) { //需要群主同意
                        joinSb.setCheck(true);
                    }
                } else {
                    joinSb.setCheck(false);
                }
                List<String> myTops;
                // The pin switch comes only from local storage, not from the server. It is on when
                // the stored top list contains this tid.
                if (Tool.isEmptyList((List<String>) AppLocalValue.getSingleObject("top", String.class))) {
                    myTops = new ArrayList<>();
                } else {
                    myTops = (List<String>) AppLocalValue.getSingleObject("top", String.class);
                }
                if (myTops.contains(tid)) {
                    topSb.setCheck(true);
                } else {
                    topSb.setCheck(false);
                }
                // Ownership is a plain string match of model.owner against the current user's
                // accid; TextUtils.equals counts two nulls as equal.
                if (TextUtils.equals(model.owner,UserInfoValue.get().accid)) {
                    isMaster(true);
                    isM = true;
                } else {
                    isMaster(false);
                    isM = false;
                }
                GroupSettingActivity.this.owner = model.owner;
                // The adapter receives the owner, the group id and the role before the grid list
                // is refilled.
                adapter.setData(GroupSettingActivity.this.owner, tid, isM);
                memlist.clear();
                if (isM) {//群主
                    // The grid shows at most 6 members to the owner and 7 to others. With 10
                    // members, an owner sees items 0 to 5 and a member sees items 0 to 6; with 5
                    // members, all 5 show either way.
                    if (model.members.size() > 6) {//显示前6个群员数据
                        memlist.addAll(model.members.subList(0, 6));
                    } else { //显示全部群员数据
                        memlist.addAll(model.members);
                    }
                } else {
                    if (model.members.size() > 7) {//显示前7个群员数据
                        memlist.addAll(model.members.subList(0, 7));
                    } else { //显示全部群员数据
                        memlist.addAll(model.members);
                    }
                }
                adapter.notifyDataSetChanged();
                getChangeHolder().showDataView(sv);
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoadInfo = false;
                // Both failure kinds show the error view, whose refresh reloads both requests
                // through onErrorViewRefresh.
                getChangeHolder().showErrorView(-1);
            }

            @Override
            public void onNetError(int erroType) {
                isLoadInfo = false;
                getChangeHolder().showErrorView(-1);
            }
        });
    }

    /**
     * 群成员列表
     */

    public void userOfGroup(final String tid) {
        if (isLoadList) {
            return;
        }
        isLoadList = true;
        OtherClient.userOfGroup(tid, new Client.RequestCallback<List<User>>() {
            @Override
            public void onSuccess(List<User> model) {
                isLoadList = false;
                // An empty list returns early, leaving the count text and allMemsList as they
                // were.
                if (model.size() == 0) {
                    return;
                }
                DLog.log("群成员列表-----------------------");
                // The count shows the list size against a fixed 1000; for example, 25 members
                // gives 群成员(25/1000人).
                memCountTv.setText("群成员(" + model.size() + "/1000人)");
                allMemsList.clear();
                allMemsList.addAll(model);
                // allMemsList is the same object the adapter received at construction. It is also
                // serialized for the all-members and transfer screens.
                adapter.setMems(allMemsList);
                adapter.notifyDataSetChanged();
                getChangeHolder().showDataView(sv);
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoadList = false;
                // The empty view shows only if the group details have not loaded either; otherwise
                // the failure is only logged.
                if (groupInfo == null) {
                    getChangeHolder().showEmptyView();
                }
                DLog.log("code:" + code + "--msg:" + msg);
            }

            @Override
            public void onNetError(int erroType) {
                isLoadList = false;
                if (groupInfo == null) {
                    getChangeHolder().showEmptyView();
                }
                DLog.log(" 群成员-网络故障");
            }
        });
    }

    /**
     * 是否设置免打扰
     */
    public void changeMsg(String tid, String owner, String closeNotice) {
        if (isLoadMsg) {
            return;
        }
        isLoadMsg = true;
        // The reply body is ignored, and no view is updated from any callback.
        OtherClient.changeMsg(tid, owner, closeNotice, new Client.RequestCallback<List<User>>() {
            @Override
            public void onSuccess(List<User> model) {
                isLoadMsg = false;
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoadMsg = false;
            }

            @Override
            public void onNetError(int erroType) {
                isLoadMsg = false;
                DLog.log("修改消息提醒开关-网络故障");
            }
        });
    }

    /**
     * 用户加入群是否需要群主同意
     *
     * @param enableAudit 0:都可加入  1：需要群主同意
     */
    public void enableAudit(String tid, String enableAudit) {
        if (isLoadAgree) {
            return;
        }
        isLoadAgree = true;
        // Follows the same pattern as changeMsg: the reply is only logged, and the join switch
        // keeps whatever state the user set.
        OtherClient.enableAudit(tid, enableAudit, new Client.RequestCallback<List<User>>() {
            @Override
            public void onSuccess(List<User> model) {
                isLoadAgree = false;
                DLog.log("用户加入群是否需要群主同意----------------");
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoadAgree = false;
                DLog.log("code:" + code + "--msg:" + msg);
            }

            @Override
            public void onNetError(int erroType) {
                isLoadAgree = false;
                DLog.log("\t用户加入群是否需要群主同意-网络故障");
            }
        });
    }

    /**
     * 退出群
     */
    private void quitGroup(final String tid, String member) {
        if (isLoadOut) {
            return;
        }
        isLoadOut = true;
        // Each of the three callbacks dismisses the wait dialog.
        showWaitDialog();
        // The field owner, the group owner, is passed first. member holds the accid passed in from
        // the quit dialog.
        OtherClient.quitGroupAuto(this.owner, tid, member, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object model) {
                isLoadOut = false;
                ToastUtil.show("退群成功");
                // Posts event type 3 with the group id, then closes the team chat screen, if one
                // is open, and this screen.
                RxBus.getInstance().post(new GroupChangeEvent(3, tid));
                dismissWaitDialog();
                if (TeamMessageActivity.instance != null) {
                    TeamMessageActivity.instance.finish();
                }
                finish();
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoadOut = false;
                dismissWaitDialog();
                DLog.log("code:" + code + "--msg:" + msg);
                toast(msg == null ? "server error " : msg);
            }

            @Override
            public void onNetError(int erroType) {
                isLoadOut = false;
                dismissWaitDialog();
                DLog.log("踢人出群-网络故障");
                // Unlike dissGroup, a network failure here also shows a toast.
                toast("网络异常");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so that it no longer points at this finished screen.
        instance = null;
    }
}
