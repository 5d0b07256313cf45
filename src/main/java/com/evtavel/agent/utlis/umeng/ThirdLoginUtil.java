package com.evtavel.agent.utlis.umeng;

import com.alibaba.fastjson.JSON;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.login.BindUserActivity;
import com.evtavel.agent.bean.publiccomment.AppLogin;
import com.evtavel.agent.net.LoginClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.yunxin.YunxinLoginUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Login with a WeChat, QQ or Weibo account. The platform gives the user's uid and token, the server
 * (user/oauth/login) answers with the login of the account bound to them; an account not bound yet
 * (the reply says isBinded "0") goes to BindUserActivity to bind a phone number first.
 */
public class ThirdLoginUtil {

    /**
     * @param type 1 WeChat, 2 QQ, 3 Sina Weibo; other values do nothing
     */
    public static void thirdLogin(final BaseActivity activity, int type) {
        final SHARE_MEDIA platform;
        final String loginType;
        switch (type) {
            case 1:
                platform = SHARE_MEDIA.WEIXIN;
                loginType = "wechat";
                break;
            case 2:
                platform = SHARE_MEDIA.QQ;
                loginType = "qq";
                break;
            case 3:
                platform = SHARE_MEDIA.SINA;
                loginType = "sina";
                break;
            default:
                return;
        }
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
                activity.showWaitDialog();
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                serverLogin(activity, loginType, data);
            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable t) {
                activity.dismissWaitDialog();
                DLog.log("第三方授权失败" + t);
                ToastUtil.show("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
                activity.dismissWaitDialog();
                ToastUtil.show("授权已取消");
            }
        });
    }

    private static void serverLogin(final BaseActivity activity, final String loginType, Map<String, String> data) {
        final String uid = value(data, "uid");
        final String token = value(data, "accessToken");
        final String avatar = value(data, "iconurl");
        final String nick = value(data, "name");
        final String gender = value(data, "gender");
        final String city = value(data, "city");
        LoginClient.thirdLogin(loginType, uid, token, new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String result) throws JSONException {
                activity.dismissWaitDialog();
                String login = new JSONObject(result).getString("data");
                AppLogin loginRes = JSON.parseObject(login, AppLogin.class);
                YunxinLoginUtil.login(activity, loginRes, "", "login");
            }

            @Override
            public void onStateError(int code, String msg) {
                activity.dismissWaitDialog();
                // The reply's isBinded is appended to msg after a "|".
                String[] parts = msg == null ? new String[]{""} : msg.split("\\|");
                if (parts.length > 1 && "0".equals(parts[1])) {
                    BindUserActivity.start(activity, loginType, uid, token, avatar, nick, gender, city);
                    return;
                }
                ToastUtil.show(parts[0].isEmpty() ? "登录失败" : parts[0]);
                LoginClient.LoginResult("third", parts[0], "" + code, "", "", "login", loginType);
            }

            @Override
            public void onNetError(int code) {
                activity.dismissWaitDialog();
                ToastUtil.show("第三方登录服务异常：" + code);
                LoginClient.LoginResult("third", "第三方登录服务异常", "" + code, "", "", "login", loginType);
            }
        });
    }

    /**
     * The platform's value, "" when it gave none.
     */
    private static String value(Map<String, String> data, String key) {
        String v = data == null ? null : data.get(key);
        return v == null ? "" : v;
    }
}
