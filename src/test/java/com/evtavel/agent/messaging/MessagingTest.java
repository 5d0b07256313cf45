package com.evtavel.agent.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.agent.AppDriver;
import com.evtavel.agent.DeviceGallery;
import com.evtavel.agent.activity.MainActivity;
import com.evtavel.agent.activity.house_manage.ManageHouseActivity;
import com.evtavel.agent.activity.mine.AboutUsActivity;
import com.evtavel.agent.activity.mine.PlusAddFriendActivity;
import com.evtavel.agent.activity.msg.BlackListActivity;
import com.evtavel.agent.activity.msg.ConnectionActivity;
import com.evtavel.agent.activity.msg.ContactsBookActivity;
import com.evtavel.agent.activity.msg.FriendNewActivity;
import com.evtavel.agent.activity.msg.GroupCreateActivity;
import com.evtavel.agent.activity.msg.GroupSettingActivity;
import com.evtavel.agent.activity.msg.MsgCommunityActivity;
import com.evtavel.agent.activity.msg.NearbyPersonActivity;
import com.evtavel.agent.activity.msg.PhoneContactFineActivity;
import com.evtavel.agent.activity.msg.RecentChatActivity;
import com.evtavel.agent.activity.msg.RecommendNewActivity;
import com.evtavel.agent.activity.msg.SysInfoActivity;
import com.evtavel.server.ApiServer;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.session.activity.TeamMessageActivity;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.standin.ImStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Messaging, contacts and groups through the app's screens, two or three
 * accounts taking turns on the one device. Screens that nothing in the app starts are opened
 * directly.
 */
