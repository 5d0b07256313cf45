package com.evtavel.agent.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.agent.AppDriver;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.mine.MineSettingActivity;
import com.evtavel.agent.activity.mine.user.EditNameActivity;
import com.evtavel.agent.activity.mine.user.MeInfoActivity;
import com.evtavel.agent.activity.login.WelcomeActivity;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.utlis.ActivityManageUtil;
import com.evtavel.agent.utlis.AppLocalValue;
import com.netease.nim.uikit.evtavel.LocalValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/**
 * The profile (issue 10, JOBS.md part G): viewing a profile and editing its fields through the
 * app's screens against the API server stand-in; an edit shows on the user's own profile and on
 * the profile another account sees.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    private static final String PWD = "secret12";

    /** Each test (and each second account's log-in) starts as a fresh install in a fresh process. */
    @Before
    public void freshInstall() throws Exception {
        AppLocalValue.sp = null;
        LocalValue.sp = null;
        staticField(WelcomeActivity.class, "firstEnter").setBoolean(null, true);
        staticField(UserInfoValue.class, "cacheUser").set(null, null);
        ((List<?>) staticField(ActivityManageUtil.class, "actList").get(null)).clear();
    }

    @Test
    public void g1_viewOwnProfileFromMineTabAndAnothersWithChatAndAddFriend() throws Exception {
        JSONObject other = newUser();
        other.put("intro", "十年二手房经验");
        JSONObject me = newUser();
        AppDriver app = login(me);
        app.click("tabLayout4").click(me.getString("nick"));
        assertEquals(MeInfoActivity.class, app.current().getClass());
        assertEquals(me.getString("nick"), text(app, "tv_info_name"));
        assertFalse(app.shows("bottomId"));

        openProfile(app, other);
        assertEquals(other.getString("nick"), text(app, "tv_info_name"));
        assertEquals("十年二手房经验", text(app, "tv_info_desc"));
        assertEquals("加好友", text(app, "tv_bomleft"));
        app.click("ll_right");
        assertTrue(app.current().getClass().getSimpleName(), app.current().getClass().getSimpleName().contains("P2P"));
    }

    @Test
    public void g3_editNicknameShowsOnProfileAndFilterRefusesOverLongName() throws Exception {
        JSONObject me = newUser();
        AppDriver app = login(me);
        openProfile(app, me);
        app.click("昵称");
        assertEquals(EditNameActivity.class, app.current().getClass());
        // No more than 15 characters are taken, and symbols are dropped as typed.
        app.type("et_info_edit_name_del", "新名字abcdefghijklmnop");
        EditText name = (EditText) app.find("et_info_edit_name_del");
        assertEquals("新名字abcdefghijkl", name.getText().toString());
        app.type("et_info_edit_name_del", "王!小@明 #");
        assertEquals("王小明", name.getText().toString());
        app.type("et_info_edit_name_del", "王小明123");
        save(app);
        assertEquals(MeInfoActivity.class, app.current().getClass());
        assertEquals("王小明123", text(app, "tv_info_name"));
        assertEquals("王小明123", AppDriver.server().store.users.get(me.getString("accId")).getString("nick"));
    }

    @Test
    public void g4_editGenderBirthdayEmotionIntroAndAnotherAccountSeesThem() throws Exception {
        JSONObject me = newUser();
        AppDriver app = login(me);
        openProfile(app, me);
        app.click("性别").click("view_edit_sex_woman");
        assertEquals("女", text(app, "tv_info_sex"));
        app.click("生日");
        ((TextView) app.find("tv_edit_birthday")).setText("1990-05-17");
        save(app);
        assertEquals("1990-05-17", text(app, "tv_info_birthday"));
        app.click("情感状态").click("已婚");
        String emotion = text(app, "tv_info_emotion");
        assertEquals("已婚", emotion);
        app.click("个人简介").type("et_info_edit_desc", "专注城东学区房");
        save(app);
        assertEquals("专注城东学区房", text(app, "tv_info_desc"));

        JSONObject other = newUser();
        app.start(new Intent(app.app(), MineSettingActivity.class));
        app.click("exit_btn").click("sure_tv").settle(1000);
        freshInstall();
        AppDriver second = login(other);
        openProfile(second, me);
        assertEquals("女", text(second, "tv_info_sex"));
        assertEquals("1990-05-17", text(second, "tv_info_birthday"));
        assertEquals(emotion, text(second, "tv_info_emotion"));
        assertEquals("专注城东学区房", text(second, "tv_info_desc"));
    }

    @Test
    public void g5_editJobFromServerList() throws Exception {
        JSONObject me = newUser();
        AppDriver app = login(me);
        openProfile(app, me);
        app.click("职业");
        clickItem(app, "店长");
        assertEquals(MeInfoActivity.class, app.current().getClass());
        assertEquals("店长", text(app, "tv_info_job"));
        assertEquals("店长", AppDriver.server().store.users.get(me.getString("accId")).getString("job"));
    }

    @Test
    public void g6_editHometownProvinceThenCity() throws Exception {
        JSONObject me = newUser();
        AppDriver app = login(me);
        openProfile(app, me);
        app.click("老家").click("广东省").click("深圳市");
        assertEquals(MeInfoActivity.class, app.current().getClass());
        assertEquals("深圳市", text(app, "tv_info_homeaddress"));
        JSONObject stored = AppDriver.server().store.users.get(me.getString("accId"));
        assertEquals("深圳市", stored.getString("home"));
        assertEquals("440300", stored.getString("homeId"));
    }

    @Test
    public void serverRefusesBirthdayNotInDateFormat() throws Exception {
        JSONObject me = newUser();
        AppDriver app = login(me);
        openProfile(app, me);
        app.click("生日");
        ((TextView) app.find("tv_edit_birthday")).setText("1990/05/17");
        save(app);
        assertEquals("生日格式为yyyy-MM-dd", ShadowToast.getTextOfLatestToast());
        assertEquals(null, AppDriver.server().store.users.get(me.getString("accId")).getString("birthday"));
    }

    private static Field staticField(Class<?> owner, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static JSONObject newUser() {
        String mobile = "137" + String.format("%08d", ThreadLocalRandom.current().nextInt(100000000));
        return AppDriver.server().store.newUser(mobile, PWD, null, null);
    }

    private static AppDriver login(JSONObject user) throws Exception {
        return new AppDriver().loginWithPassword(user.getString("mobile"), PWD);
    }

    /** Opens a profile as the app's avatars and names do (MeInfoActivity.start). */
    private static void openProfile(AppDriver app, JSONObject user) throws Exception {
        MeInfoActivity.start(app.current(), user.getString("accId"));
        app.settle(1500);
    }

    /** Taps the title bar's save button. */
    private static void save(AppDriver app) throws Exception {
        View right = app.current().findViewById(R.id.titleBar_rightTv);
        if (right == null || !right.isShown()) right = app.current().findViewById(R.id.titleBar_rightIv);
        right.performClick();
        app.settle(1500);
    }

    /** Taps the row of a list that shows this text. */
    private static void clickItem(AppDriver app, String text) throws Exception {
        View v = app.find(text);
        while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        app.settle(1500);
    }

    private static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }
}
