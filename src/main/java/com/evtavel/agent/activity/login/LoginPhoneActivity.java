/*
 * Handles phone-number login in two modes: quick login with an SMS or voice verification code, and
 * password login. It also has buttons that hand off to third-party login, registration and
 * password reset. Typing an 11-digit number triggers a registration check, and a successful check
 * enables the get-code button. The login button validates the fields for the current mode, calls
 * LoginClient.login, stores the response in several local stores, then logs into the NIM SDK with
 * the returned accid and token. Only the NIM success callback opens NewUserActivity or
 * MainActivity and finishes this screen, and the flags isLoadCheck and isLoad keep at most one
 * check and one login request in flight.
 */
package com.evtavel.agent.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.evtavel.LocalValue;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.MainActivity;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.bean.publiccomment.AppLogin;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.listencer.CountDownListence;
import com.evtavel.agent.listencer.MyOnTextWatcher;
import com.evtavel.agent.net.CommonClient;
import com.evtavel.agent.net.LoginClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.AgentTool;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.utlis.umeng.ThirdLoginUtil;
import com.umeng.socialize.UMShareAPI;

/**
 * Description :手机登录
 */
public class LoginPhoneActivity extends BaseActivity implements View.OnClickListener {
    private EditText userPhone, userPwd;
    private TextView forgetTextView, registTextView, tv_quicklogin, tv_pwdlogin;//快捷登录和密码登录
    private View view_quicklogin, view_pwdlogin;//快捷登录和密码登录下面的横线
    private LinearLayout ll_vcode, ll_pwd;
    private TextView tv_getvcode;
    private EditText et_vcode;
    private ImageView iv_iflookpwd;//是否显示密码
    private boolean isVisible = false;
    private ScrollView mLogin_scrollView;
    private int method = 1;//1快捷登录，2密码登录
    private String phoneNum;
    /**
     * Points at this activity once onCreate runs; the anonymous callbacks use it as their Context
     * and to reach runOnUiThread.
     */
    private LoginPhoneActivity instance;
    /**
     * type and uType are set by yunxinLogin and are only sent with NIM login failure reports.
     */
    private String type;
    private String uType;
    //语音验证码
    private View mLogin_yuyinLL;
    /**
     * Becomes true once the code countdown passes its 30-second mark, so the voice-code row can be
     * shown again when the user returns to quick login.
     */
    private boolean mIsShow;


    public static void start(Context context) {
        start(context, LoginPhoneActivity.class);
    }

    /**
     * Stores the number as the "phone" extra, which initView puts in the phone field ahead of the
     * saved MOBILE value. A non-Activity context needs FLAG_ACTIVITY_NEW_TASK, since Android will
     * not start an activity outside a task without it.
     */
    public static void start(Context context, String phone) {
        Intent starter = new Intent(context, LoginPhoneActivity.class);
        starter.putExtra("phone", phone);
        if (!(context instanceof Activity)) {
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone);
        instance = this;
        phoneNum = getIntent().getStringExtra("phone");
        // initView runs before initListence, so prefilling the phone field does not reach the text
        // watcher and no registration check starts for the prefilled number.
        initView();
        initListence();
    }

