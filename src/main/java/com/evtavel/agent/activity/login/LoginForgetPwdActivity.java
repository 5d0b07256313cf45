/*
 * Resets a forgotten password with an SMS code and then logs the user in. Typing an 11-digit phone
 * number starts a server check, and only a registered number ("1") enables the code button. That
 * button starts a countdown and requests a code of type "5". Text watchers on the code and
 * password fields drive the submit button. netFindPassword stores the returned login data, and
 * doLogin signs in to the NetEase IM SDK with the returned accid and token before MainActivity
 * opens. isLoadCheck and isLoad allow only one phone check and one reset request to run at a time.
 */
package com.evtavel.agent.activity.login;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.MainActivity;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.bean.publiccomment.AppLogin;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.listencer.MyOnTextWatcher;
import com.evtavel.agent.net.CommonClient;
import com.evtavel.agent.net.LoginClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.AgentTool;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;

//忘记密码
public class LoginForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    private LoginForgetPwdActivity context;
    private Button btnReg;
    private EditText phone;
    private EditText code;
    private TextView codeTv;
    private EditText pwd1;
    private ScrollView mLoginScrollView;
    /**
     * True while a phone check is running; every checkPhone callback clears it.
     */
    private boolean isLoadCheck = false;
    private boolean codeTvHadClick = true;
    /**
     * Blocks a second findPwd request while one is running; it is cleared in each callback.
     */
    private boolean isLoad;


    public static void start(Context context) {
        start(context, LoginForgetPwdActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_forget_pwd);

        context = this;
        initView();
        initListence();
    }

    private void initView() {
        btnReg = (Button) findViewById(R.id.register_btn1);
        codeTv = (TextView) findViewById(R.id.code_tv);
        phone = (EditText) findViewById(R.id.customer_phone1);
        code = (EditText) findViewById(R.id.customer_code);
        pwd1 = (EditText) findViewById(R.id.customer_pwd1);
        mLoginScrollView = (ScrollView) findViewById(R.id.sv);
    }

    private void initListence() {
        codeTv.setOnClickListener(this);
        btnReg.setOnClickListener(this);
        phone.addTextChangedListener(new MyOnTextWatcher() {
            @Override
            public void myOnTextChanged(CharSequence s, int start, int before, int count) {
                String s1 = phone.getText().toString();
                // Only an exact length of 11 starts a check. Any other length disables the code
                // button and greys it.
                boolean isPhone = s1.length() == 11 ? true : false;
                if (isPhone) {
                    //检验手机号
                    checkPhone(s1);
                } else {
                    codeTv.setEnabled(false);
                    codeTv.setBackgroundResource(R.drawable.shape_c5c5c5);
                }
            }
        });
        code.addTextChangedListener(new MyOnTextWatcher() {
            @Override
            public void myOnTextChanged(CharSequence s, int start, int before, int count) {
                checkText();
            }
        });
        pwd1.addTextChangedListener(new MyOnTextWatcher() {
            @Override
            public void myOnTextChanged(CharSequence s, int start, int before, int count) {
                checkText();
            }
        });

        // Any touch on the scroll view hides the keyboard through pwd1. Returning false leaves the
        // touch to the scroll view, so scrolling still works.
        mLoginScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Tool.hideSoftInput(pwd1);
                return false;
            }
        });
    }

    /**
     * Ties the submit button's enabled state to its background: blue when enabled, grey when
     * disabled.
     */
    private void changesureButtonState(boolean bool) {
        btnReg.setEnabled(bool);
        if (bool) {
            btnReg.setBackgroundResource(R.drawable.shape_1ea1f3);
        } else {
            btnReg.setBackgroundResource(R.drawable.shape_c5c5c5);
        }
    }

    /**
     * Disables the button first, then enables it only if the phone has 11 characters and the
     * password and code are both non-empty. Example: a valid phone, the password "abc" and an
     * empty code leave it disabled.
     */
    protected void checkText() {
        changesureButtonState(false);
        if (phone.getText().length() != 11) {
            return;
        }
        if (pwd1.getText().length() <= 0) {
            return;
        }
        if (code.getText().length() <= 0) {
            return;
        }
        changesureButtonState(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.code_tv:
                // The countdown starts before the request; a failed send stops it.
                Tool.doCountDown(context, codeTv, "重新获取", null);
                netSendCodeNumber(phone.getText().toString());
                break;
            case R.id.register_btn1://注册并登录
                netPassword();
                break;
        }
    }

    private void netPassword() {
        // Submission needs a non-empty code and a password of at least 6 characters. The code is
        // checked first, so only its toast shows when both fail.
        if (code.getText().length() <= 0) {
            ToastUtil.show("请输入验证码");
            return;
        }
        if (pwd1.getText().length() < 6) {
            ToastUtil.show("请填写6-12位密码");
            return;
        }
        netFindPassword(phone.getText().toString(), pwd1.getText().toString(), code.getText().toString());

    }

    //验证手机号
    private void checkPhone(final String phone) {
        // A number entered while a check is still running is checked once that check ends.
        if (isLoadCheck) {
            return;
        }
        isLoadCheck = true;
        // The flag is cleared at the top of each callback, before recheckIfChanged, so the recheck
        // can start a new request.
        LoginClient.checkPhone(phone, new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                isLoadCheck = false;
                // Discards a result for a number the user has since changed. Example: a check for
                // number A is running, the user edits it to B, and the watcher's call for B is
                // dropped by isLoadCheck. When A's result comes back, B is checked and A's result
                // is ignored.
                if (recheckIfChanged(phone)) {
                    return;
                }
                // Only the string "1" counts as registered. It enables the code button, cancels
                // any running countdown and resets the button text; any other result shows the
                // "not registered" toast.
                if (result.equals("1")) {//已注册
                    codeTv.setEnabled(true);
                    codeTv.setBackgroundResource(R.drawable.shape_1ea1f3);
                    if (Tool.countDown != null) {
                        Tool.countDown.cancel(false);
                    }
                    codeTv.setText("获取验证码");
                } else {//未注册
                    ToastUtil.show("该手机号未注册");
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoadCheck = false;
                recheckIfChanged(phone);
                DLog.log("code:" + code + "--msg:" + msg);
            }

            @Override
            public void onNetError(int code) {
                isLoadCheck = false;
                recheckIfChanged(phone);
                DLog.log("验证手机号-网络故障");
            }
        });
    }

    /**
     * Returns false when the phone text still equals the number that was checked, so the caller
     * uses the result. Otherwise it starts a new check when the current text has 11 characters and
     * returns true.
     */
    private boolean recheckIfChanged(String checked) {
        String current = phone.getText().toString();
        if (current.equals(checked)) {
            return false;
        }
        if (current.length() == 11) {
            checkPhone(current);
        }
        return true;
    }

    //获取验证码
    private void netSendCodeNumber(String phone) {
        // The code is requested with type "5". A failure stops the countdown and is shown.
        LoginClient.getCode(phone, "5", new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                // A successful send only writes a debug log. The countdown started in onClick
                // keeps running.
                Log.d("code", "code");
            }

            @Override
            public void onStateError(int code, String msg) {
                DLog.log("获取验证码-error");
                onCodeFailed(msg == null ? "获取验证码失败" : msg);
            }

            @Override
            public void onNetError(int code) {
                DLog.log("获取验证码-网络故障");
                onCodeFailed("获取验证码-网络故障");
            }
        });
    }

    /**
     * Stops the countdown on codeTv so the button can be tapped again, then shows the message.
     */
    private void onCodeFailed(String msg) {
        Tool.stopCountDown(codeTv);
        ToastUtil.show(msg);
    }

    //找回密码
    private void netFindPassword(String phone, String pwd, String code) {
        if (isLoad) {
            return;
        }
        isLoad = true;
        showWaitDialog();
        // The wait dialog stays open after success: doLogin's IM callbacks close it.
        LoginClient.findPwd(LoginForgetPwdActivity.this, phone, pwd, code, new Client.RequestCallback<AppLogin>() {
            @Override
            public void onSuccess(AppLogin loginRes) {
                isLoad = false;
                // Login data is stored in this order: user info, then the contact call, the
                // userInfo object, the agent state with verification flag false and the user type.
                // Only then does the IM login start.
                UserInfoValue.save(loginRes);
                CommonClient.contact();
                AppLocalValue.saveSingleObject("userInfo", loginRes.userInfo);
                AgentTool.saveAgentState(false, loginRes.userInfo.getIdCard_verify());
                AppLocalValue.putString("type",loginRes.userInfo.getType());
                doLogin(loginRes, loginRes.accid, loginRes.token);

            }

            @Override
            public void onStateError(int code, String msg) {
                isLoad = false;
                dismissWaitDialog();
                DLog.log("code:" + code + "--msg:" + msg);
                toast(msg == null ? "server error " : msg);

            }

            @Override
            public void onNetError(int code) {
                isLoad = false;
                dismissWaitDialog();
                DLog.log("网络故障");
            }
        });
    }
    public void doLogin(final AppLogin loginRes, final String accid, String token) {
        // Signs in to the NetEase IM SDK with the server-issued accid and token. The full login
        // result is saved under "loginRes" only after this sign-in succeeds.
        LoginInfo info = new LoginInfo(accid, token);
        RequestCallback callback = new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                DLog.log("云信登陆成功");
                AppLocalValue.saveSingleObject("loginRes",loginRes);
                DLog.log(loginInfo.getAccount()+"___"+accid);
                // Sets the UI kit's account from the account the SDK returns, then closes the
                // dialog, opens MainActivity and finishes this screen.
                NimUIKit.setAccount(loginInfo.getAccount());
                dismissWaitDialog();
                MainActivity.start(LoginForgetPwdActivity.this);
                finish();
            }

            @Override
            public void onFailed(int i) {
                // On a failed IM login, the stored mobile, password and login result are deleted,
                // so no half-finished login stays saved. The user stays on this screen.
                ToastUtil.show("修改失败");
                dismissWaitDialog();
                AppLocalValue.deleteString("mobile");
                AppLocalValue.deleteString("pwd");
                AppLocalValue.deleteString("loginRes");
                DLog.log("云信登陆失败" + i);
            }

            @Override
            public void onException(Throwable throwable) {
                // An exception only closes the dialog and writes a log; the stored data is left as
                // it is.
                dismissWaitDialog();
                DLog.log("云信登陆异常" + throwable.toString());
            }
        };
        NIMClient.getService(AuthService.class).login(info)
                .setCallback(callback);
    }
}
