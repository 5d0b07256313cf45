/*
 * Binds a second account by sending an account and password to the server, and updates the stored
 * login and user records on success. initView wires the title bar, the clear button and the submit
 * button, and pre-fills the account when the user state is 1. onClick checks both fields, calls
 * OtherClient.bindTT and, when the reply code is "200", saves the returned token into "loginRes".
 * It then posts TuiTuiChangeEvent, stores the account in "userInfo" and closes the screen.
 */
package com.evtavel.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.bean.publiccomment.AppLogin;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.listencer.rxevent.TuiTuiChangeEvent;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtils;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

public class TuiTuiBindActivity extends BaseActivity implements View.OnClickListener {
    private AppTitleBar mTitleBar;
    private EditText mEdtAccount;
    private ImageView mImgDelet;
    private EditText mEdtPwd;
    private TextView mLogin;

    public static void start(Context context) {
        Intent starter = new Intent(context, TuiTuiBindActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuitui_bind);
        initView();
    }


    private void initView() {
        mTitleBar = findViewById(R.id.titleBar_tuitui_bind_activity);
        mTitleBar.seTitletLeftClick(new AppTitleBar.TitleBarLeftClickListener() {
            @Override
            public void setLeftClick() {
                finish();
            }
        });
        mEdtAccount = findViewById(R.id.edtAccount_tuitui_bind_activity);
        mImgDelet = (ImageView) findViewById(R.id.imgDelet_tuitui_bind_activity);
        mImgDelet.setOnClickListener(this);
        mEdtPwd = findViewById(R.id.edtPwd_tuitui_bind_activity);
        mLogin = (TextView) findViewById(R.id.tvLogin_tuitui_bind_activity);
        mLogin.setOnClickListener(this);
        mEdtAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the account field holds text.
                if (s.length() != 0) {
                    mImgDelet.setVisibility(View.VISIBLE);
                } else {
                    mImgDelet.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // State 1 pre-fills the bound account and changes the title to the edit wording.
        if (Tool.getUserState() == 1) {
            User user = Tool.getUser();
            mEdtAccount.setText(user.bind_user_tt);
            mImgDelet.setVisibility(View.VISIBLE);
            mTitleBar.setTitle("修改推推账号");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgDelet_tuitui_bind_activity:
                mEdtAccount.setText("");
                break;
            case R.id.tvLogin_tuitui_bind_activity:
                // 提交到后台进行验证登录操作
                final String strAccout = mEdtAccount.getText().toString().trim();
                String strPwd = mEdtPwd.getText().toString().trim();

                if (TextUtils.isEmpty(strAccout)) {
                    ToastUtils.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(strPwd)) {
                    ToastUtils.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }

                RequestParam param = new RequestParam();
                // The account text is sent under the key "mobile".
                param.add("mobile", strAccout);
                param.add("pwd", strPwd);
                OtherClient.bindTT(param, new Client.RequestCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) throws JSONException {
                        // A null reply is ignored and the screen stays open.
                        if (response == null) {
                            return;
                        }
                        // The code is compared as the string "200"; a missing key makes getString
                        // throw JSONException, which onSuccess passes on.
                        String code = response.getString("code");
                        if (!TextUtils.isEmpty(code) && code.equals("200")) {
                            // 绑定成功
                            ToastUtils.makeText(TuiTuiBindActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
                            String ttToken = response.getString("tt_token");

                            // The stored login is changed only when the reply has a non-empty
                            // token; it then marks the user as bound with state 1.
                            if (!TextUtils.isEmpty(ttToken)) {
                                AppLogin appLogin = (AppLogin) AppLocalValue.
                                        getSingleObject("loginRes", AppLogin.class);
                                appLogin.tt_token = ttToken;
                                appLogin.isBindedTT = "1";
                                appLogin.isSupportCity = "1";
                                appLogin.userState = 1;
                                AppLocalValue.saveSingleObject("loginRes", appLogin);
                            }
                            // The event and the saved account happen even when no token came back,
                            // as long as the code was "200".
                            RxBus.getInstance().post(new TuiTuiChangeEvent(strAccout));
                            // 需要通知 我的推推 去掉  绑定标示
                            User user = Tool.getUser();
                            user.bind_user_tt = strAccout;
                            AppLocalValue.saveSingleObject("userInfo", user);
                            finish();
                        }
                    }

                    @Override
                    public void onStateError(int state, String msg) {
                        // For state 555 only the text before the first "|" is shown in a dialog,
                        // e.g. "text|x" shows "text"; other states show the full message as a
                        // toast.
                        if (state == 555) {
                            if (!TextUtils.isEmpty(msg)) {
                                String[] split = msg.split("\\|");
                                UITool.showDialogTwoButton4(TuiTuiBindActivity.this, split[0], null);
                            }

                        } else {
                            ToastUtils.makeText(TuiTuiBindActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                        DLog.log(msg);

                    }

                    @Override
                    public void onNetError(int state) {
                        // Network failures are only logged, and the user gets no message.
                        DLog.log(state + "");
                    }
                });
                break;
        }
    }
}
