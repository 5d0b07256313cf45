/*
 * Shows a one-field text editor whose title, hint, input limits and starting text depend on the
 * integer "which" intent extra. onCreate fills the field from the "name" extra, applies the mode's
 * settings and tints the title bar's right action gray or blue depending on whether the text
 * differs from "name". The right action does work only in mode 13, where it sends the text as a
 * friend-request message through addFriend and closes the screen once the server accepts it.
 */
package com.evtavel.agent.activity.mine.user;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.widget.EditText;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.listencer.MyAfterTextWatcher;
import com.evtavel.agent.listencer.rxevent.CommunityAddFriendEvent;
import com.evtavel.agent.net.CommonClient;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.titlebar.AppTitleBar;

public class InfoEditActivity extends BaseActivity {
    /**
     * Mode code read from the intent in onCreate, with 0 when absent, which matches no case and
     * leaves the default title and hint.
     */
    private int which;
    private AppTitleBar mToolbar;
    private EditText editText;

    private boolean isLoadAdd;  //判断是不是加载发送好友验证的状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_name_edit);
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("添加成员");
        mToolbar.setRightText("保存");
        // The listener reads editText and which when tapped, so it can be registered before both
        // are set further down.
        mToolbar.setTitleRightClick(new AppTitleBar.TitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                String s = editText.getText().toString();
                if (which == 13) {      //验证消息
                    String faccid = getIntent().getStringExtra("faccid");
                    // Without a target account id the tap does nothing: no request and no message.
                    if (Tool.isEmptyStr(faccid)) {
                        return;
                    }
                    // An emptied field still sends a default greeting instead of an empty message.
                    if (Tool.isEmptyStr(s)) {
                        s = "希望加您为好友";
                    }
                    addFriend(faccid, s);
                }
            }
        });
        editText = findViewById(R.id.edit_name);
        which = getIntent().getIntExtra("which", 0);
        String name = getIntent().getStringExtra("name");
        if (!Tool.isEmptyStr(name)) {
            // The matched prefix is three characters long, so substring(3) keeps only what follows
            // it.
            if (name.startsWith("秘书-")) {
                editText.setText((name.substring(3, name.length())));
            } else {
                editText.setText(name);
            }
        }
        // Each case only sets presentation; modes 6, 11 and 12 also restrict input (digits only,
        // at most 9 and at most 300 characters).
        switch (which) {
            case 1:
                mToolbar.setTitle("姓名");
                editText.setHint("请输入姓名");
                break;
            case 4:
                mToolbar.setTitle("公司名称");
                editText.setHint("请输入公司名称");
                break;
            case 5:
                mToolbar.setTitle("公司地址");
                editText.setHint("请输入公司地址");
                break;
            case 6:
                mToolbar.setTitle("公司电话");
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setHint("请输入公司电话");
                break;
            case 7:
                mToolbar.setTitle("法人代表");
                editText.setHint("请输入法人代表");
                break;
            case 9:
                mToolbar.setTitle("经纪公司");
                editText.setHint("请输入经纪公司");
                break;
            case 11:
                mToolbar.setTitle("昵称");
                InputFilter[] filters = {new InputFilter.LengthFilter(9)};
                editText.setFilters(filters);
                editText.setHint("请输入昵称");
                break;
            case 12:
                mToolbar.setTitle("个人简介");
                InputFilter[] filters1 = {new InputFilter.LengthFilter(300)};
                editText.setFilters(filters1);
                editText.setHint("请输入个人简介");
                break;
            case 13: //添加好友-验证信息
                mToolbar.setTitle("验证信息");
                mToolbar.setRightText("发送");
                // The nickname is capped at 10 characters plus an ellipsis, so a 12-character nick
                // shows its first 10 followed by "...", and this greeting replaces any text set
                // from "name".
                String realName = Tool.getUser().getNick();
                if (realName.length() > 10) {
                    realName = realName.substring(0, 10) + "...";
                }
                editText.setText(realName + "希望加您为好友");
                break;
            case 14: //社区-新建项目
                mToolbar.setTitle("项目名称");
                mToolbar.setRightText("确定");
                String pname = getIntent().getStringExtra("pname");
                if (!Tool.isEmptyStr(pname)) {
                    editText.setText(pname);
                    // Places the cursor after the prefilled project name so typing appends to it.
                    editText.setSelection(pname.length());
                } else {
                    editText.setHint("请输入项目名称");
                }
                break;
            default:
                break;
        }
        //颜色
        if (!Tool.isEmptyStr(editText.getText().toString())) {
            if (editText.getText().toString().equals(name)) {
                mToolbar.setRightTextColor(ContextCompat.getColor(this, R.color.gray_cbcbcb));
            } else {
                mToolbar.setRightTextColor(ContextCompat.getColor(this, R.color.blue_0074e0));
            }
        } else {
            mToolbar.setRightTextColor(ContextCompat.getColor(this, R.color.gray_cbcbcb));
        }
        // After each edit the tint is recomputed by comparing with "name" only, so restoring the
        // original text turns it gray again.
        editText.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable editable) {
                if (editable.toString().equals(name)) {
                    mToolbar.setRightTextColor(ContextCompat.getColor(InfoEditActivity.this, R.color.gray_cbcbcb));
                } else {
                    mToolbar.setRightTextColor(ContextCompat.getColor(InfoEditActivity.this, R.color.blue_0074e0));
                }
            }
        });
        Tool.showSoftInput(editText);
        //输入框光标设置在最后面
        Editable etext = editText.getText();
        // Runs after every setText above, so the cursor ends after whatever text the mode left in
        // the field.
        Selection.setSelection(etext, etext.length());
    }
    private void noNull(String s) {
        if (Tool.isEmptyStr(s)) {
            ToastUtil.show("输入不能为空");
            return;
        }
    }
    /**
     * 加入好友
     */
    private void addFriend(String faccid, String s) {
        // isLoadAdd blocks repeat taps while a request is pending; each of the three callbacks
        // clears it, so the button works again after any outcome.
        if (isLoadAdd) {  //正在请求网络 不可点击
            return;
        }
        isLoadAdd = true;
        OtherClient.addUser(faccid, s, new Client.RequestCallback<User>() {
            @Override
            public void onSuccess(User o) {
                // On success the event notifies listeners of the added friend, the contact list is
                // refreshed, and the screen closes.
                ToastUtil.show("已发送验证信息，等待好友验证");
                RxBus.getInstance().post(new CommunityAddFriendEvent());
                CommonClient.contact();  //刷新通讯录
                isLoadAdd = false;
                finish();
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoadAdd = false;
                // Shows the server's message, or a generic text when none was sent.
                toast(msg == null ? "server error " : msg);
            }

            @Override
            public void onNetError(int code) {
                // Network failure is logged and reported, and the screen stays open so the user
                // can retry.
                isLoadAdd = false;
                DLog.log("添加好友-网络故障");
                toast("网络异常");
            }

        });
    }

}
