package com.evtavel.agent.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.agent.AppDriver;
import com.evtavel.agent.DeviceGallery;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.TuiTuiActivity;
import com.evtavel.agent.activity.TuiTuiBindActivity;
import com.evtavel.agent.activity.house.ReleaseTypeActivity;
import com.evtavel.agent.activity.login.WelcomeActivity;
import com.evtavel.agent.activity.prove.ProveBusinessActivity;
import com.evtavel.agent.activity.prove.ProveResultActivity;
import com.evtavel.agent.activity.prove.SearchCompanyActivity;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.release_house.ReleaseHouseActivity;
import com.evtavel.agent.utlis.ActivityManageUtil;
import com.evtavel.agent.utlis.AgentTool;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.server.VerifyRoutes;
import com.netease.nim.uikit.evtavel.LocalValue;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.evtavel.agent.activity.prove.ProveCardActivity;
import com.alibaba.fastjson.JSON;
import com.evtavel.agent.activity.MainActivity;
import com.evtavel.agent.bean.AgentBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Agent verification and the partner account, through the app's
 * screens against the API server stand-in. The verification state changes only by the server's
 * rules and the reviewer's decision (VerifyRoutes.review), never by the app.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyJobsTest {

    private static final String PWD = "secret12";

    @Before
    public void freshInstall() throws Exception {
        AppLocalValue.sp = null;
        LocalValue.sp = null;
        staticField(WelcomeActivity.class, "firstEnter").setBoolean(null, true);
        staticField(UserInfoValue.class, "cacheUser").set(null, null);
        ((List<?>) staticField(ActivityManageUtil.class, "actList").get(null)).clear();
    }

    @Test
    public void idCardStepRefusesFrontMissingOrUnrecognised() throws Exception {
        JSONObject me = newUser();
        AppDriver app = new AppDriver().logIn(me, PWD);
        // The head photo as the previous step (ProveHeadActivity) hands it on.
        File head = new File(app.app().getFilesDir(), "head.jpg");
        Files.write(head.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        ProveCardActivity.start(app.current(), "", head.getAbsolutePath());
        app.settle(800).click("nextButton");
        assertEquals("请选择上传身份证正面照", ShadowToast.getTextOfLatestToast());

        app.click("ivPros").click("button");
        assertEquals(CameraActivity.class, app.current().getClass());
        app.click("拍照");
        assertEquals(ProveCardActivity.class, app.current().getClass());
        // Without the OCR settings recognition reads nothing off the picture, so the front is not
        // taken and the step is still refused.
        app.click("nextButton");
        assertEquals("请选择上传身份证正面照", ShadowToast.getTextOfLatestToast());
        assertEquals("0", me.getString("idCard_verify"));
    }

    /**
     * From the start, as a new user: registers choosing 北京, goes to verification from the home
     * entry, gives the work card and head photo (gallery), both card sides (read as the OCR
     * settings say), a company found by the search and its licence, and submits; the reviewer
     * (api.review) approves and the app learns it at once: the home entry opens the publish form,
     * whose district list holds the city's districts.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)             // real pictures: decoded and compressed for upload
    public void newBeijingUserVerifiesThenReviewerApprovesAndPublishFormOpens() throws Exception {
        String phone = "135" + String.format("%08d", ThreadLocalRandom.current().nextInt(100000000));
        DeviceGallery.takePhoto("card-" + phone + ".jpg", 320, 200);
        String[][] settings = {{"api.review", "approve"}, {"app.ocr.name", "李四"}, {"app.ocr.gender", "男"},
                {"app.ocr.birthday", "19900101"}, {"app.ocr.idNumber", "110101199001011234"},
                {"app.ocr.issueAuthority", "北京市公安局东城分局"}};
        for (String[] kv : settings) System.setProperty(kv[0], kv[1]);
        try {
            AppDriver app = new AppDriver().launch();
            if (app.shows("sure_tv")) app.click("sure_tv");
            app.settle(2500).click("iv_isAgree").click("view_newlogin_phone").click("ll_pwdlogin").click("register_tv");
            app.type("customer_phone1", phone).settle(500).click("code_tv");
            app.type("customer_code", AppDriver.server().store.codes.get(phone + ":"))
                    .type("customer_name1", "李四").type("customer_pwd1", PWD);
            app.click("login_sele_city").click("sure_tv").settle(500).click("北京").click("register_btn1").settle(1500);
            JSONObject me = AppDriver.server().store.userByMobile(phone);
            assertEquals("北京", me.getString("city"));
            app.click("publishSaleParent_main_fragment").click("前往").click("sure_tv").click("北京");
            galleryPhoto(app, "ivBg");                            // the work card, after the hint
            app.click("nextButton");
            galleryPhoto(app, "ivBg");                            // the head photo
            app.click("nextButton").click("ivPros").click("button").click("拍照");
            app.click("ivCons").click("button").click("拍照").click("nextButton");
            app.click("item3").type("com_etId", "链家").settle(1000).click("链家地产");
            galleryPhoto(app, "ivBusiness");                      // no licence on file: the agent's
            app.click("nextButton").click("提交").settle(2500);
            assertEquals("李四", me.getString("realName"));
            assertEquals("链家地产", me.getString("company_name"));
            assertTrue(me.getString("broker_card_info").startsWith(AppDriver.server().url() + "/files/"));
            assertEquals("2", me.getString("idCard_verify"));
            // The reviewer decides a second after the submission; on a loaded machine its notice
            // and the requests it starts may take a few more.
            for (int i = 0; i < 20 && !"2".equals(AgentTool.getAgentState()); i++) app.settle(500);
            assertEquals("2", AgentTool.getAgentState());
            app.click("publishSaleParent_main_fragment").settle(1500).click("ll_district");
            assertTrue(app.screen(), app.shows("朝阳区"));
        } finally {
            for (String[] kv : settings) System.clearProperty(kv[0]);
        }
    }

    @Test
    public void resultPageUploadsPhotosToVerifyImgsThenSendsFormUnderReview() throws Exception {
        JSONObject me = newUser();
        AppDriver app = new AppDriver().logIn(me, PWD);
        AgentTool.saveServeCity("上海");
        openResultPage(app);
        assertEquals("张三", text(app, "tvName"));
        assertEquals("110101199001011234", text(app, "tvIdCode"));
        app.type("etCompany", "德佑地产");
        save(app);
        app.settle(2000);

        assertEquals("1", me.getString("idCard_verify"));
        assertEquals("张三", me.getString("realName"));
        assertEquals("110101199001011234", me.getString("idCard"));
        assertEquals("1990-01-01", me.getString("birthday"));
        assertEquals("德佑地产", me.getString("company_name"));
        assertEquals("上海", me.getString("serve_city"));
        for (String field : new String[]{"photo", "idCard_pic1", "idCard_pic2"}) {
            String url = me.getString(field);
            assertTrue(field + "=" + url, url.startsWith(AppDriver.server().url() + "/files/verify-"));
            assertTrue(AppDriver.server().store.files.containsKey(url.substring(url.lastIndexOf('/') + 1)));
        }
        // Every screen but the main one is closed, and the app now knows it is under review.
        assertEquals(MainActivity.class, app.current().getClass());
        assertEquals("1", AgentTool.getAgentState());
    }

    @Test
    public void resultPageRefusesMissingCompanyWithItsOwnMessage() throws Exception {
        JSONObject me = newUser();
        AppDriver app = new AppDriver().logIn(me, PWD);
        AgentTool.saveServeCity("上海");
        openResultPage(app);
        save(app);
        assertEquals("请填写就职公司", ShadowToast.getTextOfLatestToast());
        assertEquals(ProveResultActivity.class, app.current().getClass());
        assertEquals("0", me.getString("idCard_verify"));
    }

    /**
     * Opens the result page as the ID card step opens it once recognition has read the card:
     * the head photo, both sides of the card and the front's fields.
     */
    private static void openResultPage(AppDriver app) throws Exception {
        AgentBean card = new AgentBean();
        card.realName = "张三";
        card.idCard = "110101199001011234";
        card.gender = "男";
        card.birthday = "19900101";
        ProveResultActivity.start(app.current(), "", picture(app, "head.jpg"), picture(app, "front.jpg"),
                JSON.toJSONString(card), picture(app, "back.jpg"), "{}");
        app.settle(800);
        assertEquals(ProveResultActivity.class, app.current().getClass());
    }

    /** Taps the picture area, asks for "上传照片" (past the hint, if any) and picks the gallery's photo. */
    private static void galleryPhoto(AppDriver app, String area) throws Exception {
        app.click(area);
        if (!app.shows("上传照片")) app.click(area);            // the first tap asked for the permissions
        app.row("上传照片");
        if (app.shows("我知道了")) app.click("我知道了");
        app.settle(1000);
        ((android.view.ViewGroup) app.find("gridview")).getChildAt(0).findViewById(R.id.click).performClick();
        app.settle(500);
    }

    /** A small photo, as the camera leaves one. */
    private static String picture(AppDriver app, String name) throws Exception {
        File f = new File(app.app().getFilesDir(), name);
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f.getAbsolutePath();
    }

    /** Taps the title bar's save button. */
    private static void save(AppDriver app) throws Exception {
        android.view.View right = app.current().findViewById(R.id.titleBar_rightTv);
        if (right == null || !right.isShown()) right = app.current().findViewById(R.id.titleBar_rightIv);
        right.performClick();
        app.settle(1500);
    }

    private static String text(AppDriver app, String id) {
        return ((android.widget.TextView) app.find(id)).getText().toString();
    }

    @Test
    public void underReviewGatesPublishingUntilReviewerApprovesAndTellsTheApp() throws Exception {
        JSONObject me = newUser();
        submitted(me);
        AppDriver app = new AppDriver().logIn(me, PWD);
        app.click("publishSaleParent_main_fragment");
        assertTrue(app.screen(), app.shows("您的认证资料已提交，正在审核中"));
        app.back();

        // The reviewer approves; the server tells the app at once (IM notice of type 4).
        VerifyRoutes.of(AppDriver.server()).review(me.getString("accId"), true);
        assertEquals("2", me.getString("idCard_verify"));
        app.settle(1000).click("publishSaleParent_main_fragment");
        assertEquals(ReleaseHouseActivity.class, app.current().getClass());
    }

    @Test
    public void searchBrokerageCompanyOfServeCity() throws Exception {
        JSONObject me = newUser();
        submitted(me);
        AppDriver app = new AppDriver().logIn(me, PWD);
        AgentTool.saveServeCity("北京");
        ProveResultActivity.start(app.current());
        app.settle(1500).click("item3");
        assertEquals(SearchCompanyActivity.class, app.current().getClass());
        app.type("com_etId", "链家");
        app.settle(1000);
        assertTrue(app.screen(), app.shows("链家地产"));
        assertTrue(!app.shows("德佑地产"));
        app.click("链家地产");
        // No licence is on file for it: the agent is asked for one next.
        assertEquals(ProveBusinessActivity.class, app.current().getClass());
    }

    @Test
    public void bindPartnerAccountThenItsPageOpensOnTheTokensSite() throws Exception {
        JSONObject me = newUser();
        me.put("city", "上海");
        AppDriver app = new AppDriver().logIn(me, PWD);
        ReleaseTypeActivity.start(app.current());
        app.settle(800).click("chushou_ll").click("去绑定");
        assertEquals(TuiTuiBindActivity.class, app.current().getClass());
        app.type("edtAccount_tuitui_bind_activity", "13912345678")
                .type("edtPwd_tuitui_bind_activity", "pp1234")
                .click("tvLogin_tuitui_bind_activity");
        assertEquals("13912345678", me.getString("bind_user_tt"));

        app.back();
        ReleaseTypeActivity.start(app.current());
        app.settle(800).click("chushou_ll");
        assertEquals(TuiTuiActivity.class, app.current().getClass());
        WebView web = app.current().findViewById(R.id.webView_tuitui_activity);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("sh", me.getString("tt_token").split("\\|")[2]);
        assertTrue(url, url.startsWith("https://sh.") && url.endsWith("/v5/?wx/post/6.html"));
    }

    @Test
    public void partnerBindingRefusesShortPassword() throws Exception {
        JSONObject me = newUser();
        me.put("city", "上海");
        AppDriver app = new AppDriver().logIn(me, PWD);
        app.start(new android.content.Intent(app.current(), TuiTuiBindActivity.class));
        app.type("edtAccount_tuitui_bind_activity", "13912345678")
                .type("edtPwd_tuitui_bind_activity", "pp1")
                .click("tvLogin_tuitui_bind_activity");
        assertEquals(TuiTuiBindActivity.class, app.current().getClass());
        assertEquals(null, me.getString("tt_token"));
    }

    /** What a complete submission leaves on the account: it is under review. */
    private static void submitted(JSONObject u) {
        String files = AppDriver.server().url() + "/files/";
        u.put("realName", "张三");
        u.put("idCard", "110101199001011234");
        u.put("photo", files + "p.jpg");
        u.put("idCard_pic1", files + "f.jpg");
        u.put("idCard_pic2", files + "b.jpg");
        u.put("company_name", "链家地产");
        u.put("idCard_verify", "1");
    }

    private static Field staticField(Class<?> owner, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static JSONObject newUser() {
        String mobile = "136" + String.format("%08d", ThreadLocalRandom.current().nextInt(100000000));
        return AppDriver.server().store.newUser(mobile, PWD, null, null);
    }
}
