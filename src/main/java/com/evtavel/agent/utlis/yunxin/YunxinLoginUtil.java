package com.evtavel.agent.utlis.yunxin;

import android.widget.Toast;

import com.evtavel.agent.activity.MainActivity;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.login.LoginPhoneActivity;
import com.evtavel.agent.bean.publiccomment.AppLogin;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.net.CommonClient;
import com.evtavel.agent.net.LoginClient;
import com.evtavel.agent.utlis.ActivityManageUtil;
import com.evtavel.agent.utlis.AgentTool;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.evtavel.LocalValue;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * Finishes a login the server has granted (third-party login or phone binding): keeps the login,
 * signs in to the IM service with its accid and token, then opens the main screen. The same steps
 * the phone login takes after user/login.
 */
public class YunxinLoginUtil {

    /**
     * The wait dialog of the activity stays up until the IM sign-in answers.
     *
     * @param mobile phone number to prefill next time, "" when unknown
     * @param uType  "login" or "regis", reported with a failed IM sign-in
     */
    public static void login(final BaseActivity activity, final AppLogin loginRes, final String mobile, final String uType) {
        UserInfoValue.save(loginRes);
        CommonClient.contact();

        LocalValue.saveSingleObject("loginRes", loginRes);
        AppLocalValue.saveSingleObject("loginRes", loginRes);
        AppLocalValue.saveSingleObject("userInfo", loginRes.userInfo);
        AgentTool.saveAgentState(false, loginRes.userInfo.idCard_verify);
        AppLocalValue.putString("type", loginRes.userInfo.type);
        Tool.saveUserState(loginRes.tt_token, loginRes.isBindedTT, loginRes.isSupportCity);

        activity.showWaitDialog();
        final String accid = loginRes.accid;
        NIMClient.getService(AuthService.class).login(new LoginInfo(accid, loginRes.token))
                .setCallback(new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        DLog.log("云信登陆成功");
                        activity.dismissWaitDialog();
                        AppLocalValue.saveSingleObject("loginRes", loginRes);
                        AppLocalValue.saveSingleObject("userInfo", loginRes.userInfo);
                        AgentTool.saveServeCity(loginRes.userInfo.serve_city);
                        Tool.saveUserState(loginRes.tt_token, loginRes.isBindedTT, loginRes.isSupportCity);
                        if (!Tool.isEmpty(mobile)) {
                            AppLocalValue.putString("MOBILE", mobile);
                        }
                        NimUIKit.setAccount(param.getAccount());
                        MainActivity.start(activity);
                        // No login screen stays under the main screen. MainActivity closes
                        // LoginActivity itself.
                        ActivityManageUtil.finishActivity(LoginPhoneActivity.class);
                        activity.finish();
                    }

                    @Override
                    public void onFailed(int code) {
                        activity.dismissWaitDialog();
                        AppLocalValue.deleteString("loginRes");
                        DLog.log("云信登陆失败" + code);
                        if (code == 302 || code == 404) {
                            UITool.showTitleDialog(activity, "帐号或密码错误");
                            LoginClient.LoginResult("yunXin", "云信登陆失败,帐号或密码错误", "" + code, mobile, accid, uType, "third");
                        } else {
                            Toast.makeText(activity, "登录失败: " + code, Toast.LENGTH_SHORT).show();
                            LoginClient.LoginResult("yunXin", "云信登陆失败,登录失败", "" + code, mobile, accid, uType, "third");
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        activity.dismissWaitDialog();
                        DLog.log("云信登陆异常" + exception.toString());
                        LoginClient.LoginResult("yunXin", "云信登陆异常" + exception.toString(), "", mobile, accid, uType, "third");
                    }
                });
    }
}
