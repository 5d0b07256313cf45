/*
 * Runs a two-step password change for the stored mobile number. The first step shows the number
 * masked, sends a verification code to it and checks the entered code with LoginClient. A 200
 * reply stores OPToken and swaps the phone and code rows for the two password rows. The second
 * step checks both passwords on the device and submits them with OPToken. Success clears stored
 * session keys, logs out of the NIM SDK and opens LoginActivity. One TextChanged watcher on all
 * three inputs keeps the two buttons' clickability and background in step with which fields are
 * filled.
 */
package com.evtavel.agent.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.login.LoginActivity;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.listencer.MyOnTextWatcher;
import com.evtavel.agent.net.LoginClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.ActivityManageUtil;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：忘记&修改密码页面
 */

public class UpdatePWDActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvphone,tvgetvcode,tvkefu;
    private  Button btnnext,btnupdate;
    private EditText customercode,etpwd1,etpwd2;

    private LinearLayout llphone,llvcode,llpwd,llpwdagain;
   private View line01,line02,line03,line04;
    private String access_token;
    private String accid;
    /**
     * Holds this same activity instance; it is passed to Tool.doCountDown as its Context.
     */
    private  UpdatePWDActivity context;
    /**
     * True while no update request is pending; initUpdate clears it and every callback of that
     * request sets it back.
     */
    private boolean canClick =true;
    /**
     * userMobile comes from the stored userInfo and may be null. OPToken stays null until
     * checkCode gets a 200 reply; it is then sent with the new password.
     */
    private String userMobile,OPToken;

    public static void start(Context context){
        BaseActivity.start(context, UpdatePWDActivity.class);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);
        context =this;
        // Falls back to an empty User when nothing is stored, so a missing record leaves
        // userMobile null instead of failing here.
        User user= (User) AppLocalValue.getSingleObject("userInfo", User.class);
        if (user==null){
            user=new User();
        }
        userMobile = user.mobile;
        access_token = UserInfoValue.get().access_token;
        accid = UserInfoValue.get().accid;
        initView();
    }

    private void initView() {
        tvphone = (TextView)findViewById( R.id.tv_phone );
        //手机号(第一部分)
        if (userMobile != null) {
            // Masking expects at least 11 characters and keeps indexes 0-2 and 7-10, e.g.
            // "13812345678" becomes "138****5678". A null mobile leaves the view's layout text in
            // place.
            String firstNum = userMobile.substring(0,3);
            //手机号(第二部分)
            String lastNum = userMobile.substring(7,11);
            tvphone.setText( firstNum + "****" + lastNum);
        }
        tvgetvcode = (TextView) findViewById( R.id.tv_getvcode );
        llphone = (LinearLayout) findViewById( R.id.ll_phone );
        customercode = (EditText) findViewById( R.id.customer_code );
        llvcode = (LinearLayout) findViewById( R.id.ll_vcode );
        etpwd1 = (EditText) findViewById( R.id.et_pwd1 );
        llpwd = (LinearLayout) findViewById( R.id.ll_pwd );
        llpwdagain = (LinearLayout) findViewById( R.id.ll_pwdagain );
        etpwd2 = (EditText) findViewById( R.id.et_pwd2 );
        tvkefu = (TextView) findViewById( R.id.tv_kefu );
        btnnext = (Button) findViewById( R.id.btn_next );
        btnupdate = (Button) findViewById( R.id.btn_update );
        line01=findViewById( R.id.pwd_line01 );
        line02=findViewById( R.id.pwd_line02 );
        line03=findViewById( R.id.pwd_line04 );
        line04=findViewById( R.id.pwd_line04 );
        btnnext.setOnClickListener( this );
        btnupdate.setOnClickListener( this );
        tvgetvcode.setOnClickListener( this );
        tvkefu.setOnClickListener( this );
        // Each field gets its own watcher, but every watcher reads all three fields, so any edit
        // recomputes both buttons from the full state.
        customercode.addTextChangedListener(new TextChanged());
        etpwd1.addTextChangedListener(new TextChanged());
        etpwd2.addTextChangedListener(new TextChanged());
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_next://下一步
                // 判断验证码是否正确
                check();
                break;
            case R.id.btn_update://修改密码
                String pwd1=etpwd1.getText().toString();
                String pwd2=etpwd2.getText().toString();
                // Only a minimum length is checked here. "abc12" (5 chars) is rejected; "abc123"
                // typed into both fields reaches initUpdate.
                if (pwd1.length()<6){
                    ToastUtil.show( "请填写6-12位确认密码" );
                    return;
                }else {
                    if (pwd1.equals(pwd2)){
                        initUpdate(pwd1,pwd2);
                    }else {
                        ToastUtil.show( "两次密码不一致，请重新输入" );
                        return;
                    }
                }
                break;
            case R.id.tv_getvcode://重新获取
                // The countdown starts before the request is sent; a failed send stops it.
                Tool.doCountDown(context,tvgetvcode,"重新获取",null);
                sendCodeNumber();
                break;
            case R.id.tv_kefu://联系客服

               Tool.callPhone(mBaseActivity,null);
                break;
        }
    }
    /**
     * 发送验证码
     */
    private void sendCodeNumber() {
        // Uses the same type string "4" as checkCode, so the code is requested and later verified
        // under the same type.
        LoginClient.getCode(userMobile, "4", new Client.RequestCallback<Object>() {
            @Override public void onSuccess(Object o) {
                // Success only logs; the countdown started in onClick keeps running.
                DLog.log( "code" );
            }

            @Override public void onStateError(int code, String msg) {
                // Stops the countdown started in onClick so the user can ask for a new code right
                // away, then shows the server message.
                onCodeFailed();
                UpdatePWDActivity.this.toast(msg);
            }

            @Override public void onNetError(int code) {
                onCodeFailed();
                UpdatePWDActivity.this.toast(Tool.ERROR_STE);
            }
        });
    }

    private void onCodeFailed() {
        Tool.stopCountDown(tvgetvcode);
    }

    //判断验证码是否正确
    private void check() {
        // An empty code is rejected on the device, with no request sent.
        if (customercode.getText().length()<=0){
            toast("请输入验证码");
            return;
        }
        checkCode();
    }

    //校验验证码
    private void checkCode() {
        LoginClient.codeCheck(userMobile, customercode.getText().toString(), "4", new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object o) throws JSONException {
                // The reply is turned into text and parsed as JSON. Only code 200 moves to the
                // password step; any other code leaves the screen unchanged with no message. A
                // parse error leaves onSuccess through its throws clause.
                JSONObject json = new JSONObject(String.valueOf(o));
                int code = json.getInt("code");
                if (code==200){
                    OPToken=json.getString("OPToken");
                    // Hides the phone and code rows, their divider lines, tvkefu and the next
                    // button, then shows the password rows and the update button.
                    llphone.setVisibility(View.GONE);
                    line01.setVisibility(View.GONE);
                    llvcode.setVisibility(View.GONE);
                    line02.setVisibility(View.GONE);
                    llpwd.setVisibility(View.VISIBLE);
                    line03.setVisibility(View.VISIBLE);
                    llpwdagain.setVisibility(View.VISIBLE);
                    line04.setVisibility(View.VISIBLE);
                    tvkefu.setVisibility(View.GONE);
                    btnnext.setVisibility(View.GONE);
                    btnupdate.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                DLog.log("获取验证码-error");
                ToastUtil.show(msg);
            }

            @Override
            public void onNetError(int code) {
                // A network failure during verification is only logged; the user sees no toast.
                DLog.log("获取验证码-网络故障");
            }
        });
    }
    //提交修改
    private void initUpdate(String password,String passwordck) {
        // Taps that arrive while a submit is in flight are dropped, so only one update request
        // runs at a time.
        if (!canClick){
            return;
        }
        canClick=false;
        LoginClient.Update_MdfPwd(password,passwordck,OPToken, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject o) throws JSONException {
                canClick=true;
                // Removes cached session data, including the key built from the current accid plus
                // "verify", before logging out so the next login starts without it.
                AppLocalValue.deleteString(UserInfoValue.get().accid+"verify");
                AppLocalValue.deleteString("loginRes");
                AppLocalValue.deleteString("userInfo");
                AppLocalValue.deleteString("CONTACT_LIST");
                AppLocalValue.deleteString("type");
                AppLocalValue.deleteString("top");
                AppLocalValue.deleteString("cancel_top");
                AppLocalValue.deleteString("gongshemishu");
                AppLocalValue.deleteString("delete_chat");
                AppLocalValue.deleteString("1");
                AppLocalValue.deleteString("friend_alias");
                AppLocalValue.deleteString("phone_contact");//通讯录数据
                AppLocalValue.deleteString( "close_chat");
                // Logs out of NIM, opens LoginActivity, then asks ActivityManageUtil to finish
                // every activity except LoginActivity.
                NIMClient.getService(AuthService.class).logout();
                LoginActivity.start(UpdatePWDActivity.this);
                ActivityManageUtil.finishExcept( LoginActivity.class);
            }

            @Override
            public void onStateError(int code, String msg) {
                canClick=true;
                ToastUtil.show("修改失败"+msg);
            }

            @Override
            public void onNetError(int code) {
                canClick=true;
                ToastUtil.show("修改失败—网络故障");
            }
        });
    }


    private class TextChanged extends MyOnTextWatcher {

        @Override
        public void myOnTextChanged(CharSequence s, int start, int before, int count) {
            // Both buttons are first set unclickable, and update's background goes grey. They are
            // then enabled step by step.
            btnnext.setClickable(false);
            btnnext.setClickable(false);
            btnupdate.setBackgroundResource(R.drawable.shape_c5c5c5);
            if (customercode.getText().length()<=0){
                return;
            }
            // Next needs only a non-empty code. With code "1234" and pwd1 empty, next turns yellow
            // and clickable while update stays grey.
            btnnext.setClickable(true);
            btnnext.setBackgroundResource(R.drawable.shape_yellow);
            if (etpwd1.getText().length()<=0){
                btnupdate.setClickable(false);
                return;
            }
            if (etpwd2.getText().length()<=0){
                btnupdate.setClickable(false);
                return;
            }
            // Update is enabled only when the code and both password fields are all non-empty.
            btnupdate.setClickable(true);
            btnupdate.setBackgroundResource(R.drawable.shape_yellow);
        }
    }
}
