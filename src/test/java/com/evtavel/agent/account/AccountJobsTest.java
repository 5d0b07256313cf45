package com.evtavel.agent.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.agent.AppDriver;
import com.evtavel.agent.DeviceGallery;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.ActivityYz;
import com.evtavel.agent.activity.MainActivity;
import com.evtavel.agent.activity.login.BindUserActivity;
import com.evtavel.agent.activity.login.LoginActivity;
import com.evtavel.agent.activity.login.LoginAgreementActivity;
import com.evtavel.agent.activity.login.LoginPhoneActivity;
import com.evtavel.agent.activity.login.LoginRegisterActivity;
import com.evtavel.agent.activity.login.NewUserActivity;
import com.evtavel.agent.activity.login.RegiserCityActivity;
import com.evtavel.agent.activity.login.WelcomeActivity;
import com.evtavel.agent.activity.mine.MineSettingActivity;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.utlis.ActivityManageUtil;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.selepicture.CutPhotoActivity;
import com.evtavel.server.Store;
import com.netease.nim.uikit.evtavel.LocalValue;
import com.netease.nimlib.standin.ImClient;
import com.netease.nimlib.standin.ImStore;
import com.umeng.socialize.UMShareAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The account jobs, each run through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static final AtomicInteger NEXT_PHONE = new AtomicInteger(10000000 + new Random().nextInt(80000000));

    private Store store;

    /**
     * Each test starts as a fresh install in a fresh process: the app's preference caches point at
     * this test's files, and the splash and the login cache are as a new process has them.
     */
    @Before
    public void freshInstall() throws Exception {
        AppLocalValue.sp = null;
        LocalValue.sp = null;
        staticField(WelcomeActivity.class, "firstEnter").setBoolean(null, true);
        staticField(UserInfoValue.class, "cacheUser").set(null, null);
        ((List<?>) staticField(ActivityManageUtil.class, "actList").get(null)).clear();
        store = AppDriver.server().store;
    }

    // ---- launch routing ----

    @Test
    public void storedLoginOpensMainAfterFetchingUserInfo() throws Exception {
        JSONObject u = account("secret1");
        AppDriver app = new AppDriver().loginWithPassword(mobile(u), "secret1");
        u.put("nick", "Renamed on the server");

        app.launch().settle(1500);

        assertEquals(MainActivity.class, app.current().getClass());
        User cached = (User) AppLocalValue.getSingleObject("userInfo", User.class);
        assertEquals("Renamed on the server", cached.nick);
    }

    // ---- password log-in ----

    @Test
    public void passwordLoginOpensMainWithImAndFriends() throws Exception {
        JSONObject u = account("secret1");
        JSONObject friend = account("secret2");
        ImStore.get().addFriend(accId(u), accId(friend));

        AppDriver app = new AppDriver().loginWithPassword(mobile(u), "secret1");

        assertEquals(MainActivity.class, app.current().getClass());
        assertEquals(accId(u), ImClient.getAccount());
        @SuppressWarnings("unchecked")
        List<User> contacts = (List<User>) AppLocalValue.getSingleObject("CONTACT_LIST", User.class);
        assertEquals(1, contacts.size());
        assertEquals(accId(friend), contacts.get(0).accId);
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() throws Exception {
        JSONObject u = account("secret1");

        AppDriver app = new AppDriver().loginWithPassword(mobile(u), "wrong-pwd");

        assertEquals(LoginPhoneActivity.class, app.current().getClass());
        assertEquals("帐号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppLocalValue.getString("loginRes"));
    }

    @Test
    public void shortPhoneOrPasswordRefusedBeforeAnyRequest() throws Exception {
        AppDriver app = toLoginScreen();
        app.click("iv_isAgree").click("view_newlogin_phone").click("ll_pwdlogin");

        app.type("customer_phone", "1390000").type("customer_pwd", "secret1").click("login_btn");
        assertTrue(app.shows("请输入正确的手机号"));
        app.back();
        String phone = nextPhone();
        store.newUser(phone, "secret1", "", "");
        app.type("customer_phone", phone).type("customer_pwd", "12345").click("login_btn");
        assertTrue(app.shows("请填写6-12位密码"));

        assertEquals(LoginPhoneActivity.class, app.current().getClass());
        assertNull(store.userByMobile(phone).getString("access_token"));
    }

    // ---- SMS code log-in ----

    @Test
    public void smsCodeLoginOpensMain() throws Exception {
        JSONObject u = account("secret1");
        AppDriver app = toLoginScreen();
        app.click("iv_isAgree").click("view_newlogin_phone");

        app.type("customer_phone", mobile(u)).settle(500).click("tv_getvcode");
        assertTrue(text(app, "tv_getvcode").endsWith(" S"));
        app.type("customer_vcode", code(mobile(u), "2")).click("login_btn").settle(1500);

        assertEquals(MainActivity.class, app.current().getClass());
        assertEquals(accId(u), ImClient.getAccount());
    }

    @Test
    public void wrongSmsCodeIsRefusedByServer() throws Exception {
        JSONObject u = account("secret1");
        AppDriver app = toLoginScreen();
        app.click("iv_isAgree").click("view_newlogin_phone");

        app.type("customer_phone", mobile(u)).settle(500).click("tv_getvcode");
        String sent = code(mobile(u), "2");
        app.type("customer_vcode", sent.equals("000000") ? "111111" : "000000").click("login_btn").settle(1000);

        assertEquals(LoginPhoneActivity.class, app.current().getClass());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsLoginOfNewPhoneOpensItsAccountAndTheNewUserSetupThenMain() throws Exception {
        String phone = nextPhone();
        AppDriver app = toLoginScreen();
        app.click("iv_isAgree").click("view_newlogin_phone");

        app.type("customer_phone", phone).settle(500).click("tv_getvcode");
        app.type("customer_vcode", code(phone, "2")).click("login_btn").settle(1500);

        JSONObject u = store.userByMobile(phone);
        assertEquals(NewUserActivity.class, app.current().getClass());
        assertEquals(u.getString("nick"), text(app, "et_nick"));
        app.click("login_sele_city").click("sure_tv").settle(500).click("深圳");
        app.click("tv_userok").settle(1000);
        assertEquals(MainActivity.class, app.current().getClass());
        assertEquals("深圳", u.getString("city"));
    }

    @Test
    public void voiceCodeAfter30sThenLogInWithIt() throws Exception {
        JSONObject u = account("secret1");
        AppDriver app = toLoginScreen();
        app.click("iv_isAgree").click("view_newlogin_phone");
        app.type("customer_phone", mobile(u)).settle(500).click("tv_getvcode");
        assertFalse(app.shows("login_yuyinTv"));

        // The voice-code row shows once the countdown is down to 30 s.
        for (int i = 0; i < 40 && !app.shows("login_yuyinTv"); i++) app.settle(1000);
        app.click("login_yuyinTv");
        assertTrue(app.shows("我们将以电话的方式告知您验证码，请注意接听"));
        app.click("sure_tv").settle(500);
        String called = store.calls.get(mobile(u));
        assertEquals(code(mobile(u), "2"), called);
        app.type("customer_vcode", called).click("login_btn").settle(1500);

        assertEquals(MainActivity.class, app.current().getClass());
        assertEquals(accId(u), ImClient.getAccount());
    }

    // ---- register ----

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)             // real pictures: the photo is decoded, cropped and encoded
    public void registerWithSmsCodeNickPasswordAvatarAndCity() throws Exception {
        DeviceGallery.takePhoto("IMG_0001.jpg", 800, 600);
        String phone = nextPhone();
        AppDriver app = toLoginScreen();
        app.click("iv_isAgree").click("view_newlogin_phone").click("ll_pwdlogin").click("register_tv");
        assertEquals(LoginRegisterActivity.class, app.current().getClass());

        app.click("head_iv");                           // the system asks for camera and storage: allowed
        app.click("head_iv").settle(1000);
        ((ViewGroup) app.find("gridview")).getChildAt(1).findViewById(R.id.click).performClick();
        app.settle(1000);                               // cell 0 is the camera, 1 the photo
        assertEquals(CutPhotoActivity.class, app.current().getClass());
        app.click("确定");
        assertEquals(LoginRegisterActivity.class, app.current().getClass());
        assertEquals(640, ((ImageView) app.find("head_iv")).getDrawable().getIntrinsicWidth());

        app.type("customer_phone1", phone).settle(500).click("code_tv");
        app.type("customer_code", code(phone, "")).type("customer_name1", "Ann").type("customer_pwd1", "secret1");
        app.click("login_sele_city").click("sure_tv").settle(500).click("广州");
        assertEquals("广州", text(app, "tv_city"));
        app.click("register_btn1").settle(1500);

        assertEquals(MainActivity.class, app.current().getClass());
        JSONObject u = store.userByMobile(phone);
        assertEquals("Ann", u.getString("nick"));
        assertEquals("secret1", u.getString("pwd"));
        assertEquals("广州", u.getString("city"));
        assertEquals(accId(u), ImClient.getAccount());
        String icon = u.getString("icon");
        assertTrue(icon, icon.startsWith(AppDriver.server().url() + "/files/"));
        byte[] uploaded = store.files.get(icon.substring(icon.lastIndexOf('/') + 1));
        assertEquals(640, BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length).getHeight());
    }

    @Test
    public void registeredPhoneGetsAlreadyRegisteredDialog() throws Exception {
        JSONObject u = account("secret1");
        AppDriver app = toLoginScreen();
        app.click("iv_isAgree").click("view_newlogin_phone").click("ll_pwdlogin").click("register_tv");

        app.type("customer_phone1", mobile(u)).settle(500);
        assertTrue(app.shows("该手机号已被注册"));
        app.click("去登录");

        assertEquals(LoginPhoneActivity.class, app.current().getClass());
        assertEquals(mobile(u), text(app, "customer_phone"));
    }

    // ---- forgotten password ----

    @Test
    public void resetPasswordThenNewLogsInAndOldDoesNot() throws Exception {
        JSONObject u = account("oldpwd1");
        AppDriver app = toLoginScreen();
        app.click("iv_isAgree").click("view_newlogin_phone").click("ll_pwdlogin").click("forget_tv");

        app.type("customer_phone1", mobile(u)).settle(500).click("code_tv");
        app.type("customer_code", code(mobile(u), "5")).type("customer_pwd1", "newpwd1").click("register_btn1").settle(1500);
        assertEquals(MainActivity.class, app.current().getClass());

        logOutFromSettings(app);
        passwordLogin(app, mobile(u), "oldpwd1");
        assertEquals("帐号或密码错误", ShadowToast.getTextOfLatestToast());
        app.type("customer_pwd", "newpwd1").click("login_btn").settle(1500);
        assertEquals(MainActivity.class, app.current().getClass());
    }

    // ---- third-party log-in and binding ----

    @Test
    public void newThirdPartyUserBindsPhoneAndGoesIn() throws Exception {
        String phone = nextPhone();
        System.setProperty(UMShareAPI.UID_PROPERTY, phone);
        AppDriver app = toLoginScreen();

        app.click("iv_isAgree").click("view_newlogin_wx").settle(500);
        assertEquals(BindUserActivity.class, app.current().getClass());
        app.type("customer_phone1", phone).settle(500).click("code_tv");
        app.type("customer_code", code(phone, "")).click("register_btn1").settle(1500);

        assertEquals(MainActivity.class, app.current().getClass());
        JSONObject u = store.userByMobile(phone);
        assertEquals("wx user " + phone, u.getString("nick"));
        assertEquals(accId(u), ImClient.getAccount());
    }

    @Test
    public void boundThirdPartyUserGoesStraightIn() throws Exception {
        JSONObject u = account("secret1");
        System.setProperty(UMShareAPI.UID_PROPERTY, mobile(u));
        post("verifycode", "mobile", mobile(u));
        post("user/oauth/bind", "mobile", mobile(u), "vc", code(mobile(u), ""), "login_type", "qq",
                "uid", "qq-" + mobile(u));
        AppDriver app = toLoginScreen();

        app.click("iv_isAgree").click("view_newlogin_qq").settle(1500);

        assertEquals(MainActivity.class, app.current().getClass());
        assertEquals(accId(u), ImClient.getAccount());
    }

    @Test
    public void phoneBoundToAnotherThirdPartyAccountIsReboundOnContinue() throws Exception {
        JSONObject u = account("secret1");
        post("verifycode", "mobile", mobile(u));
        post("user/oauth/bind", "mobile", mobile(u), "vc", code(mobile(u), ""), "login_type", "qq",
                "uid", "qq-old" + mobile(u));
        System.setProperty(UMShareAPI.UID_PROPERTY, "new" + mobile(u));
        AppDriver app = toLoginScreen();

        app.click("iv_isAgree").click("view_newlogin_qq").settle(500);
        app.type("customer_phone1", mobile(u)).settle(500);
        assertTrue(app.screen(), app.shows("该手机号已绑定其它QQ号"));
        app.click("sure_tv").click("code_tv");
        app.type("customer_code", code(mobile(u), "")).click("register_btn1").settle(1500);

        assertEquals(MainActivity.class, app.current().getClass());
        assertEquals(accId(u), ImClient.getAccount());
    }

    // ---- new-user setup and the registration city ----

    @Test
    public void newUserSetsNickAndCityThenMain() throws Exception {
        JSONObject u = account("secret1");
        AppDriver app = new AppDriver().loginWithPassword(mobile(u), "secret1");
        AppLocalValue.putString("NewUserActivity", "new");

        app.launch().settle(500);
        assertEquals(NewUserActivity.class, app.current().getClass());
        app.type("et_nick", "Agent Li").click("login_sele_city").click("sure_tv").settle(500).click("深圳");
        app.click("tv_userok").settle(1000);

        assertEquals(MainActivity.class, app.current().getClass());
        assertEquals("Agent Li", u.getString("nick"));
        assertEquals("深圳", u.getString("city"));
        assertEquals("", AppLocalValue.getString("NewUserActivity"));
    }

    @Test
    public void registrationCityStepSavesCityOnServer() throws Exception {
        JSONObject u = account("secret1");
        AppDriver app = new AppDriver().loginWithPassword(mobile(u), "secret1");
        AppLocalValue.putString("RegiserCityActivity", "regiser");
        AppLocalValue.putString("typeRegiserCityActivity", "22");

        app.launch().settle(500);
        assertEquals(RegiserCityActivity.class, app.current().getClass());
        app.click("sure_tv").settle(500).click("广东省").settle(500).click("深圳").settle(1000);

        assertEquals(MainActivity.class, app.current().getClass());
        assertEquals("深圳", u.getString("city"));
        assertEquals("", AppLocalValue.getString("RegiserCityActivity"));
    }

    // ---- agreement pages ----

    @Test
    public void agreementAndPrivacyPagesOpenFromLogin() throws Exception {
        AppDriver app = toLoginScreen();

        app.click("tv_newlogin_agreement");
        assertEquals(LoginAgreementActivity.class, app.current().getClass());
        assertTrue(app.shows("用户协议"));
        String url = org.robolectric.Shadows.shadowOf(findWebView(app)).getLastLoadedUrl();
        assertEquals(app.app().getString(R.string.agreement_url), url);
        assertTrue(get(url.substring(url.indexOf("/v10/") + 5)).contains("用户服务协议"));

        app.back().click("tv_newlogin_privacypolicy");
        assertTrue(app.shows("隐私政策"));
    }

    // ---- log out ----

    @Test
    public void logoutFromSettingsEndsSessionAndReturnsToLogin() throws Exception {
        JSONObject u = account("secret1");
        AppDriver app = new AppDriver().loginWithPassword(mobile(u), "secret1");

        logOutFromSettings(app);

        assertEquals(LoginActivity.class, app.current().getClass());
        assertNull(ImClient.getAccount());
        assertNull(u.getString("access_token"));
        assertEquals("", AppLocalValue.getString("loginRes"));
    }

    @Test
    public void sessionEndedElsewhereForcesLogoutOnNextRequest() throws Exception {
        JSONObject u = account("secret1");
        AppDriver app = new AppDriver().loginWithPassword(mobile(u), "secret1");
        post("user/login", "mobile", mobile(u), "pwd", "secret1", "grant_type", "password");

        app.launch().settle(1500);

        assertEquals(LoginActivity.class, app.current().getClass());
        assertEquals("该账号在其他设备登录，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppLocalValue.getString("loginRes"));
    }

    // ---- close the account ----

    @Test
    public void closeAccountWithSmsCodeThenLoginRefused() throws Exception {
        JSONObject u = account("secret1");
        AppDriver app = new AppDriver().loginWithPassword(mobile(u), "secret1");
        app.start(new Intent(app.app(), MineSettingActivity.class));

        app.click("itemRL_set05").click("申请注销");
        assertEquals(ActivityYz.class, app.current().getClass());
        app.type("customer_phone", mobile(u)).click("tv_getvcode");
        app.type("customer_vcode", code(mobile(u), "2")).click("login_btn").settle(1000);

        assertEquals(LoginActivity.class, app.current().getClass());
        assertNull(store.userByMobile(mobile(u)));
        passwordLogin(app, mobile(u), "secret1");
        assertEquals(LoginPhoneActivity.class, app.current().getClass());
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
    }

    // ---- change the password ----

    @Test
    public void changePasswordWithSmsCodeThenLogInWithIt() throws Exception {
        JSONObject u = account("oldpwd1");
        AppDriver app = new AppDriver().loginWithPassword(mobile(u), "oldpwd1");
        app.start(new Intent(app.app(), MineSettingActivity.class));

        app.click("itemRL_set03").click("tv_getvcode");
        app.type("customer_code", code(mobile(u), "4")).click("btn_next").settle(500);
        app.type("et_pwd1", "newpwd1").type("et_pwd2", "newpwd1").click("btn_update").settle(1000);

        assertEquals(LoginActivity.class, app.current().getClass());
        passwordLogin(app, mobile(u), "newpwd1");
        assertEquals(MainActivity.class, app.current().getClass());
    }

    // ---- steps ----

    private static Field staticField(Class<?> owner, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Launches a fresh install and lets the splash route on to the login screen. */
    private static AppDriver toLoginScreen() throws Exception {
        AppDriver app = new AppDriver().launch();
        if (app.shows("sure_tv")) app.click("sure_tv");
        app.settle(2500);
        assertEquals(LoginActivity.class, app.current().getClass());
        return app;
    }

    /** From the login screen: phone log-in with a password. */
    private static void passwordLogin(AppDriver app, String mobile, String pwd) throws Exception {
        app.click("iv_isAgree").click("view_newlogin_phone").click("ll_pwdlogin");
        app.type("customer_phone", mobile).type("customer_pwd", pwd).click("login_btn").settle(1500);
    }

    /** Settings (opened by the Mine tab) → log out → confirm. */
    private static void logOutFromSettings(AppDriver app) throws Exception {
        app.start(new Intent(app.app(), MineSettingActivity.class));
        app.click("exit_btn").click("sure_tv").settle(1000);
        assertEquals(LoginActivity.class, app.current().getClass());
    }

    private JSONObject account(String pwd) {
        return store.newUser(nextPhone(), pwd, "", "");
    }

    private static String nextPhone() {
        return "139" + NEXT_PHONE.getAndIncrement();
    }

    private static String mobile(JSONObject u) {
        return u.getString("mobile");
    }

    private static String accId(JSONObject u) {
        return u.getString("accId");
    }

    /** The SMS code the server stand-in "sent" (it prints it too). */
    private String code(String mobile, String type) {
        String code = store.codes.get(mobile + ":" + type);
        assertNotNull("no code sent to " + mobile + " for type " + type, code);
        return code;
    }

    private static String text(AppDriver app, String id) {
        return ((android.widget.TextView) app.find(id)).getText().toString();
    }

    private static android.webkit.WebView findWebView(AppDriver app) {
        return find(app.current().getWindow().getDecorView(), android.webkit.WebView.class);
    }

    private static <T> T find(android.view.View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A request made outside the app (another device, a set-up step), straight to the server. */
    private static String post(String path, String... keyValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) form.add(keyValues[i], keyValues[i + 1]);
        Request request = new Request.Builder().url(AppDriver.server().url() + "/v10/" + path).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            String body = response.body().string();
            assertTrue(body, body.startsWith("{\"code\":200"));
            return body;
        }
    }

    private static String get(String path) throws Exception {
        Request request = new Request.Builder().url(AppDriver.server().url() + "/v10/" + path).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }
}
