package com.evtavel.agent.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.agent.AppDriver;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.ActivityYz;
import com.evtavel.agent.activity.MainActivity;
import com.evtavel.agent.activity.WriteActivity;
import com.evtavel.agent.activity.community.CommuntityShowActivity;
import com.evtavel.agent.activity.house.ManagerHouseActivity;
import com.evtavel.agent.activity.house_manage.HouseManageActivity;
import com.evtavel.agent.activity.house_manage.ManageHouseActivity;
import com.evtavel.agent.activity.login.LoginActivity;
import com.evtavel.agent.activity.login.WelcomeActivity;
import com.evtavel.agent.activity.map.ChoiceCityActivity;
import com.evtavel.agent.activity.mine.AboutUsActivity;
import com.evtavel.agent.activity.mine.MineSettingActivity;
import com.evtavel.agent.activity.mine.UpdateAppActivity;
import com.evtavel.agent.activity.mine.UpdatePWDActivity;
import com.evtavel.agent.activity.mine.user.MeInfoActivity;
import com.evtavel.agent.activity.msg.BlackListActivity;
import com.evtavel.agent.activity.msg.ContactsBookActivity;
import com.evtavel.agent.activity.msg.FriendNewActivity;
import com.evtavel.agent.activity.msg.MyGroupsActivity;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.fragment.community.CommunityFragment;
import com.evtavel.agent.fragment.find.FindFragment;
import com.evtavel.agent.fragment.mine.MineFragment;
import com.evtavel.agent.fragment.msg.IMomentRecentContactFragment;
import com.evtavel.agent.fragment.tuitui.MainFragment;
import com.evtavel.agent.listencer.rxevent.MineUnreadEvent;
import com.evtavel.agent.release_house.ReleaseHouseActivity;
import com.evtavel.agent.utlis.AgentTool;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.server.ApiServer;
import com.evtavel.server.Listings;
import com.evtavel.server.MainRoutes;
import com.evtavel.server.VerifyRoutes;
import com.netease.nim.uikit.evtavel.LocalValue;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.session.activity.TeamMessageActivity;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.standin.ImStore;
import com.netease.nimlib.standin.MessageImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/**
 * The main screen: tabs and badges, home banner and entries, update, agent state, the
 * Mine tab and settings, each driven through the app's screens against the API server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static final String PWD = "secret12";

    @Test
    public void tabsSwitchAndMineBadgeSumsNewFriendsAndGroups() throws Exception {
        AppDriver app = new AppDriver().logIn(newUser("2"), PWD);
        assertEquals(MainActivity.class, app.current().getClass());
        assertEquals(MainFragment.class, shownTab(app));
        String[] tabs = {"tabLayout1", "tabLayout2", "tabLayout5", "tabLayout3", "tabLayout4"};
        Class<?>[] pages = {IMomentRecentContactFragment.class, CommunityFragment.class, MainFragment.class,
                FindFragment.class, MineFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            app.click(tabs[i]);
            assertEquals(tabs[i], pages[i], shownTab(app));
        }

        String accid = UserInfoValue.get().accid;
        LocalValue.putString("unread_myfriend" + accid, "2");
        LocalValue.putString("unread_mygroup" + accid, "1");
        RxBus.getInstance().post(new MineUnreadEvent());
        app.settle(300);
        TextView badge = app.current().findViewById(R.id.unread_number_mine);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());

        LocalValue.putString("unread_myfriend" + accid, "100");
        RxBus.getInstance().post(new MineUnreadEvent());
        app.settle(300);
        assertEquals("99+", badge.getText().toString());
    }

    @Test
    public void messagesBadgeShowsTheUnreadCountFromLogInAndFollowsIt() throws Exception {
        JSONObject me = newUser("2");
        String friend = newUser("2").getString("accId");
        sendText(friend, me.getString("accId"), SessionTypeEnum.P2P, 3);
        AppDriver app = new AppDriver().logIn(me, PWD);
        // The Messages tab hasn't been opened (the main screen starts on the home tab).
        TextView badge = app.current().findViewById(R.id.unread_number_tip);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());

        sendText(friend, me.getString("accId"), SessionTypeEnum.P2P, 97);
        app.settle(300);
        assertEquals("99+", badge.getText().toString());
    }

    @Test
    public void notificationOpensTheChatItNames() throws Exception {
        JSONObject me = newUser("2");
        String friend = newUser("2").getString("accId");
        String tid = "t" + System.nanoTime();
        ImStore.get().createTeam(tid, "看房群", friend, Arrays.asList(friend, me.getString("accId")));
        AppDriver app = new AppDriver().logIn(me, PWD);

        sendText(friend, me.getString("accId"), SessionTypeEnum.P2P, 1);
        app.start(notificationTap(app));
        assertEquals(P2PMessageActivity.class, app.current().getClass());
        assertTrue(app.shows("看房吗 0"));

        sendText(friend, tid, SessionTypeEnum.Team, 1);
        app.start(notificationTap(app));
        assertEquals(TeamMessageActivity.class, app.current().getClass());
        assertTrue(app.shows("看房吗 0"));
    }

    @Test
    public void deepLinkOpensItsPage() throws Exception {
        AppDriver app = new AppDriver().logIn(newUser("2"), PWD);
        String pkg = app.app().getPackageName();
        app.start(new Intent(Intent.ACTION_VIEW, Uri.parse("app://evtavel.start?type=community&id=20001")).setPackage(pkg));
        assertEquals(CommuntityShowActivity.class, app.current().getClass());
        assertEquals("20001", app.current().getIntent().getStringExtra("parentId"));

        // A launch naming a tab (integer part) opens the main screen on that tab.
        app.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg)
                .setClassName(app.app(), WelcomeActivity.class.getName()).putExtra("sofangnet", 4.0));
        assertEquals(MainActivity.class, app.current().getClass());
        assertEquals(Arrays.asList(MineFragment.class), visibleTabs(app));
        app.click("tabLayout1");
        assertEquals(Arrays.asList(IMomentRecentContactFragment.class), visibleTabs(app));
    }

    @Test
    public void backTwiceWithinTheIntervalExits() throws Exception {
        AppDriver app = new AppDriver().logIn(newUser("2"), PWD);
        Activity main = app.current();
        pressBack(app);
        assertEquals("再次点击退出", ShadowToast.getTextOfLatestToast());
        app.settle(1300);
        pressBack(app);
        assertFalse(main.isFinishing());
        pressBack(app);
        assertTrue(main.isFinishing() || main.isDestroyed());
    }

    @Test
    public void mine_tabShowsHeadCountsListsAndOpensEachEntry() throws Exception {
        ApiServer server = AppDriver.server();
        JSONObject me = newUser("2");
        me.put("nick", "Mine Tester");
        JSONObject friend = newUser("2");
        friend.put("nick", "Friend Agent");
        ImStore.get().addFriend(me.getString("accId"), friend.getString("accId"));
        addListing(server, me, "Sunny flat by the park");
        addListing(server, friend, "Quiet office near the station");

        AppDriver app = new AppDriver().logIn(me, PWD);
        String accid = UserInfoValue.get().accid;
        LocalValue.putString("unread_myfriend" + accid, "2");
        app.click("tabLayout4");
        assertTrue(app.shows("Mine Tester"));
        assertTrue(app.shows("1\n房源"));
        assertTrue(app.shows("1\n好友"));
        assertTrue(app.shows("Sunny flat by the park"));
        assertTrue(app.shows("2"));
        app.click("好友动态");
        assertTrue(app.shows("Friend Agent 发布了房源：Quiet office near the station"));
        app.click("我的收藏");
        assertTrue(app.shows("还没有收藏"));

        Object[][] entries = {{"我的房源", HouseManageActivity.class}, {"房源管理", ManagerHouseActivity.class},
                {"我的群组", MyGroupsActivity.class},
                {"新的朋友", FriendNewActivity.class}, {"通讯录", ContactsBookActivity.class},
                {"黑名单", BlackListActivity.class}, {"Mine Tester", MeInfoActivity.class},
                {"设置", MineSettingActivity.class}};
        for (Object[] entry : entries) {
            app.click((String) entry[0]);
            assertEquals((String) entry[0], entry[1], app.current().getClass());
            app.back();
            assertEquals(MainActivity.class, app.current().getClass());
        }
        // Opening new friends cleared their counter, on the row and on the tab.
        assertFalse(app.shows("2"));
        assertEquals(View.GONE, app.current().findViewById(R.id.unread_number_mine).getVisibility());
    }

    @Test
    public void settingsEntriesOpenTheirScreensAndLogOut() throws Exception {
        JSONObject me = newUser("2");
        AppDriver app = new AppDriver().logIn(me, PWD);
        app.click("tabLayout4").click("设置");
        assertEquals(MineSettingActivity.class, app.current().getClass());

        Object[][] entries = {{"itemRL_set01", UpdateAppActivity.class}, {"itemRL_set03", UpdatePWDActivity.class},
                {"itemRL_set04", AboutUsActivity.class}, {"itemRL_set05", WriteActivity.class}};
        for (Object[] entry : entries) {
            app.click((String) entry[0]);
            assertEquals((String) entry[0], entry[1], app.current().getClass());
            if (entry[1] == WriteActivity.class) {
                app.click("申请注销");
                assertEquals(ActivityYz.class, app.current().getClass());
                app.back();
            }
            app.back();
            assertEquals(MineSettingActivity.class, app.current().getClass());
        }

        app.click("itemRL_set02").click("sure_tv");
        assertEquals("聊天记录已清空", ShadowToast.getTextOfLatestToast());

        app.click("message_notification");
        assertEquals("0", AppLocalValue.getString("1"));
        app.click("message_notification");
        assertEquals("1", AppLocalValue.getString("1"));

        app.click("exit_btn").click("sure_tv").settle(1000);
        assertEquals(LoginActivity.class, app.current().getClass());
        assertNull(UserInfoValue.get());
    }

    @Test
    public void bannerShowsTheAdvertsOfTheUsersCity() throws Exception {
        JSONObject me = newUser("2");
        me.put("cityId", "110100");                     // Beijing's two adverts
        AppDriver app = new AppDriver().logIn(me, PWD);
        assertEquals(View.VISIBLE, app.current().findViewById(R.id.banner).getVisibility());
        assertEquals(2, ((ViewGroup) app.find("rectParent_banner_house_main_fragment")).getChildCount());   // a dot each
    }

    @Test
    public void noAdvertForTheCityHidesTheBanner() throws Exception {
        JSONObject me = newUser("2");
        me.put("cityId", "999901");
        AppDriver app = new AppDriver().logIn(me, PWD);
        assertEquals(View.GONE, app.current().findViewById(R.id.banner).getVisibility());
    }

    @Test
    public void entriesOpenPublishingOnlyForAVerifiedAgent() throws Exception {
        AppDriver app = new AppDriver().logIn(newUser("2"), PWD);
        app.click("publishRentParent_main_fragment");
        assertEquals(ReleaseHouseActivity.class, app.current().getClass());
        app.back().click("离开");
        app.click("houseManageParent_main_fragment");
        assertEquals(ManageHouseActivity.class, app.current().getClass());
    }

    @Test
    public void unverifiedOrRejectedAgentIsSentToVerification() throws Exception {
        JSONObject me = newUser("0");
        AppDriver app = new AppDriver().logIn(me, PWD);
        // A new account has no serve city yet, so verification starts with choosing it.
        assertEquals("", AgentTool.getAgentServeCity());
        app.click("publishSaleParent_main_fragment");
        assertTrue(app.shows("请提交认证信息"));
        app.click("前往");
        assertEquals(ChoiceCityActivity.class, app.current().getClass());
        app.click("sure_tv").back();

        // Submitted, then rejected by the reviewer ("3"): the entries send the agent back.
        me.put("idCard_verify", "1");
        VerifyRoutes.of(AppDriver.server()).review(me.getString("accId"), false);
        app.settle(1000);
        assertEquals(MainActivity.class, app.current().getClass());
        app.click("houseManageParent_main_fragment");
        assertTrue(app.shows("请提交认证信息"));
        app.click("前往");
        assertEquals(ChoiceCityActivity.class, app.current().getClass());
    }

    @Test
    public void agentStateFollowsTheServerAndItsNotices() throws Exception {
        JSONObject me = newUser("1");
        AppDriver app = new AppDriver().logIn(me, PWD);
        assertEquals("1", AgentTool.getAgentState());
        app.click("publishRentParent_main_fragment");
        assertTrue(app.shows("我知道了"));
        app.click("我知道了");

        // The reviewer approves; the server tells the app with a type-4 notice.
        VerifyRoutes.of(AppDriver.server()).review(me.getString("accId"), true);
        app.settle(1000);
        assertEquals("2", AgentTool.getAgentState());
        assertEquals("2", me.getString("idCard_verify"));
        app.click("publishRentParent_main_fragment");
        assertEquals(ReleaseHouseActivity.class, app.current().getClass());
        app.back();

        // A friend request notice (type 0) raises the Mine tab's counter once per sender.
        ImStore.get().sendCustomNotification(me.getString("accId"), "{\"type\":0,\"faccId\":\"evt1\"}");
        ImStore.get().sendCustomNotification(me.getString("accId"), "{\"type\":0,\"faccId\":\"evt1\"}");
        app.settle(500);
        assertEquals("1", LocalValue.getString("unread_myfriend" + me.getString("accId")));
    }

    @Test
    public void newerVersionIsOfferedAndDownloadedTheSameVersionIsNot() throws Exception {
        ApiServer server = AppDriver.server();
        AppDriver app = new AppDriver().logIn(newUser("2"), PWD);
        app.click("tabLayout4").click("设置").click("itemRL_set01");
        assertEquals("当前已经是最新版本", ShadowToast.getTextOfLatestToast());
        app.back();

        byte[] apk = Files.readAllBytes(Paths.get("target/resources.ap_"));
        MainRoutes.of(server).publishRelease(server, 100000, 0, "发现新版本", "新增房源分享", apk);
        try {
            app.click("itemRL_set01");
            assertTrue(app.shows("新增房源分享"));
            app.click("sure_tv").settle(2000);
            File saved = new File(Tool.getUsefulExternalDir("image_cache") + "sofangnewagent.apk");
            assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        } finally {
            MainRoutes.of(server).withdrawRelease();
        }
    }

    /** Sends count text messages from one account into a chat, as the IM service delivers them. */
    private static void sendText(String from, String sessionId, SessionTypeEnum type, int count) {
        for (int i = 0; i < count; i++) {
            ImStore.get().send(from, new MessageImpl(sessionId, type, MsgTypeEnum.text, "看房吗 " + i, 0));
        }
    }

    /** What a tap on the one status bar notice starts; the tap clears it (auto-cancel). */
    private static Intent notificationTap(AppDriver app) throws Exception {
        app.settle(300);
        NotificationManager nm = (NotificationManager) app.app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        assertEquals(1, all.size());
        nm.cancelAll();
        return shadowOf(all.get(0).contentIntent).getSavedIntent();
    }

    /** The hardware back key, pressed and released. */
    private static void pressBack(AppDriver app) throws Exception {
        app.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        app.settle(200);
    }

    /** A new account on the server stand-in with this agent state, and a phone of its own. */
    private static JSONObject newUser(String verify) {
        String mobile = "139" + String.format("%08d", ThreadLocalRandom.current().nextInt(100000000));
        JSONObject u = AppDriver.server().store.newUser(mobile, PWD, null, null);
        u.put("idCard_verify", verify);
        return u;
    }

    /** A listing on show, as the publishing routes keep it. */
    private static void addListing(ApiServer server, JSONObject owner, String title) {
        JSONObject l = new JSONObject(true);
        l.put("id", server.listings.newId());
        l.put("accId", owner.getString("accId"));
        l.put("type", "3001");
        l.put("trade", "1");
        l.put("state", 1);
        l.put("title", title);
        l.put("img", "");
        l.put("parentId", "");
        l.put("timeCreate", Listings.now());
        l.put("timeUpdate", Listings.now());
        l.put("refreshTime", System.currentTimeMillis());
        server.listings.put(l);
    }

    /** The tab fragments shown on the main screen. */
    private static List<Class<?>> visibleTabs(AppDriver app) {
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment f : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) shown.add(f.getClass());
        }
        return shown;
    }

    /** The tab fragment the user sees. */
    private static Class<?> shownTab(AppDriver app) {
        for (Fragment f : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f.getClass();
        }
        return null;
    }
}