    private void initView() {
        mLogin_scrollView = (ScrollView) findViewById(R.id.login_scrollView);
        userPhone = (EditText) findViewById(R.id.customer_phone);
        userPwd = (EditText) findViewById(R.id.customer_pwd);
        forgetTextView = (TextView) findViewById(R.id.forget_tv);
        registTextView = (TextView) findViewById(R.id.register_tv);
        tv_quicklogin = (TextView) findViewById(R.id.tv_quicklogin);
        tv_pwdlogin = (TextView) findViewById(R.id.tv_pwdlogin);
        view_quicklogin = findViewById(R.id.view_quicklogin);
        view_pwdlogin = findViewById(R.id.view_pwdlogin);
        ll_vcode = (LinearLayout) findViewById(R.id.ll_vcode);
        ll_pwd = (LinearLayout) findViewById(R.id.ll_pwd);
        tv_getvcode = (TextView) findViewById(R.id.tv_getvcode);
        tv_getvcode.setOnClickListener(this);
        iv_iflookpwd = (ImageView) findViewById(R.id.iv_iflookpwd);
        et_vcode = (EditText) findViewById(R.id.customer_vcode);
        userPwd.setSelection(userPwd.getText().toString().length());
        mLogin_yuyinLL = findViewById(R.id.login_yuyinLL);
        // An explicit extra wins; otherwise the MOBILE value saved after the last successful NIM
        // login is used.
        if(!Tool.isEmpty(phoneNum)){
            userPhone.setText(phoneNum);
        }else{
            String mobile = AppLocalValue.getString("MOBILE");
            if(!Tool.isEmptyStr(mobile))userPhone.setText(mobile);
        }
    }

