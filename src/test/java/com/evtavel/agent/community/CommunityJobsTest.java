package com.evtavel.agent.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.evtavel.agent.AppDriver;
import com.evtavel.agent.activity.community.CommmunitySearchActivity;
import com.evtavel.agent.activity.community.CommunityDetailNewActivity;
import com.evtavel.agent.activity.community.CommunityGuestActivity;
import com.evtavel.agent.activity.community.CommunityMemberActivity;
import com.evtavel.agent.activity.community.CommunityNearActivity;
import com.evtavel.agent.activity.community.CommunityServiceActivity;
import com.evtavel.agent.activity.community.HouseCommunityList;
import com.evtavel.agent.activity.community.HouseCommunitySearch;
import com.evtavel.agent.activity.community.CommunitySearchActivity;
import com.evtavel.agent.activity.community.CommuntityShowActivity;
import com.evtavel.agent.activity.community.MyAttentionActivity;
import com.evtavel.agent.activity.house.HousePriceDetailsActivity;
import com.evtavel.agent.activity.msg.ImomentInviteActivity;
import com.evtavel.agent.view.dialog.BottomShareDialog;
import com.evtavel.server.Communities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Communities through the app's screens, at the location stand-in's default
 * position (39.9087, 116.3975, 北京市). A tall, wide screen lets the lists lay out all their rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h3000dp")
public class CommunityJobsTest {

    private static final AtomicInteger PHONE = new AtomicInteger();

    private static String phone(String prefix) {
        return prefix + String.format("%07d", PHONE.incrementAndGet());
    }

    private AppDriver app;
    private JSONObject me;

    /** A verified agent living in Beijing, logged in, on the Community tab. */
    private Communities loginOnCommunityTab(String... joinedIds) throws Exception {
        String mobile = phone("1397");
        Communities cs = AppDriver.server().communities;
        me = AppDriver.server().store.newUser(mobile, "pass1234", "王经纪" + mobile.substring(7), "");
        me.put("city", "北京");
        me.put("cityId", "110100");
        me.put("idCard_verify", "2");
        for (String id : joinedIds) {
            cs.join("comagent", id, me.getString("accId"), 0);
            Thread.sleep(2);
        }
        app = new AppDriver().loginWithPassword(mobile, "pass1234");
        app.click("tabLayout2").settle(1500);
        return cs;
    }

    private void openCommunity(String name) throws Exception {
        app.click(CommmunitySearchTitleButton());
        type("serrch02_editView", name);
        clickIn("communitySearch_listView", name);
        assertEquals(app.screen(), CommuntityShowActivity.class, app.current().getClass());
    }

    private static String CommmunitySearchTitleButton() {
        return "titleBar_rightIv";
    }

    /** Types into an edit box and presses Enter, as the search boxes expect. */
    private void type(String id, String text) throws Exception {
        app.type(id, text);
        View v = app.find(id);
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        app.settle(1000);
    }

    /** Clicks the text shown inside the view with this id (or its nearest clickable parent). */
    private void clickIn(String containerId, String text) throws Exception {
        View v = find(app.find(containerId), text);
        if (v == null) throw new IllegalStateException("no \"" + text + "\" in " + containerId + "\n" + app.screen());
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        app.settle(1500);
    }

    private static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Picks an entry of the drop-down menu that is showing (a PopupWindow). */
    private void clickMenu(String text) throws Exception {
        PopupWindow menu = shadowOf(app.app()).getLatestPopupWindow();
        View v = menu == null || !menu.isShowing() ? null : find(menu.getContentView(), text);
        if (v == null) throw new IllegalStateException("no menu entry \"" + text + "\"");
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        app.settle(800);
    }

    /** Clicks the view with this id inside the list row that shows the anchor text. */
    private void clickInRow(String anchor, String id) throws Exception {
        View v = app.find(anchor);
        while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        View target = v.findViewById(v.getResources().getIdentifier(id, "id", v.getContext().getPackageName()));
        target.performClick();
        app.settle(1500);
    }

    private boolean member(String id) {
        return AppDriver.server().communities.isMember("community", id, me.getString("accId"));
    }

    @Test
    public void communityTabShowsNearbyAndMine() throws Exception {
        loginOnCommunityTab("20009");
        assertTrue(app.screen(), app.shows("附近社区"));
        assertTrue(app.shows("南池子花园"));
        assertTrue(app.shows("我的社区"));
        assertTrue(app.shows("望京花园"));
    }

    @Test
    public void nearbyListsCommunitiesWithinReachNearestFirst() throws Exception {
        loginOnCommunityTab();
        app.click("更多").settle(1000);
        assertEquals(CommunityNearActivity.class, app.current().getClass());
        String screen = app.screen();
        assertTrue(screen, screen.indexOf("南池子花园") < screen.indexOf("西单华庭"));
        assertFalse(screen, screen.contains("望京花园"));
        app.row("西单华庭").settle(700);
        assertEquals(CommuntityShowActivity.class, app.current().getClass());
    }

