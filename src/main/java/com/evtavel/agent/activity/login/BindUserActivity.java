/*
 * Binds a phone number to a third-party social account and then logs in with the resulting
 * account. start() packs the social type, uid, token and profile fields into intent extras, and
 * initUI1 copies them into fields and hides the name, password and two registration rows of the
 * inherited registration screen. checkPhone asks the server about the entered number, sets the
 * city row and enables the code button, or first asks before unbinding an existing link. checkText
 * gates the submit button, and netRegister validates the form, sends every stored field to
 * thirdBind and passes the parsed login result to YunxinLoginUtil.login.
 */
package com.evtavel.agent.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.evtavel.agent.R;
import com.evtavel.agent.bean.publiccomment.AppLogin;
import com.evtavel.agent.net.LoginClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.ActivityManageUtil;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ImageDisplayer;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.utlis.umeng.Um;
import com.evtavel.agent.utlis.yunxin.YunxinLoginUtil;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONException;
import org.json.JSONObject;

//绑定用户
public class BindUserActivity extends LoginRegisterActivity {

    /**
     * Social platform type from the intent extras. checkPhone compares it with "wechat", "qq" and
     * "sina", and it is sent unchanged to both server calls.
     */
    private String type;
    private String uid;
    private String token;
    private String avatar;
    private String nick;
    private String gender;
    private String city;
    private String isRegistered;
    private String bindCity;
    /**
     * Set while a thirdBind request is running, so repeated taps send only one request. Each of
     * the three callbacks clears it.
     */
    private boolean isLoading;
    private View iv_city;
    private View selecity;
    private boolean codeTvHadClick = true;

