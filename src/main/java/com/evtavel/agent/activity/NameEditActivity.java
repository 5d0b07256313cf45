/*
 * Single-line text editor screen that the intent extra "which" configures for one of several
 * fields: group nickname, legal representative, remark, group name, group announcement or personal
 * intro. onCreate reads the extras and the stored login, then initView sets the title, hint,
 * length limit and initial text. The title bar's right button calls rightClick. For the nickname
 * and group modes, that sends the text through OtherClient and, on success, returns it to the
 * caller with setResult and closes the screen.
 */
package com.evtavel.agent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.Toast;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.msg.GroupSettingActivity;
import com.evtavel.agent.bean.publiccomment.AppLogin;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.ToastUtils;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.titlebar.AppTitleBar;

public class NameEditActivity extends BaseActivity {

    /**
     * Mode key from the intent; initView and rightClick both compare it against fixed strings to
     * choose their branch.
     */
    private String which;
    EditText editText;
    private String nick;
    private String name;
    private String groupName;
    /**
     * Logged-in user read once in onCreate; rightClick takes accid and access_token from it.
     */
    private AppLogin login;
    /**
     * Set while a nickname request is in flight so repeated save taps do not start a second
     * request; all three callbacks clear it.
     */
    private boolean isLoad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_name_edit);
        which = getIntent().getStringExtra("which");
        nick = getIntent().getStringExtra("nick");
        groupName = getIntent().getStringExtra("group_name");
        login = UserInfoValue.get();
        initView();
    }

    private void initView() {
        AppTitleBar appTitleBar = findViewById(R.id.toolbar);
        appTitleBar.setRightText("保存");
        appTitleBar.setTitleRightClick(new AppTitleBar.TitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                rightClick();
            }
        });

        editText = findViewById(R.id.edit_name);
        Tool.showSoftInput(editText);
        // Exactly one branch runs per mode; an unmatched mode leaves the default title and an
        // empty hint.
        if(which.equals("GroupSettingActivity_niname")){
            // LengthFilter caps input by char count, here at 9 characters for the nickname; the
            // group name allows 20 and the announcement 1000.
            InputFilter[] filters = {new InputFilter.LengthFilter(9)};
            editText.setFilters(filters);
            appTitleBar.setTitle("我在本群的昵称");
            editText.setHint("请输入在本群的昵称");
        } else if (which.equals("companyCheck")){
            appTitleBar.setTitle("法人代表");
            editText.setHint("请输入法人代表");
        } else if(which.equals("UserDetailActivity")) {
            appTitleBar.setTitle("修改备注");
            editText.setHint("请输入备注");
        } else if(which.equals("GroupSettingActivity_groupname")){
            InputFilter[] filters = {new InputFilter.LengthFilter(20)};
            editText.setFilters(filters);
            appTitleBar.setTitle("群名称");
            // An existing group name is prefilled so it can be edited; the hint is shown only when
            // there is none.
            if(Tool.isEmptyStr(groupName)){
                editText.setHint("请输入群名称");
            }else{
                editText.setText(groupName);
            }
        } else if(which.equals("GroupSettingActivity_public")){
            InputFilter[] filters = {new InputFilter.LengthFilter(1000)};
            editText.setFilters(filters);
            appTitleBar.setTitle("群公告");
            String msg = getIntent().getStringExtra("content");
            if(!Tool.isEmptyStr(msg)){
                editText.setText(msg);
            }else{
                editText.setHint("请输入群公告");
            }
        }else if(which.equals("UserDetailActivity_intro")){
            appTitleBar.setTitle("个人简介");
            String msg = getIntent().getStringExtra("content");
            if(!Tool.isEmptyStr(msg)){
                editText.setText(msg);
            }else{
                editText.setHint("请输入个人简介");
            }
        }
        // Runs after the mode branch, so a non-empty "nick" extra replaces any text a branch just
        // set, such as the group name or announcement.
        if(!Tool.isEmptyStr(nick)){
            editText.setText(nick+"");
        }
    }

    /**
     * Separate in-flight guard for the group name and announcement requests, independent of
     * isLoad.
     */
    private boolean isLoadGroup;
    private void rightClick() {
        // Text is read at tap time and kept in the field so the nickname success callback can
        // return it.
        name = editText.getText().toString();
        if(which.equals("GroupSettingActivity_niname")){
            String tid = getIntent().getStringExtra("tid");
            String owner = getIntent().getStringExtra("owner");
            if(Tool.isEmptyStr(name)){
                ToastUtil.show("昵称不能为空");
            }else{
                editNiName(tid,owner,login.accid,name,login.access_token);
            }

        }
        // These are separate ifs rather than else-ifs, but since the mode strings differ, at most
        // one request is sent per tap.
        if(which.equals("GroupSettingActivity_groupname")) {
            String tid = getIntent().getStringExtra("tid");
            String owner = getIntent().getStringExtra("owner");
            editGroupName(tid, login.accid, owner, "", name, login.access_token);
        }
        if(which.equals("GroupSettingActivity_public")) {
            String tid = getIntent().getStringExtra("tid");
            String owner = getIntent().getStringExtra("owner");
            // The announcement goes in the intro slot with an empty name, the reverse of the
            // group-name call above; OtherClient.editGroup receives both positions.
            editGroupName(tid, login.accid, owner, editText.getText().toString(), "", login.access_token);
        }
    }


    /**
     * 编辑昵称
     */
    private void editNiName(String tid, String owner, String accid, String nickname, String accessToken) {
        if (isLoad) {
            return;
        }

        isLoad = true;

        // Only tid, owner and nickname reach the request; the callback runs later and closes this
        // screen on success.
        OtherClient.editNiName(tid,owner,nickname,new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                isLoad = false;

                Intent intent = new Intent(NameEditActivity.this, GroupSettingActivity.class);
                intent.putExtra("name",name);
                // The caller tells this result apart by code 552 and reads the new nickname from
                // the "name" extra.
                setResult(552, intent);
                finish();
            }

            @Override
            public void onStateError(int state, final String errorMsg) {
                isLoad = false;

                DLog.log("code:" + state + "--msg:" + errorMsg);
                ToastUtils.makeText(NameEditActivity.this, errorMsg == null ? "server error " : errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetError(int errorCode) {
                // A network failure only logs and clears the guard, so the user stays on the
                // screen and can tap save again.
                isLoad = false;

                DLog.log("修改昵称-网络故障");
            }
        });
    }

    /**
     * 编辑群名称/群公告
     * @param tid  查询群
     * @param accid   当前用户accid
     * @param newName    最新群信息
     * @param accessToken    token值
     */
    private void editGroupName(String tid, String accid,String owner, String intro, String newName, String accessToken) {
        // Drops taps while a group request is pending; without it a quick double tap would send
        // the edit twice.
        if(isLoadGroup){
            return;
        }

        isLoadGroup = true;
        OtherClient.editGroup(tid,accid,owner,intro,newName,new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                isLoadGroup = false;

                //请求成功-返回群名称
                Intent intent = new Intent(NameEditActivity.this, GroupSettingActivity.class);
                // Both the group-name and announcement modes return the current text under
                // "group_name" with code 758, so the caller must know which mode it launched.
                intent.putExtra("group_name",editText.getText().toString());
                setResult(758, intent);
                finish();
            }

            @Override
            public void onStateError(int state, final String errorMsg) {
                isLoadGroup = false;

                DLog.log("code:" + state + "--msg:" + errorMsg);
                ToastUtils.makeText(NameEditActivity.this, errorMsg == null ? "server error " : errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetError(int errorCode) {
                isLoadGroup = false;

                DLog.log("编辑群名称/群公告-网络故障");
            }
        });
    }

}
