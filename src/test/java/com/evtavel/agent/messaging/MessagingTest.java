package com.evtavel.agent.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.agent.AppDriver;
import com.evtavel.agent.activity.MainActivity;
import com.evtavel.agent.activity.mine.AboutUsActivity;
import com.evtavel.agent.activity.msg.BlackListActivity;
import com.evtavel.agent.activity.msg.ContactsBookActivity;
import com.evtavel.agent.activity.msg.FriendNewActivity;
import com.evtavel.agent.activity.msg.GroupCreateActivity;
import com.evtavel.agent.activity.msg.GroupSettingActivity;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.server.ApiServer;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.session.activity.TeamMessageActivity;
import com.netease.nimlib.standin.ImStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Messaging, contacts and groups (JOBS.md part F) through the app's screens, two or three
 * accounts taking turns on the one device. Screens that nothing in the app starts (marked in
 * JOBS.md) are opened directly.
 */
/* A tall screen, so short lists show whole under their headers. */
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    private static final String PWD = "secret123";
    private static int nextPhone = (int) (System.nanoTime() % 1000000);

    @Test
    public void f14_f13_friendRequestSentByPhoneSearchAndAccepted() throws Exception {
        JSONObject a = newUser("甲一"), b = newUser("乙一");
        AppDriver app = logIn(null, a);
        open(app, FriendNewActivity.class);
        app.click("添加朋友").click("searchFriendBody");
        app.type("search01_editText", b.getString("mobile")).click("search01_serchButton");
        app.click("searchFriend_resultBody");
        app.click("ll_left");
        app.click("发送");
        assertFalse(ImStore.get().isFriend(acc(a), acc(b)));

        logIn(app, b);
        open(app, FriendNewActivity.class);
        assertTrue(app.screen(), app.shows("甲一"));
        app.click("friendNew_accessLL");
        assertTrue(app.screen(), app.shows("已添加"));
        assertTrue(ImStore.get().isFriend(acc(a), acc(b)));
        assertTrue(ImStore.get().isFriend(acc(b), acc(a)));
    }

    @Test
    public void f1_f3_chatBothWaysWithUnreadCountsAndRecentList() throws Exception {
        JSONObject a = newUser("甲二"), b = newUser("乙二");
        befriend(a, b);
        AppDriver app = logIn(null, a);
        open(app, ContactsBookActivity.class);
        app.click("乙二").click("ll_right");
        assertEquals(P2PMessageActivity.class, app.current().getClass());
        app.type("edit", "你好，乙").click("发送");
        assertTrue(app.screen(), app.shows("你好，乙"));

        logIn(app, b);
        app.click("tabLayout1");
        assertEquals("1", text(app, "unread_number_tip"));
        app.click("甲二 (1)");
        assertTrue(app.screen(), app.shows("你好，乙"));
        app.type("edit", "收到，甲").click("发送").back();
        assertTrue(app.screen(), app.shows("甲二"));
        assertFalse(app.shows("unread_number_tip"));

        logIn(app, a);
        app.click("tabLayout1");
        assertTrue(app.screen(), app.shows("乙二 (1)"));
        assertTrue(app.shows("收到，甲"));
    }

    @Test
    public void f4_chatSettingsRemarkAndClearHistory() throws Exception {
        JSONObject a = newUser("甲十"), b = newUser("乙十");
        befriend(a, b);
        AppDriver app = logIn(null, a);
        open(app, ContactsBookActivity.class);
        app.click("乙十").click("ll_right").type("edit", "第一条").click("发送");
        app.click("聊天设置").click("remark_ll").type("edit_name", "老乙").click("保存");
        app.click("clear_ll").back();
        assertFalse(app.screen(), app.shows("第一条"));
        open(app, ContactsBookActivity.class);
        assertTrue(app.screen(), app.shows("老乙"));
    }

    @Test
    public void f5_f6_groupCreatedRenamedAndQuit() throws Exception {
        JSONObject a = newUser("甲三"), b = newUser("乙三"), c = newUser("丙三");
        befriend(a, b);
        befriend(a, c);
        AppDriver app = logIn(null, a);
        open(app, GroupCreateActivity.class);
        app.click("乙三").click("丙三").click("确定(2)");
        assertEquals(TeamMessageActivity.class, app.current().getClass());
        app.type("edit", "欢迎入群").click("发送");

        app.click("群设置");
        assertEquals(GroupSettingActivity.class, app.current().getClass());
        assertTrue(app.screen(), app.shows("group_name_ll"));
        app.click("group_name_ll").type("edit_name", "看房小组").click("保存");
        assertEquals("看房小组", text(app, "group_name_tv"));
        String tid = ImStore.get().teamsOf(acc(a)).get(0);
        assertEquals("看房小组", ImStore.get().getTeam(tid, acc(a)).getName());

        logIn(app, b);
        app.click("tabLayout1").click("看房小组 (1)");
        assertTrue(app.screen(), app.shows("欢迎入群"));
        app.click("群设置").click("quit_tv").click("sure_tv");
        List<String> members = ImStore.get().teamMembers(tid);
        assertFalse(members.contains(acc(b)));
        assertTrue(members.contains(acc(a)) && members.contains(acc(c)));
    }

    @Test
    public void f16_contactBookListsFriendUnderItsLetter() throws Exception {
        JSONObject a = newUser("甲四"), b = newUser("王五");
        befriend(a, b);
        AppDriver app = logIn(null, a);
        open(app, ContactsBookActivity.class);
        assertTrue(app.screen(), app.shows("王五"));
        assertTrue(app.screen(), app.shows("W"));
    }

    @Test
    public void f22_blacklistShowsBlockedAccounts() throws Exception {
        JSONObject a = newUser("甲六"), b = newUser("乙六");
        // Nothing in the app blacklists anyone; the IM keeps the list it shows.
        ImStore.get().addToBlackList(acc(a), acc(b));
        AppDriver app = logIn(null, a);
        open(app, BlackListActivity.class);
        assertTrue(app.screen(), app.shows("乙六"));
    }

    @Test
    public void f23_customerServiceChatFromAboutUs() throws Exception {
        JSONObject a = newUser("甲十一");
        AppDriver app = logIn(null, a);
        open(app, AboutUsActivity.class);
        app.click("mishu_tv");
        assertEquals(P2PMessageActivity.class, app.current().getClass());
        app.type("edit", "我要咨询").click("发送");
        JSONObject kefu = (JSONObject) AppDriver.server().call("GET", "customcare", params("accId", acc(a)));
        assertEquals(1, ImStore.get().totalUnread(kefu.getString("accId")));
    }

    // ---- rules the jobs rest on ----

    @Test
    public void imLoginTakesOnlyTheTokenTheServerIssuedLast() throws Exception {
        JSONObject a = newUser("甲七");
        AppDriver app = logIn(null, a);
        assertEquals(MainActivity.class, app.current().getClass());
        String first = a.getString("token");
        logIn(app, a);
        assertEquals(MainActivity.class, app.current().getClass());
        assertEquals(ImStore.CODE_BAD_TOKEN, ImStore.get().checkLogin(acc(a), first));
    }

    @Test
    public void messageToWhoBlacklistedYouIsNotDelivered() throws Exception {
        JSONObject a = newUser("甲八"), b = newUser("乙八");
        befriend(a, b);
        ImStore.get().addToBlackList(acc(a), acc(b));
        AppDriver app = logIn(null, b);
        open(app, ContactsBookActivity.class);
        app.click("甲八").click("ll_right").type("edit", "在吗").click("发送");
        assertEquals("发送失败: " + ImStore.CODE_IN_BLACKLIST, ShadowToast.getTextOfLatestToast());
        assertTrue(ImStore.get().recentContacts(acc(a)).isEmpty());
    }

    // ---- helpers ----

    private static JSONObject newUser(String nick) {
        String mobile = String.format("152%08d", nextPhone++ % 100000000);
        return AppDriver.server().store.newUser(mobile, PWD, nick, "");
    }

    private static String acc(JSONObject u) {
        return u.getString("accId");
    }

    /** Makes them friends through the server's own request and accept paths. */
    private static void befriend(JSONObject a, JSONObject b) {
        ApiServer s = AppDriver.server();
        s.call("POST", "friend/apply", params("accId", acc(a), "fAccId", acc(b), "msg", "hi"));
        s.call("PUT", "friend/apply", params("accId", acc(b), "fAccId", acc(a)));
        assertTrue(ImStore.get().isFriend(acc(a), acc(b)));
    }

    /**
     * Logs the account in through the app's login screen. Whoever is logged in is logged out
     * first, as the settings screen does (a login left in static state from an earlier test too).
     */
    private static AppDriver logIn(AppDriver app, JSONObject u) throws Exception {
        if (app == null) {
            app = new AppDriver().launch();
            if (app.shows("sure_tv")) app.click("sure_tv");
            app.settle(2500);
        }
        if (!app.shows("iv_isAgree")) {
            Tool.loginOut();
            app.settle(1000);
        }
        app.click("iv_isAgree").click("view_newlogin_phone").click("ll_pwdlogin");
        app.type("customer_phone", u.getString("mobile")).type("customer_pwd", PWD).click("login_btn");
        app.settle(1500);
        assertEquals(app.screen(), MainActivity.class, app.current().getClass());
        return app;
    }

    private static void open(AppDriver app, Class<?> screen) throws Exception {
        app.start(new Intent(app.app(), screen));
    }

    private static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    private static Map<String, String> params(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }
}