    /**
     * Each value becomes a string extra under its own key, and initUI1 reads the same keys back. A
     * null argument comes back as null.
     */
    public static void start(Activity activity, String type, String uid, String token, String avatar, String nick, String gender, String city) {
        Intent intent = new Intent();
        intent.setClass(activity, BindUserActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("uid", uid);
        intent.putExtra("token", token);
        intent.putExtra("avatar", avatar);
        intent.putExtra("nick", nick);
        intent.putExtra("gender", gender);
        intent.putExtra("city", city);
        activity.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a bind-user event with the Umeng helper each time the screen returns to the
        // foreground.
        Um.get().eve_bindUser(this);
    }

    /**
     * Reads the extras before super.initUI1(), so the fields are already set when the parent's
     * setup and the avatar display run. A failed read is printed and the fields keep the values
     * they had.
     */
    @Override
    public void initUI1() {

        try {
            Intent intent = getIntent();
            type = intent.getStringExtra("type");
            uid = intent.getStringExtra("uid");
            token = intent.getStringExtra("token");
            avatar = intent.getStringExtra("avatar");
            nick = intent.getStringExtra("nick");
            gender = intent.getStringExtra("gender");
            city = intent.getStringExtra("city");
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.initUI1();
        // Shows the avatar URL that the social platform supplied, with default_icon as the
        // placeholder.
        ImageDisplayer.displayImage(avatar, headIv, R.mipmap.default_icon);
        // The name field's parent row is hidden instead of the field, so the label and the input
        // disappear together.
        View view_name = (View) name.getParent();
        view_name.setVisibility(View.GONE);
        View view_reg_one = findViewById(R.id.view_reg_one);
        view_reg_one.setVisibility(View.GONE);
        View view_reg_four = findViewById(R.id.view_reg_four);
        view_reg_four.setVisibility(View.GONE);
        View fl_pwd = findViewById(R.id.fl_pwd);
        fl_pwd.setVisibility(View.GONE);
        // Kept as fields because checkPhone later changes the city arrow and the city selector,
        // depending on whether the server already holds a city.
        iv_city = findViewById(R.id.iv_city);
        selecity=findViewById(R.id.login_sele_city);

        mTitle.setText("绑定手机");

        // The title bar's back icon goes through back(), so it behaves the same as the hardware
        // back key.
        findViewById(R.id.titleBar_leftIv)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        back();
                    }
                });

    }

    /**
     * Overridden with an empty body, so this stage does nothing on the bind screen.
     */
    @Override
    public void initUI2() {

    }

    //检测手机号是否注册绑定
    @Override
    public void checkPhone(String mobile) {
        // The server checks the number together with type and uid. On success the JSON "data"
        // object must contain isRegistered, isBinded and city, or getString throws JSONException.
        LoginClient.thirdCheckPhone(mobile, type, uid, new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String result) throws JSONException {
                DLog.log("第三方登录检查手机号成功" + result.toString());
                JSONObject json = new JSONObject(result);
                JSONObject data = json.getJSONObject("data");
                isRegistered = data.getString("isRegistered");
                String isBinded = data.getString("isBinded");
                bindCity = data.getString("city");
                // An empty server city lets the user pick one, and the arrow is shown. A non-empty
                // city is shown fixed and the selector stops taking clicks.
                if (bindCity.equals("")) {
                    selecity.setClickable(true);
                    mTvCity.setText("");
                    iv_city.setVisibility(View.VISIBLE);
                } else {
                    selecity.setClickable(false);
                    mTvCity.setText(bindCity);
                    iv_city.setVisibility(View.GONE);
                }

                // "1" means the phone is already bound to another account of this type. Continuing
                // enables the code button, so binding unbinds the old account; cancelling closes
                // this screen.
                if (isBinded.equals("1")) {//已经绑定
                    // socialName labels the dialog with the platform's display name, chosen from
                    // type.
                    String socialName = null;
                    if (type.equals("wechat")) {
                        socialName = "微信";
                    } else if (type.equals("qq")) {
                        socialName = "QQ";
                    } else if (type.equals("sina")) {
                        socialName = "新浪微博";
                    }

                    UITool.showDialogTwoButton3(BindUserActivity.this, "该手机号已绑定其它" + socialName + "号", "如果继续，原" + socialName + "号将自动解绑",
                            new Runnable() {
                                @Override
                                public void run() {
                                    codeTv.setEnabled(true);
                                    codeTv.setBackgroundResource(R.drawable.shape_1ea1f3);
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            });

                } else {//未绑定、继续
                    // When the number is not linked, the code button is enabled at once, any
                    // running countdown is cancelled and the button text is reset, so a new code
                    // can be requested.
                    codeTv.setEnabled(true);
                    codeTv.setBackgroundResource(R.drawable.shape_1ea1f3);
                    if (Tool.countDown != null) {
                        Tool.countDown.cancel(false);
                    }
                    codeTv.setText("获取验证码");
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                DLog.log("code:" + code + "--msg:" + msg);
                toast(msg == null ? "server error " : msg);
                // Reports the failed check through LoginResult with the tag "bind", the message,
                // the code as a string and the current phone text.
                LoginClient.LoginResult("bind", msg, code + "", phone.getText().toString(), "", "", "");
            }

            @Override
            public void onNetError(int code) {
                DLog.log("第三方登录检查手机号onNetError" + code);
                ToastUtil.show("第三方登录服务异常：" + code);
                LoginClient.LoginResult("bind", "第三方登录服务异常：", code + "", phone.getText().toString(), "", "", "");
            }
        });
    }

    //验证
    @Override
    public void checkText() {
        // The button starts disabled on every text change and is enabled only when neither code
        // nor phone is empty. Example: an 11-digit phone with an empty code leaves it grey. Phone
        // length is checked only in netRegister.
        btnReg.setClickable(false);
        btnReg.setBackgroundResource(R.drawable.shape_c5c5c5);
        if (Tool.isEmptyStr(code.getText().toString())) {
            return;
        }
        if (Tool.isEmptyStr(phone.getText().toString())) {
            return;
        }
        btnReg.setClickable(true);
        btnReg.setBackgroundResource(R.drawable.shape_1ea1f3);
    }

    //绑定
    @Override
    public void netRegister() {

        try {
            // Checks run in this order: phone length exactly 11, then a non-empty code, then no
            // request already running. The first check that fails shows its toast (the third shows
            // none) and stops.
            if (phone.getText().length() != 11) {
                ToastUtil.show("手机号输入不正确");
                return;
            }

            if (Tool.isEmpty(code.getText().toString())) {
                ToastUtil.show("请填写验证码");
                return;
            }

            if (isLoading) {
                return;
            }
            isLoading = true;
            // A failure to show the wait dialog is printed and does not stop the request.
            try {
                showWaitDialog();
            }catch (Exception ex){
                ex.printStackTrace();
            }
            // Sends the phone, the code and every social profile field from the intent to
            // thirdBind.
            LoginClient.thirdBind(phone.getText().toString(), code.getText().toString(), type, uid, token, avatar, nick, gender, city, new Client.RequestCallback<String>() {
                @Override
                public void onSuccess(String result) throws JSONException {
                    isLoading = false;
                    DLog.log("第三方登录绑定手机成功" + result.toString());
                    dismissWaitDialog();
                    try {
                        AppLogin loginRes;
                        JSONObject jsonObject = new JSONObject(result);
                        String data = jsonObject.getString("data");
                        // The "data" string of the response is parsed by fastjson into AppLogin.
                        // serve_city is then cleared before YunxinLoginUtil.login gets the result
                        // with the mode "login". A parse failure is printed, and the wait dialog
                        // is already closed.
                        loginRes = JSON.parseObject(data, AppLogin.class);
                        loginRes.userInfo.serve_city = "";
                        YunxinLoginUtil.login(BindUserActivity.this, loginRes, "", "login");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStateError(int code, String msg) {
                    // Each error path clears isLoading and closes the wait dialog, so the user can
                    // submit again.
                    isLoading = false;
                    DLog.log("code:" + code + "--msg:" + msg);
                    toast(msg == null ? "server error " : msg);
                    dismissWaitDialog();
                }

                @Override
                public void onNetError(int code) {
                    isLoading = false;
                    DLog.log("第三方登录绑定手机失败" + code);
                    toast("服务异常：" + code);
                    dismissWaitDialog();
                }
            });
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the wait dialog if a request is still running when the screen is destroyed.
        dismissWaitDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI, the Umeng social SDK, which takes its
        // authorization results from this call.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    private void back() {
        // Opens LoginActivity first when none is running, so that screen is left to show after
        // this one finishes.
        if (!ActivityManageUtil.isActivityExist(LoginActivity.class)) {
            LoginActivity.start(BindUserActivity.this);
        }
        BindUserActivity.this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The wait dialog is closed on every key press. Only the first back press, with repeat
        // count 0, calls back() and is consumed; repeats and other keys go to the default
        // handling.
        dismissWaitDialog();
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