    @Test
    public void searchFindsCommunityByName() throws Exception {
        loginOnCommunityTab();
        app.click(CommmunitySearchTitleButton());
        assertEquals(CommmunitySearchActivity.class, app.current().getClass());
        type("serrch02_editView", "金融街");
        assertTrue(app.screen(), app.shows("金融街融园"));
        type("serrch02_editView", "陆家嘴");
        assertTrue(app.shows("communitySearch_nullBody"));
    }

    @Test
    public void browseByDistrictAndBusinessArea() throws Exception {
        loginOnCommunityTab("20001");
        clickInRow("我的社区", "rightTextView");
        assertEquals(CommunitySearchActivity.class, app.current().getClass());
        app.click("西城区").click("金融街").settle(800);
        app.click("金融街融园").settle(1500);
        assertEquals(CommuntityShowActivity.class, app.current().getClass());
        assertTrue(app.shows("金融街融园"));
    }

    @Test
    public void chooseCityThenSearchThere() throws Exception {
        loginOnCommunityTab();
        app.click(CommmunitySearchTitleButton()).click("left_body").settle(1000);
        app.click("上海").settle(800);
        assertEquals(CommmunitySearchActivity.class, app.current().getClass());
        assertTrue(app.screen(), app.shows("上海"));
        type("serrch02_editView", "陆家嘴");
        assertTrue(app.shows("陆家嘴滨江苑"));
    }

    @Test
    public void communityPageShowsNameTabsAndCounts() throws Exception {
        loginOnCommunityTab("20005");
        openCommunity("西单华庭");
        assertTrue(app.screen(), app.shows("邻里"));
        assertTrue(app.shows("全部"));
        assertEquals("1", ((TextView) app.find("peopleTextNum")).getText().toString());
    }

    @Test
    public void joinAndQuitCommunity() throws Exception {
        loginOnCommunityTab();
        openCommunity("中关村科苑");
        app.click("attentionBody").settle(800);
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        assertTrue(member("20010"));
        assertEquals("1", ((TextView) app.find("peopleTextNum")).getText().toString());
        app.click("toolbarRight");
        clickMenu("退出置业顾问");
        app.click("sure_tv").settle(800);
        assertFalse(member("20010"));
    }

    @Test
    public void communityFacts() throws Exception {
        loginOnCommunityTab();
        openCommunity("晨光家园");
        app.click("me_info_tv").settle(800);
        assertEquals(CommunityDetailNewActivity.class, app.current().getClass());
        assertTrue(app.screen(), app.shows("晨光家园"));
        app.click("gotoHousePrice").settle(1500);
        assertEquals(HousePriceDetailsActivity.class, app.current().getClass());
    }

    @Test
    public void membersListShowsWhoJoined() throws Exception {
        Communities cs = loginOnCommunityTab();
        JSONObject other = AppDriver.server().store.newUser(phone("1396"), "x", "李邻居", "");
        cs.join("community", "20004", other.getString("accId"), 0);
        openCommunity("建国门外公寓");
        app.click("peopleTextNum").settle(800);
        assertEquals(CommunityMemberActivity.class, app.current().getClass());
        assertTrue(app.screen(), app.shows("李邻居"));
    }

    @Test
    public void visitorsListShowsWhoOpenedThePage() throws Exception {
        Communities cs = loginOnCommunityTab();
        JSONObject other = AppDriver.server().store.newUser(phone("1395"), "x", "赵访客", "");
        cs.visit("20008", other.getString("accId"));
        openCommunity("三里屯新城");
        app.click("community_visitorsBody").settle(800);
        assertEquals(CommunityGuestActivity.class, app.current().getClass());
        assertTrue(app.screen(), app.shows("赵访客"));
    }

    @Test
    public void agentManagesTheCommunitiesHeServes() throws Exception {
        loginOnCommunityTab("20002");
        openCommunity("晨光家园");
        app.click("community_button03").settle(1000);
        assertEquals(CommunityGuestActivity.class, app.current().getClass());
        app.click("管理").settle(1000);
        assertEquals(HouseCommunityList.class, app.current().getClass());
        app.click("西单华庭").settle(800);               // a nearby row: join
        assertTrue(member("20005"));
        app.click("我服务的").settle(1000);
        assertTrue(app.screen(), app.shows("晨光家园"));
        app.click("西单华庭").settle(800);               // a served row: quit, the row goes
        assertFalse(member("20005"));
        assertFalse(app.screen(), app.shows("西单华庭"));
        app.click("house_community_searchId").settle(500);
        assertEquals(HouseCommunitySearch.class, app.current().getClass());
        app.type("com_etId", "金融街").settle(1000);
        assertTrue(app.screen(), app.shows("金融街融园"));
    }