/* A tall screen, so short lists show whole under their headers. */
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    private static final String PWD = "secret123";
    private static int nextPhone = (int) (System.nanoTime() % 1000000);

    @Test
    public void friendRequestSentByPhoneSearchAndAccepted() throws Exception {
        JSONObject a = newUser("甲一"), b = newUser("乙一");
        AppDriver app = new AppDriver().logIn(a, PWD);
        open(app, FriendNewActivity.class);
        app.click("添加朋友").click("searchFriendBody");
        app.type("search01_editText", b.getString("mobile")).click("search01_serchButton");
        app.click("searchFriend_resultBody");
        app.click("ll_left");
        app.click("发送");
        assertFalse(ImStore.get().isFriend(acc(a), acc(b)));

        app.logIn(b, PWD);
        app.click("tabLayout4");
        assertTrue(app.screen(), app.shows("1"));      // the Mine tab counts the request sent while b was away
        app.click("新的朋友");
        assertTrue(app.screen(), app.shows("甲一"));
        app.click("friendNew_accessLL");
        assertTrue(app.screen(), app.shows("已添加"));
        assertTrue(ImStore.get().isFriend(acc(a), acc(b)));
        assertTrue(ImStore.get().isFriend(acc(b), acc(a)));
    }

    @Test
    public void chatBothWaysWithUnreadCountsAndRecentList() throws Exception {
        JSONObject a = newUser("甲二"), b = newUser("乙二");
        befriend(a, b);
        AppDriver app = new AppDriver().logIn(a, PWD);
        open(app, ContactsBookActivity.class);
        app.click("乙二").click("ll_right");
        assertEquals(P2PMessageActivity.class, app.current().getClass());
        app.type("edit", "你好，乙").click("发送");
        assertTrue(app.screen(), app.shows("你好，乙"));

        app.logIn(b, PWD);
        app.click("tabLayout1");
        assertEquals("1", text(app, "unread_number_tip"));
        app.click("甲二 (1)");
        assertTrue(app.screen(), app.shows("你好，乙"));
        app.type("edit", "收到，甲").click("发送").back();
        assertTrue(app.screen(), app.shows("甲二"));
        assertFalse(app.shows("unread_number_tip"));

        app.logIn(a, PWD);
        app.click("tabLayout1");
        assertTrue(app.screen(), app.shows("乙二 (1)"));
        assertTrue(app.shows("收到，甲"));
    }

    @Test
    public void strangersListsOnlyConversationsWithNonFriends() throws Exception {
        JSONObject a = newUser("甲十一"), b = newUser("乙十一"), c = newUser("丙十一");
        befriend(a, b);
        ImStore.get().send(acc(b), MessageBuilder.createTextMessage(acc(a), SessionTypeEnum.P2P, "朋友来信"));
        ImStore.get().send(acc(c), MessageBuilder.createTextMessage(acc(a), SessionTypeEnum.P2P, "陌生人来信"));
        AppDriver app = new AppDriver().logIn(a, PWD);
        app.click("tabLayout1").click("陌生人");
        assertEquals(RecentChatActivity.class, app.current().getClass());
        assertTrue(app.screen(), app.shows("陌生人来信"));
        assertFalse(app.shows("朋友来信"));
    }

    @Test
    public void chatSettingsRemarkAndClearHistory() throws Exception {
        JSONObject a = newUser("甲十"), b = newUser("乙十");
        befriend(a, b);
        AppDriver app = new AppDriver().logIn(a, PWD);
        open(app, ContactsBookActivity.class);
        app.click("乙十").click("ll_right").type("edit", "第一条").click("发送");
        app.click("聊天设置").click("remark_ll").type("edit_name", "老乙").click("保存");
        app.click("clear_ll").back();
        assertFalse(app.screen(), app.shows("第一条"));
        open(app, ContactsBookActivity.class);
        assertTrue(app.screen(), app.shows("老乙"));
    }

    @Test
    public void groupCreatedRenamedAndQuit() throws Exception {
        JSONObject a = newUser("甲三"), b = newUser("乙三"), c = newUser("丙三");
        befriend(a, b);
        befriend(a, c);
        AppDriver app = new AppDriver().logIn(a, PWD);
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

        app.logIn(b, PWD);
        app.click("tabLayout1").click("看房小组 (1)");
        assertTrue(app.screen(), app.shows("欢迎入群"));
        app.click("群设置").click("quit_tv").click("sure_tv");
        List<String> members = ImStore.get().teamMembers(tid);
        assertFalse(members.contains(acc(b)));
        assertTrue(members.contains(acc(a)) && members.contains(acc(c)));
    }

    @Test
    public void contactBookListsFriendUnderItsLetter() throws Exception {
        JSONObject a = newUser("甲四"), b = newUser("王五");
        befriend(a, b);
        AppDriver app = new AppDriver().logIn(a, PWD);
        open(app, ContactsBookActivity.class);
        assertTrue(app.screen(), app.shows("王五"));
        assertTrue(app.screen(), app.shows("W"));
    }

    @Test
    public void blacklistShowsBlockedAccounts() throws Exception {
        JSONObject a = newUser("甲六"), b = newUser("乙六");
        // Nothing in the app blacklists anyone; the IM keeps the list it shows.
        ImStore.get().addToBlackList(acc(a), acc(b));
        AppDriver app = new AppDriver().logIn(a, PWD);
        open(app, BlackListActivity.class);
        assertTrue(app.screen(), app.shows("乙六"));
    }

    @Test
    public void customerServiceChatFromAboutUs() throws Exception {
        JSONObject a = newUser("甲十一");
        AppDriver app = new AppDriver().logIn(a, PWD);
        open(app, AboutUsActivity.class);
        app.click("mishu_tv");
        assertEquals(P2PMessageActivity.class, app.current().getClass());
        app.type("edit", "我要咨询").click("发送");
        JSONObject kefu = (JSONObject) AppDriver.server().call("GET", "customcare", params("accId", acc(a)));
        assertEquals(1, ImStore.get().totalUnread(kefu.getString("accId")));
    }

    @Test
    public void friendDeletedFromTheirProfile() throws Exception {
        JSONObject a = newUser("甲十二"), b = newUser("乙十二");
        befriend(a, b);
        AppDriver app = new AppDriver().logIn(a, PWD);
        open(app, ContactsBookActivity.class);
        app.click("乙十二");
        assertEquals("删除好友", text(app, "tv_bomleft"));
        app.click("ll_left").click("sure_tv");
        assertEquals("加好友", text(app, "tv_bomleft"));
        assertFalse(ImStore.get().isFriend(acc(a), acc(b)));
        assertFalse(ImStore.get().isFriend(acc(b), acc(a)));
        open(app, ContactsBookActivity.class);
        assertFalse(app.screen(), app.shows("乙十二"));
    }

    @Test
    public void phoneContactsOfferToAddUsersAndInviteTheRestBySms() throws Exception {
        JSONObject a = newUser("甲十三"), b = newUser("乙十三");
        String other = nextMobile();
        String m = b.getString("mobile");
        DeviceGallery.contacts("老乙", "+86 " + m.substring(0, 3) + "-" + m.substring(3, 7) + "-" + m.substring(7), "小丙", other);
        AppDriver app = new AppDriver().logIn(a, PWD);
        open(app, FriendNewActivity.class);
        app.click("去邀请").click("invite_contacts");
        assertEquals(PhoneContactFineActivity.class, app.current().getClass());
        assertTrue(app.screen(), app.shows("老乙") && app.shows("小丙"));

        Intent sms = clickForIntent(app, "yaoqing_tv");
        assertEquals(Uri.parse("smsto:" + other), sms.getData());
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("https://app.example/invite?from=" + acc(a)));

        app.click("jiahaoyou_tv").click("发送");
        List<?> asked = (List<?>) AppDriver.server().call("GET", "friend/apply", params("accId", acc(b)));
        assertEquals(1, asked.size());
        assertEquals(acc(a), ((JSONObject) asked.get(0)).getString("accId"));
    }

    @Test
    public void expandNetworkOffersFriendsOfFriends() throws Exception {
        JSONObject a = newUser("甲十四"), b = newUser("乙十四"), c = newUser("丙十四");
        befriend(a, b);
        befriend(b, c);
        DeviceGallery.contacts("乙十四", b.getString("mobile"));
        AppDriver app = new AppDriver().logIn(a, PWD);
        app.click("tabLayout3").click("findItem04");
        assertEquals(ConnectionActivity.class, app.current().getClass());
        assertTrue(app.screen(), app.shows("丙十四"));
        assertFalse(app.shows("乙十四"));
    }

    @Test
    public void peopleNearbyTheDevicesLocation() throws Exception {
        // A spot of their own, so people other tests left at the default one are not near.
        System.setProperty("app.location.lat", "22.5431");
        System.setProperty("app.location.lng", "114.0579");
        try {
            JSONObject a = newUser("甲十五"), b = newUser("乙十五");
            AppDriver app = new AppDriver().logIn(b, PWD);
            app.click("tabLayout3").click("findItem03");
            assertEquals(NearbyPersonActivity.class, app.current().getClass());
            assertFalse(app.screen(), app.shows("甲十五"));

            app.logIn(a, PWD);
            app.click("tabLayout3").click("findItem03");
            assertTrue(app.screen(), app.shows("乙十五"));
            assertTrue(app.shows("0m"));
        } finally {
            System.clearProperty("app.location.lat");
            System.clearProperty("app.location.lng");
        }
    }

    @Test
    public void recommendedFriendsAndSearchByPhone() throws Exception {
        JSONObject a = newUser("甲十七"), b = newUser("乙十七"), c = newUser("丙十七"), d = newUser("丁十七");
        befriend(a, b);
        befriend(b, c);
        AppDriver app = new AppDriver().logIn(a, PWD);
        app.click("tabLayout1").click("推荐");
        assertEquals(RecommendNewActivity.class, app.current().getClass());
        assertTrue(app.screen(), app.shows("丙十七"));
        assertFalse(app.shows("丁十七"));
        app.type("friend_add_text", d.getString("mobile")).click("friend_add_button");
        assertTrue(app.screen(), app.shows("丁十七"));
    }

    @Test
    public void communityVisitorsReachItsAgentWhoChatsWithThem() throws Exception {
        JSONObject a = newUser("甲十八"), b = newUser("乙十八");
        ApiServer s = AppDriver.server();
        // The agent's seat in the community; b opens the community's page.
        s.communities.join("comagent", "20012", acc(a), 0);
        s.call("GET", "community/detail", params("accId", acc(b), "id", "20012"));
        AppDriver app = new AppDriver().logIn(a, PWD);
        app.click("tabLayout1").click("附近");
        assertEquals(MsgCommunityActivity.class, app.current().getClass());
        assertTrue(app.screen(), app.shows("乙十八"));
        assertTrue(app.shows("来自人民广场南苑社区"));
        app.click("乙十八");
        assertEquals(P2PMessageActivity.class, app.current().getClass());
        app.type("edit", "您好，想看房吗").click("发送");
        assertEquals(1, ImStore.get().totalUnread(acc(b)));
    }

    @Test
    public void systemNoticesFromTheStoredSession() throws Exception {
        JSONObject a = newUser("甲十九");
        ImStore.get().send("evtsys", MessageBuilder.createTextMessage(acc(a), SessionTypeEnum.P2P, "欢迎使用"));
        a.put("idCard_verify", "2");
        AppDriver app = new AppDriver().logIn(a, PWD);
        // the reviewer refuses the listing a publishes: the system account tells why
        System.setProperty("api.house.refuse", "图片不清晰");
        try {
            Map<String, String> p = new HashMap<>();
            p.put("accId", acc(a));
            p.put("access_token", a.getString("access_token"));
            p.put("title", "望京两居");
            p.put("price", "6000");
            p.put("imgs", AppDriver.server().url() + "/files/none.jpg");
            assertNotNull(AppDriver.server().call("POST", "house/rent", p));
        } finally {
            System.clearProperty("api.house.refuse");
        }
        app.click("tabLayout1").click("系统消息");
        assertEquals(SysInfoActivity.class, app.current().getClass());
        assertTrue(app.screen(), app.shows("欢迎使用") && app.shows("消息提醒"));
        assertTrue(app.shows("房源审核不通过") && app.shows("您发布的“望京两居”未通过审核：图片不清晰"));
        assertEquals(0, ImStore.get().totalUnread(acc(a)));
        app.click("您发布的“望京两居”未通过审核：图片不清晰");
        assertEquals(ManageHouseActivity.class, app.current().getClass());
    }

    // ---- rules the jobs rest on ----

    @Test
    public void imLoginTakesOnlyTheTokenTheServerIssuedLast() throws Exception {
        JSONObject a = newUser("甲七");
        AppDriver app = new AppDriver().logIn(a, PWD);
        assertEquals(MainActivity.class, app.current().getClass());
        String first = a.getString("token");
        app.logIn(a, PWD);
        assertEquals(MainActivity.class, app.current().getClass());
        assertEquals(ImStore.CODE_BAD_TOKEN, ImStore.get().checkLogin(acc(a), first));
    }

    @Test
    public void phoneSearchFromTheHubOfANumberWithNoAccountFindsNobody() throws Exception {
        JSONObject a = newUser("甲二十");
        AppDriver app = new AppDriver().logIn(a, PWD);
        open(app, ContactsBookActivity.class);
        app.click("添加朋友");
        assertEquals(PlusAddFriendActivity.class, app.current().getClass());
        app.click("searchFriendBody").type("search01_editText", nextMobile()).click("search01_serchButton");
        assertEquals("您搜索的用户不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(app.shows("searc_empty_iv"));
        assertFalse(app.shows("searchFriend_resultBody"));
    }

    @Test
    public void visitorsAreOthersOnTheAgentsCommunitiesCountedSinceTheNewestSeen() throws Exception {
        JSONObject a = newUser("甲廿一"), b = newUser("乙廿一");
        ApiServer s = AppDriver.server();
        s.communities.join("comagent", "20013", acc(a), 0);
        s.call("GET", "community/detail", params("accId", acc(a), "id", "20013"));
        s.call("GET", "community/detail", params("accId", acc(b), "id", "20011"));
        JSONObject seen = (JSONObject) s.call("GET", "visitors/recode", params("accId", acc(a)));
        assertFalse(seen.getString("visitors"), seen.getString("visitors").contains(acc(a)));
        assertFalse(seen.getString("visitors").contains(acc(b)));

        String newest = String.valueOf(System.currentTimeMillis());
        Thread.sleep(5);
        s.call("GET", "community/detail", params("accId", acc(b), "id", "20013"));
        JSONObject later = (JSONObject) s.call("GET", "visitors/recode", params("accId", acc(a), "timeFirst", newest, "ps", "1"));
        assertEquals("1", later.getString("count"));
        assertTrue(later.getString("visitors").contains(acc(b)));
    }

    @Test
    public void messageToWhoBlacklistedYouIsNotDelivered() throws Exception {
        JSONObject a = newUser("甲八"), b = newUser("乙八");
        befriend(a, b);
        ImStore.get().addToBlackList(acc(a), acc(b));
        AppDriver app = new AppDriver().logIn(b, PWD);
        open(app, ContactsBookActivity.class);
        app.click("甲八").click("ll_right").type("edit", "在吗").click("发送");
        assertEquals("发送失败: " + ImStore.CODE_IN_BLACKLIST, ShadowToast.getTextOfLatestToast());
        assertTrue(ImStore.get().recentContacts(acc(a)).isEmpty());
    }

    // ---- helpers ----

    private static JSONObject newUser(String nick) {
        return AppDriver.server().store.newUser(nextMobile(), PWD, nick, "");
    }

    private static String nextMobile() {
        return String.format("152%08d", nextPhone++ % 100000000);
    }

    /** Clicks and waits for the app to hand an intent to another app (none here handles it). */
    private static Intent clickForIntent(AppDriver app, String id) throws Exception {
        // The record of activities started so far, which AppDriver follows by another one.
        while (shadowOf(app.app()).getNextStartedActivity() != null) {
            continue;
        }
        app.find(id).performClick();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (shadowOf(app.app()).peekNextStartedActivity() != null) return shadowOf(app.app()).getNextStartedActivity();
            Thread.sleep(20);
        }
        throw new AssertionError("no intent started");
    }

    static String acc(JSONObject u) {
        return u.getString("accId");
    }

    /** Makes them friends through the server's own request and accept paths. */
    static void befriend(JSONObject a, JSONObject b) {
        ApiServer s = AppDriver.server();
        s.call("POST", "friend/apply", params("accId", acc(a), "fAccId", acc(b), "msg", "hi"));
        s.call("PUT", "friend/apply", params("accId", acc(b), "fAccId", acc(a)));
        assertTrue(ImStore.get().isFriend(acc(a), acc(b)));
    }

    private static void open(AppDriver app, Class<?> screen) throws Exception {
        app.start(new Intent(app.app(), screen));
    }

    private static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    static Map<String, String> params(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }
}
