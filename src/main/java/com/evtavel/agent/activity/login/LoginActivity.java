/*
 * Shows the login entry screen, with phone login, three social logins and the agreement and
 * privacy links. onCreate registers this class as click listener for every view id in ids and
 * starts an update check. The four login options only run after the agreement checkbox has been
 * toggled on through isAgree, which starts false. The social buttons call
 * ThirdLoginUtil.thirdLogin with 3, 2 or 1, and activity results go to UMShareAPI.
 */
package com.evtavel.agent.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.umeng.ThirdLoginUtil;
import com.evtavel.agent.utlis.umeng.Um;
import com.evtavel.agent.utlis.version.SysInfoUtil;
import com.evtavel.agent.utlis.version.UpdateApp;
import com.umeng.socialize.UMShareAPI;

/**
 * 登录
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private LoginActivity context;
    /**
     * Each id here is given this activity as click listener in initView, so every id must be
     * present in activity_login. findViewById would return null otherwise and setOnClickListener
     * would throw.
     */
    private int[] ids = {R.id.view_newlogin_phone, R.id.view_newlogin_sina, R.id.view_newlogin_qq,
            R.id.view_newlogin_wx, R.id.tv_newlogin_agreement, R.id.tv_newlogin_privacypolicy, R.id.iv_isAgree};
    /**
     * Starts false, so every login button shows the "check the terms" toast until the checkbox has
     * been tapped once.
     */
    private boolean isAgree = false;


    public static void start(Context context) {
        start(context, LoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Um.get().eve_pageLogin(this);

        context = this;
        initView();

        // The update check gets the installed version code as a string, with null as the last
        // argument.
        new UpdateApp().updateApp(LoginActivity.this, "" + SysInfoUtil.getVersionCode(context), null);

    }

    private void initView() {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The four login cases share the same gate: with isAgree false they only show a toast.
        switch (v.getId()) {
            case R.id.view_newlogin_phone://手机号登录
                if (isAgree) {
                    LoginPhoneActivity.start(context);
                }else {
                    ToastUtil.show("请先勾选下方条款");
                }
                break;
            case R.id.view_newlogin_sina://新浪微博
                if (isAgree){
                    ThirdLoginUtil.thirdLogin(context,3);
                }else {
                    ToastUtil.show("请先勾选下方条款");
                }
                break;
            case R.id.view_newlogin_qq://qq
                if (isAgree){
                    ThirdLoginUtil.thirdLogin(context,2);
                }else {
                    ToastUtil.show("请先勾选下方条款");
                }
                break;
            case R.id.view_newlogin_wx://微信
                if (isAgree){
                    ThirdLoginUtil.thirdLogin(context,1);
                }else {
                    ToastUtil.show("请先勾选下方条款");
                }
                break;
            case R.id.tv_newlogin_agreement:
                // Both policy links open LoginAgreementActivity with a URL taken from string
                // resources, plus "1" or "3" as its second argument.
                LoginAgreementActivity.start(this, getResources().getString(R.string.agreement_url), "1");
                break;
            case R.id.tv_newlogin_privacypolicy:
                LoginAgreementActivity.start(this, getResources().getString(R.string.privacypolicy_url), "3");
                break;
            case R.id.iv_isAgree:
                DLog.log("点了");
                // The icon is chosen from the value before the flip. When isAgree is true, the
                // unchecked icon is shown and isAgree becomes false, and the reverse when it is
                // false.
                if (isAgree){
                    ((ImageView) findViewById(R.id.iv_isAgree)).setImageResource(R.mipmap.house_tel_nshow);
                }else {
                    ((ImageView) findViewById(R.id.iv_isAgree)).setImageResource(R.mipmap.login_agree);
                }
                isAgree =!isAgree;
                break;
            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to UMShareAPI, so social logins started here by ThirdLoginUtil
        // can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