    @Test
    public void serviceRowOfTheFeedOpensServicesAndAdvisersOnTheMap() throws Exception {
        Communities cs = loginOnCommunityTab();
        JSONObject adviser = AppDriver.server().store.newUser(phone("1394"), "x", "钱顾问", "");
        cs.join("community", "20002", adviser.getString("accId"), 0);
        for (String id : new String[]{"20001", "20003", "20004"}) {   // advisers at other places near by
            cs.join("community", id, AppDriver.server().store.newUser(phone("1394"), "x", "顾问" + id, "").getString("accId"), 0);
        }
        // the feed's row of a service near 晨光家园: its address opens the services of its sort
        ListView feed = (ListView) app.find("xListView");
        feed.setSelection(feed.getCount() - 1);
        app.settle(500);
        app.click("东城区王府井大街90号").settle(1500);
        assertEquals(CommunityServiceActivity.class, app.current().getClass());
        assertTrue(app.screen(), app.shows("王阿姨家政"));
        assertTrue(app.screen(), app.shows("打电话") && app.shows("发短信"));   // the card offers what its provider chose
        app.click("置业顾问").settle(1000);
        for (int i = 0; i < 5 && !app.shows("钱顾问"); i++) app.swipe("viewPager_community_service_activity");  // a card a page
        assertTrue(app.screen(), app.shows("钱顾问"));

        // Markers titled by result: tapping x, y and x again leaves x shown once, enlarged.
        ViewPager pager = (ViewPager) app.find("viewPager_community_service_activity");
        List<String> apart = new ArrayList<>(Collections.singletonList(String.valueOf(pager.getCurrentItem())));
        for (int i = 0; i < pager.getAdapter().getCount() && apart.size() < 3; i++) {
            boolean away = true;
            for (String t : apart) away &= !place(t).equals(place(String.valueOf(i)));
            if (away) apart.add(String.valueOf(i));
        }
        for (String t : new String[]{apart.get(1), apart.get(2), apart.get(1)}) {
            markers(t).get(0).performClick();
            app.settle(300);
        }
        assertEquals(1, markers(apart.get(1)).size());
    }

    /** The map's marker views showing this title. */
    private List<View> markers(String title) {
        ViewGroup map = (ViewGroup) app.find("mapView_explore_around_activity");
        List<View> list = new ArrayList<>();
        for (int i = 0; i < map.getChildCount(); i++) {
            if (title.equals(((TextView) map.getChildAt(i)).getText().toString())) list.add(map.getChildAt(i));
        }
        return list;
    }

    private String place(String title) {
        LatLng p = ((Marker) markers(title).get(0).getTag()).getPosition();
        return p.latitude + "," + p.longitude;
    }

    @Test
    public void inviteToCommunityBySmsWithShortLink() throws Exception {
        Communities cs = loginOnCommunityTab();
        openCommunity("西单华庭");
        app.click("community_gotoInvite").settle(800);
        assertEquals(ImomentInviteActivity.class, app.current().getClass());
        app.type("invite_input_mobile", "13912345678");
        app.find("invite_mobile_button").performClick();
        Intent sms = nextStarted(Intent.ACTION_VIEW);
        assertEquals("smsto:13912345678", sms.getDataString());
        String body = sms.getStringExtra("sms_body");
        assertTrue(body, body.startsWith("快来加入“西单华庭”社区"));
        String link = body.substring(body.indexOf("https://s.example/")).split(" ")[0];
        assertEquals(cs.shorten(app.current().getIntent().getStringExtra("shareUrl")), link);
    }

    /** Runs the app until it starts an activity with this action (the SMS app is not here). */
    private Intent nextStarted(String action) throws Exception {
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent i = shadowOf(app.app()).peekNextStartedActivity();
            if (i != null && action.equals(i.getAction())) return shadowOf(app.app()).getNextStartedActivity();
            Thread.sleep(20);
        }
        throw new AssertionError("no activity started for " + action);
    }

    @Test
    public void myJoinedCommunities() throws Exception {
        loginOnCommunityTab("20001", "20002", "20003", "20004", "20012");
        clickInRow("我的社区", "bodyMore");
        assertEquals(MyAttentionActivity.class, app.current().getClass());
        assertTrue(app.screen(), app.shows("人民广场南苑"));
        assertTrue(app.shows("南池子花园"));
    }

    @Test
    public void shareFromTheCommunityPageOpensTheShareSheet() throws Exception {
        loginOnCommunityTab();
        openCommunity("西单华庭");
        app.click("toolbarRight");
        clickMenu("分享");
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void reportWrongCommunityInformation() throws Exception {
        Communities cs = loginOnCommunityTab();
        openCommunity("西单华庭");
        app.click("toolbarRight");
        clickMenu("反馈错误");
        app.type("dialog_edit_pwdId", "地址写错了").click("确定").settle(800);
        JSONObject last = cs.errorReports.get(cs.errorReports.size() - 1);
        assertEquals("20005", last.getString("guid"));
        assertEquals("地址写错了", last.getString("msg"));
    }
}