    private void initListence() {
        // Every id in ids is sent to onClick; tv_getvcode already got its listener in initView.
        for(int id:ids){
            findViewById(id).setOnClickListener(this);
        }
        userPhone.addTextChangedListener(new MyOnTextWatcher() {
            @Override
            public void myOnTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String phone = userPhone.getText().toString();
                // Only an exact length of 11 starts a check. At 10 or 12 characters the get-code
                // button is disabled until a later check succeeds.
                if(phone.length()== 11){
                    checkPhone(phone);
                }else{
                    tv_getvcode.setEnabled(false);
                }
            }
        });
        // Hides the keyboard on any touch of the scroll view and returns false so the scroll view
        // still handles the touch.
        mLogin_scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Tool.hideSoftInput(userPhone);
                return false;
            }
        });
    }

    /**
     * A field initializer, so the array is filled before onCreate calls initListence.
     */
    private int[] ids = new int[] {R.id.view_login_sina, R.id.view_login_wx, R.id.view_login_qq
            , R.id.login_btn , R.id.forget_tv , R.id.register_tv , R.id.ll_quicklogin , R.id.ll_pwdlogin
            , R.id.iv_iflookpwd , R.id.login_yuyinTv};

    @Override
    public void onClick(View v) {
        // Runs for every click before dispatch, so the keyboard closes whatever was tapped.
        Tool.hideSoftInput(userPhone);
        switch (v.getId()) {
            case R.id.view_login_sina://点击新浪登录
                ThirdLoginUtil.thirdLogin(instance, 3);
                break;
            case R.id.view_login_wx://点击微信登录
                ThirdLoginUtil.thirdLogin(instance, 1);
                break;
            case R.id.view_login_qq://点击QQ登录
                ThirdLoginUtil.thirdLogin(instance, 2);
                break;
            case R.id.login_btn://点击登录
                checkData();
                break;
            case R.id.iv_iflookpwd://点击是否显示登录密码
                // With an empty password field this tap does nothing.
                String pwd = userPwd.getText().toString().trim();
                if (!Tool.isEmptyStr(pwd)) {
                    // The input type and icon follow the old value of isVisible, which is then
                    // flipped, so each tap alternates between the two variations.
                    if(isVisible) {
                        userPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        isVisible = false;
                        iv_iflookpwd.setImageResource(R.mipmap.look_pwd);
                    }else{
                        userPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        isVisible = true;
                        iv_iflookpwd.setImageResource(R.mipmap.hide_pwd);
                    }
                    // Puts the cursor back at the end of the text after the input type change.
                    userPwd.setSelection(pwd.length());
                }
                break;
            case R.id.login_yuyinTv:
                // Uses the same 11-character rule as the text watcher and checkData; only the
                // length is tested.
                final String phoneStr2 = userPhone.getText().toString().trim();
                if(Tool.isEmptyStr(phoneStr2)){
                    ToastUtil.show("请输入手机号");
                    return;
                }
                if(phoneStr2.length() != 11){
                    ToastUtil.show("请输入正确的手机号");
                    return;
                }
                // The voice-code row stays disabled until the dialog is cancelled or until 15
                // seconds after confirmation, so the request cannot be repeated in between.
                mLogin_yuyinLL.setEnabled(false);
                mLogin_yuyinLL.setClickable(false);
                UITool.showDialogTwoButton3(instance, "语音验证码", "我们将以电话的方式告知您验证码，请注意接听",
                        new Runnable() {
                            @Override
                            public void run() {
                                LoginClient.postVoiceVerifycode(phoneStr2);
                                // Waits 15000 ms off the main thread, then re-enables the row on
                                // the UI thread because views may only be touched there. An
                                // interrupt ends the wait early and still re-enables it.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(15000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        instance.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mLogin_yuyinLL.setEnabled(true);
                                                mLogin_yuyinLL.setClickable(true);
                                            }
                                        });
                                    }
                                }).start();
                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                mLogin_yuyinLL.setEnabled(true);
                                mLogin_yuyinLL.setClickable(true);

                            }
                        });
                break;
            case R.id.ll_quicklogin://点击快捷登录
                changeLoginBodyColor(true);
                break;
            case R.id.ll_pwdlogin://点击密码登录
                changeLoginBodyColor(false);
                break;
            case R.id.tv_getvcode://点击获取验证码
                final String phoneStr = userPhone.getText().toString().trim();
                if(Tool.isEmptyStr(phoneStr)){
                    ToastUtil.show("请输入手机号");
                    return;
                }
                if(phoneStr.length() != 11){
                    ToastUtil.show("请输入正确的手机号");
                    return;
                }
                // The countdown starts before the code request goes out, and sendCodeNumber stops
                // it if the request fails. down30s shows the voice-code row only while quick login
                // is selected; otherwise changeLoginBodyColor shows it later through mIsShow.
                Tool.doCountDown(instance, tv_getvcode, "重新获取", new CountDownListence() {
                    @Override
                    public void down30s() {
                        //倒数30s之后显示语音验证码
                        mIsShow = true;
                        if(mIsQuickLogin){
                            mLogin_yuyinLL.setVisibility(View.VISIBLE);
                        }
                    }
                });
                sendCodeNumber(userPhone.getText().toString());
                break;
            case R.id.register_tv://注册
                LoginRegisterActivity.start(instance);
                break;
            case R.id.forget_tv://忘记密码
                LoginForgetPwdActivity.start(instance);
                break;
        }
    }

    /**
     * Tracks the selected tab for down30s; method holds the same choice as 1 or 2 for checkData.
     */
    private boolean mIsQuickLogin = true;
    //切换快捷登录和密码登录
    private void changeLoginBodyColor(boolean isQuickLogin) {
        mIsQuickLogin = isQuickLogin;
        // Returning to quick login re-shows the voice-code row only if the 30-second mark was
        // already reached; password login always hides it.
        if(isQuickLogin){
            if(mIsShow){
                mLogin_yuyinLL.setVisibility(View.VISIBLE);
            }
        }else{
            mLogin_yuyinLL.setVisibility(View.GONE);
        }
        method = isQuickLogin?1:2;
        // The selected tab gets blue text and a blue underline, and the other gets black text and
        // a white underline. The forget-password and register links appear only in password mode.
        tv_quicklogin.setTextColor(ContextCompat.getColor(instance, isQuickLogin ? R.color.blue_1ea1f3 : R.color.black_000000) );
        tv_pwdlogin.setTextColor(ContextCompat.getColor(instance, isQuickLogin ? R.color.black_000000: R.color.blue_1ea1f3) );
        view_quicklogin.setBackgroundColor(ContextCompat.getColor(instance, isQuickLogin ? R.color.blue_1ea1f3: R.color.white_ffffff) );
        view_pwdlogin.setBackgroundColor(ContextCompat.getColor(instance, isQuickLogin ? R.color.white_ffffff: R.color.blue_1ea1f3) );
        ll_vcode.setVisibility(isQuickLogin ? View.VISIBLE: View.GONE);
        ll_pwd.setVisibility(isQuickLogin ? View.GONE: View.VISIBLE);
        forgetTextView.setVisibility(isQuickLogin ? View.GONE: View.VISIBLE);
        registTextView.setVisibility(isQuickLogin ? View.GONE: View.VISIBLE);
    }


    /**
     * Validates only the fields of the current mode. The phone must be non-empty and 11 characters
     * long; password mode needs at least 6 characters (for example "abc12" fails with the 6-12
     * dialog), and quick mode needs any non-empty code. Each failure shows a dialog and stops.
     */
    private void checkData(){
        String phone = userPhone.getText().toString();
        String pwd = userPwd.getText().toString();
        String vcode = et_vcode.getText().toString();
        if (Tool.isEmptyStr(phone)) {
            UITool.showTitleDialog(this, "请输入手机号");
            return;
        }
        if (phone.length() != 11) {
            UITool.showTitleDialog(this, "请输入正确的手机号");
            return;
        }
        if(method == 2){
            if (Tool.isEmptyStr(pwd)) {
                UITool.showTitleDialog(this, "请填写密码");
                return;
            }
            if(pwd.length() < 6){
                UITool.showTitleDialog(this, "请填写6-12位密码");
                return;
            }
        }else if(method == 1){
            if(Tool.isEmpty(vcode)){
                UITool.showTitleDialog(this, "请填写验证码");
                return;
            }
        }
        // The unused credential is passed as an empty string, which the error paths in toLogin
        // rely on to tell the two modes apart.
        if(method == 1 ){
            toLogin(phone, "", vcode, "verifycode");
        }else if(method == 2){
            toLogin(phone, pwd, "", "password");
        }
    }

    private boolean isLoadCheck;
    //检测手机号是否注册
    private void checkPhone(final String phone) {
        // Only one registration check runs at a time. A number entered while a check is in flight
        // is checked once that check ends.
        if(isLoadCheck)return;
        isLoadCheck = true;
        LoginClient.checkPhone(phone,new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(final String s) {
                // Cleared before anything else so that recheckIfChanged can start a new check from
                // inside this callback.
                isLoadCheck = false;
                // A reply for a number that is no longer in the field is dropped.
                if (recheckIfChanged(phone)) {
                    return;
                }
                tv_getvcode.setEnabled(true);
                // Tool.countDown is shared static state. Cancelling it and resetting the label
                // lets a newly checked number request a code at once instead of waiting out the
                // old countdown.
                if(Tool.countDown != null){
                    Tool.countDown.cancel(false);
                }
                tv_getvcode.setText("获取验证码");
                mLogin_yuyinLL.setVisibility(View.GONE);
                // Any reply other than "1" raises the not-registered dialog, and only in password
                // mode; quick login proceeds either way.
                if(!s.equals("1") && method == 2) UITool.showTitleDialog(LoginPhoneActivity.this, "该手机号未注册");
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoadCheck = false;
                // The return value is not needed here because the error paths change no view state
                // beyond the toast.
                recheckIfChanged(phone);
                DLog.log("code:" + code + "--msg:" + msg);
                toast(msg == null? "server error ": msg);
            }

            @Override
            public void onNetError(int code) {
                isLoadCheck = false;
                recheckIfChanged(phone);
                DLog.log( "验证手机号-网络故障");
            }
        });
    }

    /**
     * Returns false when the field still holds the checked number. Otherwise it returns true and
     * starts a check for the current text if that has 11 characters. After checking 12345678901
     * and editing to 12345678902, the new number is checked; after editing to 1234567890, nothing
     * starts and the get-code button stays as the text watcher left it.
     */
    private boolean recheckIfChanged(String checked) {
        String current = userPhone.getText().toString();
        if (current.equals(checked)) {
            return false;
        }
        if (current.length() == 11) {
            checkPhone(current);
        }
        return true;
    }

    private void sendCodeNumber(String phone) {
        LoginClient.getCode(phone, "2", new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                DLog.log("获取验证码成功--code");
            }

            @Override
            public void onStateError(int code, String msg) {
                DLog.log("获取验证码-error");
                // Stops the countdown that onClick started, so it does not keep running after a
                // failed request.
                Tool.stopCountDown(tv_getvcode);
                toast(msg == null? "server error ": msg);
            }

            @Override
            public void onNetError(int code) {
                DLog.log("获取验证码-网络故障");
                Tool.stopCountDown(tv_getvcode);
                toast("网络故障:" + code);
            }
        });
    }

    private boolean isLoad;
    private void toLogin(final String mobile, final String pwd, final String vcode, final String grant_type) {
        // Ignores repeat taps while a login request is outstanding.
        if(isLoad) return;
        isLoad = true;
        showWaitDialog();
        LoginClient.login(mobile, pwd, vcode ,grant_type, new Client.RequestCallback<AppLogin>() {
            @Override
            public void onSuccess(final AppLogin loginRes) {
                // isLoad is cleared here, but the wait dialog stays up until the NIM login
                // callback dismisses it.
                isLoad = false;
                UserInfoValue.save(loginRes);
                CommonClient.contact();

                // The response goes to the UI kit's LocalValue store as well as to the app's own
                // AppLocalValue store.
                LocalValue.saveSingleObject("loginRes", loginRes);
                AppLocalValue.saveSingleObject("loginRes", loginRes);
                AppLocalValue.saveSingleObject("userInfo", loginRes.userInfo);
                //保存经纪人认证状态
                AgentTool.saveAgentState(false, loginRes.userInfo.idCard_verify);
                //保存用户类型
                AppLocalValue.putString("type", loginRes.userInfo.type);

                Tool.saveUserState(loginRes.tt_token, loginRes.isBindedTT, loginRes.isSupportCity);
                yunxinLogin(loginRes, mobile, pwd, loginRes.accid, loginRes.token, loginRes.isNewUser, grant_type);
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoad = false;
                dismissWaitDialog();
                DLog.log("code:" + code + "--msg:" + msg);
                toast(msg == null? "server error ": msg);
                // For this code the message is also shown through ToastUtil, in addition to the
                // toast above.
                if(code == 204){
                    ToastUtil.show(msg);
                }
                // checkData passes an empty string for the unused credential, so a non-empty pwd
                // marks a password login and a non-empty vcode marks a code login. For example,
                // toLogin(phone, "", "1234", "verifycode") reports as "verifyCode".
                if(!Tool.isEmpty(pwd)){
                    LoginClient.LoginResult("password", msg ,""+code , mobile ,"","","");
                }else if(!Tool.isEmpty(vcode)){
                    LoginClient.LoginResult("verifyCode", msg ,""+code , mobile ,"","","");

                }
            }

            @Override
            public void onNetError(int code) {
                isLoad = false;
                dismissWaitDialog();
                DLog.log( "登录-网络故障");
                toast("网络故障:" + code);
                if(!Tool.isEmpty(pwd)){
                    LoginClient.LoginResult("password", "密码登陆" ,""+code , mobile ,"","","");
                }else if(!Tool.isEmpty(vcode)){
                    LoginClient.LoginResult("verifyCode", "验证码登录" ,""+code , mobile ,"","","");

                }
            }
        });
    }

    /**
     * 云信登陆
     */
    public void yunxinLogin(final AppLogin loginRes , final String mobile ,final String pwd , String
            accid  , String
                                    token ,   final String isNewUser,  String grant) {
        // Builds the NIM credentials from the accid and token returned by the app server, not from
        // the phone number and password.
        final LoginInfo info = new LoginInfo(accid, token);
        // type and uType only label failure reports; an unrecognised grant leaves type at its
        // previous value.
        if(grant.equals("verifycode")){
            type = "verify";
        }else if(grant.equals("password")){
            type = "pwd";
        }
        // An isNewUser of "1" marks an account created by this login; null or any other value
        // counts as an existing user.
        if(!Tool.isEmpty(isNewUser) && isNewUser.equals("1")){
            //注册
            uType = "regis";
        }else{
            //登录
            uType = "login";
        }


        RequestCallback callback =new RequestCallback<LoginInfo>(){
            @Override
            public void onSuccess(LoginInfo param) {
                DLog.log("云信登陆成功");

                // Repeats the AppLocalValue writes done in toLogin and also saves the service
                // city.
                dismissWaitDialog();
                AppLocalValue.saveSingleObject("loginRes", loginRes);
                AppLocalValue.saveSingleObject("userInfo", loginRes.userInfo);
                //保存服务城市
                AgentTool.saveServeCity(loginRes.userInfo.serve_city);

                Tool.saveUserState(loginRes.tt_token, loginRes.isBindedTT, loginRes.isSupportCity);

                // Saved only after a full login, and read back by initView to prefill the phone
                // field next time.
                AppLocalValue.putString("MOBILE", mobile);
                DLog.log(mobile);
                DLog.log(param.getAccount()+"___"+accid);
                // Registers the NIM account with the UI kit before any later screen opens.
                NimUIKit.setAccount(param.getAccount());
                if (!Tool.isEmpty(isNewUser) && isNewUser.equals("1")) {
                    try {
                        // A new user sets avatar, nickname and city first, and NewUserActivity then
                        // starts MainActivity. A failure reading the cached response is logged and
                        // MainActivity starts.
                        AppLogin temp = (AppLogin) AppLocalValue.getSingleObject("loginRes", AppLogin.class);
                        String icon = temp.userInfo.icon;
                        String nick = temp.userInfo.nick;
                        NewUserActivity.start(LoginPhoneActivity.this, icon, nick);
                    } catch (Exception e) {
                        e.printStackTrace();
                        DLog.log("本地获取快捷登录新用户的随机头像和昵称异常");
                        MainActivity.start(LoginPhoneActivity.this);
                    }
                    DLog.log("2222222222222222222");
                } else {
                    DLog.log(loginRes.userInfo.city+"============");
                    MainActivity.start(LoginPhoneActivity.this);
                }
                // Finishing removes the login screen, so Back from the next screen does not return
                // here.
                finish();
            }
            @Override
            public void onFailed(int code) {
                // Clears the password field and deletes the stored mobile, pwd and loginRes keys
                // before reporting the failure.
                userPwd.setText("");
                dismissWaitDialog();
                AppLocalValue.deleteString("mobile");
                AppLocalValue.deleteString("pwd");
                AppLocalValue.deleteString("loginRes");
                DLog.log("云信登陆失败"+code);
                // Codes 302 and 404 get an account-or-password dialog, and all others get a short
                // toast with the code. Both paths send a report with the accid and the labels set
                // above.
                if(code==302||code==404){
                    UITool.showTitleDialog(LoginPhoneActivity.this,"帐号或密码错误");
                    LoginClient.LoginResult("yunXin", "云信登陆失败,帐号或密码错误" ,""+code , mobile ,accid , uType , type);
                }else{
                    Toast.makeText(LoginPhoneActivity.this, "登录失败: " + code, Toast.LENGTH_SHORT).show();
                    LoginClient.LoginResult("yunXin", "云信登陆失败,登录失败" ,""+code , mobile ,accid , uType , type);
                }
            }

            @Override
            public void onException(Throwable exception) {
                // Only the dialog is dismissed and the error reported; the user stays on this
                // screen with isLoad already cleared.
                dismissWaitDialog();
                DLog.log("云信登陆异常"+exception.toString());
                LoginClient.LoginResult("yunXin", "云信登陆异常" +exception.toString(), "" , mobile ,accid , uType , type);

            }
        };
        // The login is asynchronous; the callback above decides where the user goes next.
        NIMClient.getService(AuthService.class).login(info).setCallback(callback);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI, which needs it to complete the social SDK
        // flows that return to this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
