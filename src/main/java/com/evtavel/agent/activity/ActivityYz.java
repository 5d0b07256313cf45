/*
 * Screen where a logged-in user requests a verification code for the account's phone and then
 * submits that code to log out. The get-code click checks that the phone is non-empty, has exactly
 * 11 characters and equals the stored account mobile. It then starts a countdown on the button and
 * sends the request; a failed request stops the countdown and shows a toast. The logout click
 * sends the phone and code; on success it clears the login locally and calls userLogout, and a
 * state error is shown as a wrong code.
 */
package com.evtavel.agent.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.listencer.CountDownListence;
import com.evtavel.agent.net.LoginClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;

import org.json.JSONException;

/**
 * 输入本账号的手机号，获取验证码，验证通过后退出登录
 */

public class ActivityYz extends BaseActivity implements View.OnClickListener {
    private boolean mIsQuickLogin = true; //是否为快捷登陆
    /**
     * Set to true from the countdown's down30s callback.
     */
    private boolean mIsShow;
    private EditText userPhone;
    private TextView tv_getvcode, login_btn;
    private EditText customer_vcode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yz);
        userPhone = findViewById(R.id.customer_phone);
        tv_getvcode = findViewById(R.id.tv_getvcode);
        tv_getvcode.setOnClickListener(this);
        login_btn = findViewById(R.id.login_btn);
        login_btn.setOnClickListener(this);
        customer_vcode = findViewById(R.id.customer_vcode);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                onLogout();
                break;
            case R.id.tv_getvcode:
                String userPhoneText = userPhone.getText().toString().trim(); //输入的手机号码
                //验证手机号码格式是否正确
                if (Tool.isEmptyStr(userPhoneText)) {
                    ToastUtil.show("请输入手机号");
                    return;
                } else if (userPhoneText.length() != 11) {
                    ToastUtil.show("请输入正确的手机号");
                    return;
                }
                // The code is only sent for the phone bound to the logged-in account.
                // UserInfoValue.get().userInfo must therefore be non-null. The trimmed text
                // checked above is compared.
                if (!userPhoneText.equals(UserInfoValue.get().userInfo.mobile)){

                    ToastUtil.show("请输入本账号的手机号");
                    return;

                }

                // The countdown starts before the request goes out, and onCodeFailed stops it
                // again if the request fails.
                Tool.doCountDown(this, tv_getvcode, "重新获取", new CountDownListence() {

                    @Override
                    public void down30s() {
                        mIsShow = true;
                    }
                });

                sendCodeNumber(userPhoneText);
                break;
        }
    }

    private void onLogout() {
        // Sends the trimmed phone and the code, without a local check that a code was requested.
        // The server decides whether the code matches.
        LoginClient.logout(userPhone.getText().toString().trim(), customer_vcode.getText().toString(), new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String result) throws JSONException {

                DLog.log(result);
                // Local login state is cleared first through Tool, then LoginClient.userLogout is
                // called with a null argument.
                com.evtavel.agent.utlis.Tool.loginOut();
                LoginClient.userLogout(null);

            }

            @Override
            public void onStateError(int errorCode, String errorMsg) {
                // Every state error is shown as a wrong code, whatever errorCode and errorMsg say.
                ToastUtil.show("验证码错误");

            }

            // A network failure during logout leaves the screen as it is, with no message.
            @Override
            public void onNetError(int type) {
            }
        });
    }

    private void sendCodeNumber(String phone) {
        // The "2" is passed through unchanged as the second argument of getCode.
        LoginClient.getCode(phone, "2", new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                DLog.log("获取验证码成功--code");
            }

            @Override
            public void onStateError(int errorCode, String errorMsg) {
                DLog.log("获取验证码-error");
                // The server's message is shown when present; otherwise the generic failure text
                // is used.
                onCodeFailed(errorMsg == null ? "获取验证码失败" : errorMsg);
            }

            @Override
            public void onNetError(int type) {

                DLog.log("获取验证码-网络故障");
                // Network failures show the shared Tool.ERROR_STE text instead of a server
                // message.
                onCodeFailed(Tool.ERROR_STE);
            }
        });
    }

    private void onCodeFailed(String msg) {
        // Stops the countdown on the button before the failure message is shown.
        Tool.stopCountDown(tv_getvcode);
        ToastUtil.show(msg);
    }
}
