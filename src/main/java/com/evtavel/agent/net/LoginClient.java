/*
 * Static wrappers around the shared OKClient for the account lifecycle: third-party login and
 * phone binding, verification codes, password or code login, registration, password change and
 * recovery, logout and account cancellation, plus app-version and launch-page queries. Each method
 * builds a RequestParam and sends it with get, post or put to a fixed endpoint. It wraps the
 * caller's callback in a Client.SimpleNetCallback whose onSuccess does one of four things:
 * forwards the raw JSON as an object or text, pulls out one field, parses the "data" field into a
 * bean with fastjson, or reports null. Several methods read the current user's accid or tokens
 * from UserInfoValue, so they expect a user record to exist, and userLogout deletes that record on
 * success. The static isLoad flag is the only mutable state; it limits LoginResult to one request
 * at a time.
 */
package com.evtavel.agent.net;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evtavel.agent.bean.CityInfo;
import com.evtavel.agent.bean.publiccomment.AppLogin;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.OKClient;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.utlis.Tool;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginClient {
    /**
     * Single client instance shared by every method in this class; all requests go through it.
     */
    private static OKClient client = OKClient.okClient;
    /**
     * True while a LoginResult feedback request is pending, and reset by each of its three
     * callback paths; only LoginResult reads or writes it.
     */
    private static boolean isLoad;

    /**
     * 第三方登录
     *
     * @param login_type
     * @param uid
     * @param access_token
     * @param callback
     */
    public static void thirdLogin(String login_type, String uid, String access_token, Client.RequestCallback<String> callback) {
        // Sends the third-party credentials with a fixed "android" userAgent; the whole response
        // object is handed back as its JSON text rather than parsed into a bean.
        RequestParam params = new RequestParam();
        params.add("login_type", login_type);
        params.add("uid", uid);
        params.add("access_token", access_token);
        params.add("userAgent", "android");
        client.post("https://api.agent.example/v10/user/oauth/login", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                // A null callback is allowed: the request is still sent and the response is simply
                // dropped. The same check appears in the other handlers here.
                if (callback == null) return;
                String data = jsonObject.toString();
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 验证三方登录过的账号
     *
     * @param mobile
     * @param login_type
     * @param uid
     * @param callback
     */
    public static void thirdCheckPhone(String mobile, String login_type, String uid, Client.RequestCallback<String> callback) {
        // GET query made of mobile, login_type and uid only; unlike thirdLogin, no token or
        // userAgent is sent. The response is returned as JSON text.
        RequestParam params = new RequestParam();
        params.add("mobile", mobile);
        params.add("login_type", login_type);
        params.add("uid", uid);
        client.get("https://api.agent.example/v10/user/oauth/check", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) return;
                String data = jsonObject.toString();
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 第三方绑定手机号
     *
     * @param mobile
     * @param vc
     * @param login_type
     * @param uid
     * @param access_token
     * @param profile_image_url
     * @param screen_name
     * @param gender
     * @param city
     * @param callback
     */
    public static void thirdBind(String mobile, String vc, String login_type, String uid, String access_token, String profile_image_url
            , String screen_name, String gender, String city, Client.RequestCallback<String> callback) {
        // Binds the third-party account to a mobile number confirmed by vc and carries the profile
        // fields along; every argument is added exactly as given.
        RequestParam params = new RequestParam();
        params.add("mobile", mobile);
        params.add("vc", vc);
        params.add("login_type", login_type);
        params.add("uid", uid);
        params.add("access_token", access_token);
        params.add("profile_image_url", profile_image_url);
        params.add("screen_name", screen_name);
        params.add("gender", gender);
        params.add("city", city);
        params.add("userAgent", "android");
        client.post("https://api.agent.example/v10/user/oauth/bind", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) return;
                String data = jsonObject.toString();
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 检查app版本是否升级
     *
     * @param version
     * @param callback
     */
    public static void updateApp(String version, Client.RequestCallback<JSONObject> callback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("version", version);
        // Hands over the response JSONObject itself, so the caller decides which upgrade fields to
        // read.
        client.get("https://api.agent.example/v10/version", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) return;
                callback.onSuccess(jsonObject);
            }
        });

    }

    /**
     * 检查验证码是否正确 type:(验证码类型)
     *
     * @param mobile
     * @param vc
     * @param type
     * @param callback
     */
    public static void codeCheck(String mobile, String vc, String type, Client.RequestCallback<Object> callback) {
        RequestParam requestParam = new RequestParam();
        // accId is read from the current UserInfoValue, so a user record is expected. The callback
        // is typed Object, which is why the raw JSONObject can be passed to it.
        requestParam.add("accId", UserInfoValue.get().accid);
        requestParam.add("mobile", mobile);
        requestParam.add("vc", vc);
        requestParam.add("type", type);
        client.post("https://api.agent.example/v10/verifycode/check", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) return;
                callback.onSuccess(jsonObject);
            }
        });
    }

    /**
     * 修改密码
     *
     * @param pwd1
     * @param pwd2
     * @param OPToken
     * @param callback
     */
    public static void Update_MdfPwd(String pwd1, String pwd2, String OPToken, Client.RequestCallback<?> callback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("pwd1", pwd1);
        requestParam.add("pwd2", pwd2);
        requestParam.add("OPToken", OPToken);
        requestParam.add("accId", UserInfoValue.get().accid);
        client.put("https://api.agent.example/v10/user/modifyPwd/new", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) return;
                // The callback's type is a wildcard, so null is the only value it can be given;
                // success carries no data.
                callback.onSuccess(null);
            }
        });
    }

    /**
     * 检查手机号是否注册
     *
     * @param mobile
     * @param callback
     */
    public static void checkPhone(String mobile, Client.RequestCallback<String> callback) {
        RequestParam params = new RequestParam();
        params.add("mobile", mobile);
        client.get("https://api.agent.example/v10/mobile/check", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) return;
                // getString throws JSONException when "exists" is absent; that exception leaves
                // onSuccess instead of reaching the callback's onSuccess.
                String exists = jsonObject.getString("exists");
                callback.onSuccess(exists);
            }
        });
    }

    /**
     * 注销登录
     *
     * @param mobile
     * @param vc
     * @param callback
     */
    public static void logout(String mobile, String vc, Client.RequestCallback<String> callback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("mobile", mobile);
        requestParam.add("vc", vc);
        // Posts to the accountCancel endpoint with the code vc, so this cancels the account rather
        // than signing out. accId comes from getMyAccId instead of the accid field; the caller
        // receives the server's "msg" text.
        requestParam.add("accId", UserInfoValue.getMyAccId());
        client.post("https://api.agent.example/v10/user/accountCancel", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) return;
                String msg = jsonObject.getString("msg");
                callback.onSuccess(msg);
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param mobile
     * @param callback
     */
    public static void getCode(String mobile, String type, Client.RequestCallback<?> callback) {
        RequestParam params = new RequestParam();
        params.add("mobile", mobile);
        // TextUtils.isEmpty is true for null or zero length; in those cases type is left out
        // entirely instead of being sent blank.
        if (!TextUtils.isEmpty(type))
            params.add("type", type);
        client.post("https://api.agent.example/v10/verifycode", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }
        });
    }

    /**
     * 登录：有密码且无验证码时用密码，否则用验证码
     *
     * @param mobile
     * @param pwd
     * @param vc
     * @param step
     * @param callback
     */
    public static void login(String mobile, String pwd, String vc, String step, Client.RequestCallback<AppLogin> callback) {
        RequestParam params = new RequestParam();
        params.add("mobile", mobile);
        // Exactly one credential is sent. pwd goes out only when pwd is non-empty and vc is empty;
        // in every other case vc goes out and pwd is dropped. For example, pwd "abc123" with vc ""
        // sends pwd, while pwd "abc123" with vc "4821" sends only vc. The inner test holds
        // whenever the outer one does.
        if (!Tool.isEmpty(pwd) && Tool.isEmpty(vc)) {
            if (Tool.isEmpty(vc) || !Tool.isEmpty(pwd)) {
                params.add("pwd", pwd);
            }
        } else {
            params.add("vc", vc);
        }
        // The step argument travels under the name grant_type.
        params.add("grant_type", step);
        client.post("https://api.agent.example/v10/user/login", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) return;
                // The "data" field is parsed into AppLogin. If it is missing, getString throws
                // before the callback is reached.
                String dataStr = jsonObject.getString("data");
                AppLogin data = JSON.parseObject(dataStr, AppLogin.class);
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 登录结果反馈接口
     *
     * @param type
     * @param msg
     * @param code
     * @param mobile
     * @param accId
     * @param userType
     * @param userFrom
     */
    public static void loginResult(String type, String msg, String code, String mobile,
                                   String accId, String userType, String userFrom, Client.RequestCallback<String> callback) {
        RequestParam params = new RequestParam();
        params.add("type", type);//检查类型
        params.add("msg", msg);//检查验证信息
        // result is fixed at "-1" for every feedback sent through this method.
        params.add("result", "-1");
        // String concatenation turns a null code into the text "null" rather than a null value.
        params.add("code", code + "");//接口错误码
        params.add("mobile", mobile);
        params.add("accId", accId);
        params.add("userType", userType);
        params.add("userFrom", userFrom);
        client.post("https://api.agent.example/v10/login/result", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) return;
                String data = jsonObject.toString();
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 登录结果反馈接口
     *
     * @param type   检查类型
     * @param msg    检查验证信息
     * @param code   接口错误码
     * @param mobile
     * @param accId
     * @param userType
     * @param userFrom
     */
    public static void LoginResult(String type, String msg, String code, String mobile, String accId, String userType, String userFrom) {
        // Drops the call while an earlier feedback request is still pending, so rapid repeats send
        // a single request. If none of the three callbacks below ever runs, isLoad stays true and
        // every later call is ignored.
        if (isLoad) return;
        isLoad = true;
        loginResult(type, msg, code, mobile, accId, userType, userFrom, new Client.RequestCallback<String>() {
            // Each outcome clears the flag so that the next LoginResult can send.
            @Override
            public void onSuccess(String result) throws JSONException {
                isLoad = false;
            }

            @Override
            public void onStateError(int stateCode, String msg) {
                isLoad = false;
            }

            @Override
            public void onNetError(int errorCode) {
                isLoad = false;
            }
        });
    }

    /**
     * 用户登出接口
     *
     * @param callback
     */
    public static void userLogout(Client.RequestCallback<String> callback) {
        RequestParam params = new RequestParam();
        // All three values are read from the current UserInfoValue at call time, before the
        // request goes out.
        params.add("accId", UserInfoValue.get().accid);//当前用户业务编号
        params.add("access_token", UserInfoValue.get().access_token);
        params.add("token", UserInfoValue.get().token);

        client.post("https://api.agent.example/v10/user/logout", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                // The local user record is deleted on success before the null check, so it is
                // cleared even with no callback; on failure it is kept.
                UserInfoValue.delete();
                if (callback == null) return;
                String data = jsonObject.toString();
                callback.onSuccess(data);
            }
        });
    }

    /**
     * Fire-and-forget logout: the callbacks do nothing, but a successful response still clears
     * UserInfoValue through userLogout.
     */
    public static void loginOut() {
        userLogout(new Client.RequestCallback<String>() {
            @Override
            public void onNetError(int errorCode) {

            }

            @Override
            public void onStateError(int stateCode, String msg) {

            }

            @Override
            public void onSuccess(String result) throws JSONException {

            }
        });
    }

    /**
     * 找回密码
     *
     * @param mobile
     * @param pwd
     * @param vc
     * @param callback
     */
    public static void findPwd(Context context, String mobile, String pwd, String vc, Client.RequestCallback<AppLogin> callback) {
        RequestParam params = new RequestParam();
        params.add("mobile", mobile);
        params.add("pwd", pwd);
        params.add("vc", vc);
        // Resets the password by PUT with mobile, the new pwd and vc. Like login, it parses "data"
        // into AppLogin, so the caller receives a login result.
        client.put("https://api.agent.example/v10/user/pwd", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) return;
                String dataStr = jsonObject.getString("data");
                AppLogin data = JSON.parseObject(dataStr, AppLogin.class);

                callback.onSuccess(data);
            }
        });
    }

    /**
     * 获取 注册 的城市
     *
     * @param callback
     */
    public static void regCity(Client.RequestCallback<List<CityInfo>> callback) {
        RequestParam params = new RequestParam();
        // No parameters are sent; the "data" array is parsed into CityInfo items.
        client.get("https://api.agent.example/v10/reg/city", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) return;
                String dataStr = jsonObject.getString("data");
                List<CityInfo> data = JSON.parseArray(dataStr, CityInfo.class);
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 注册
     *
     * @param mobile
     * @param pwd
     * @param vc
     * @param nick
     * @param city
     * @param icon
     * @param callback
     */
    public static void register(String mobile, String pwd, String vc,
                                String nick, String city, String icon, Client.RequestCallback<AppLogin> callback) {
        // Sends all six fields as given and parses "data" into AppLogin, the same bean that login
        // and findPwd return.
        RequestParam params = new RequestParam();
        params.add("mobile", mobile);
        params.add("pwd", pwd);
        params.add("vc", vc);
        params.add("nick", nick);
        params.add("city", city);
        params.add("icon", icon);
        client.post("https://api.agent.example/v10/user/register", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) return;
                String dataStr = jsonObject.getString("data");
                AppLogin data = JSON.parseObject(dataStr, AppLogin.class);
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 获取启动页图片
     *
     * @param accId
     * @param access_token
     * @param callback
     */
    public static void launchpage(String accId, String access_token, Client.RequestCallback<String> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", accId);
        params.add("access_token", access_token);
        client.get("https://api.agent.example/v10/launchPage", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) return;
                String data = jsonObject.toString();
                callback.onSuccess(data);
            }
        });
    }

    /**
     * Issues the launch-page request and discards both its result and its errors.
     */
    public static void launchPage(String accId, String access_token) {
        launchpage(accId, access_token, new Client.RequestCallback<String>() {
            @Override
            public void onNetError(int errorCode) {

            }

            @Override
            public void onStateError(int stateCode, String msg) {

            }

            @Override
            public void onSuccess(String result) throws JSONException {

            }
        });
    }

    /**
     * 语音验证
     *
     * @param mobile
     */
    public static void postVoiceVerifycode(String mobile) {
        RequestParam params = new RequestParam();
        params.add("mobile", mobile);
        // The endpoint comes from Const instead of a literal URL, and null is passed instead of a
        // caller callback, so neither success nor failure is reported.
        client.post(Const.VOICEVERIFYCODE, params, new Client.SimpleNetCallback(null) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {

            }
        });
    }

    /**
     * 更新注册时候的城市
     *
     * @param accId
     * @param access_token
     * @param city
     * @param callback
     */
    public static void updateRegisCity(String accId, String access_token, String city, Client.RequestCallback<?> callback) {
        // accId and access_token come from the arguments rather than UserInfoValue; success
        // reports null because the callback type is a wildcard.
        RequestParam params = new RequestParam();
        params.add("accId", accId);
        params.add("access_token", access_token);
        params.add("city", city);
        client.put("https://api.agent.example/v10/user/updateRegisCity", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }
        });
    }

}
