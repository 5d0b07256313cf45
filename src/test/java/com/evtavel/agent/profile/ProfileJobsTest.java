package com.evtavel.agent.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.agent.AppDriver;
import com.evtavel.agent.DeviceGallery;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.mine.MineSettingActivity;
import com.evtavel.agent.activity.mine.user.EditNameActivity;
import com.evtavel.agent.activity.mine.user.MeInfoActivity;
import com.evtavel.agent.activity.add.AddCustomInterestActivity;
import com.evtavel.agent.activity.add.AddInterestGuyActivity;
import com.evtavel.agent.activity.add.AddSchoolGuyActivity;
import com.evtavel.agent.activity.add.AddTowneeActivity;
import com.evtavel.agent.activity.add.ChoiceSchoolActivity;
import com.evtavel.agent.activity.add.SelectShoolActivity;
import com.evtavel.agent.activity.mine.PlusAddFriendActivity;
import com.evtavel.agent.activity.login.WelcomeActivity;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.utlis.ActivityManageUtil;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.selepicture.CutPhotoActivity;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.netease.nim.uikit.evtavel.LocalValue;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/**
 * The profile: viewing a profile and editing its fields through the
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
    public void viewOwnProfileFromMineTabAndAnothersWithChatAndAddFriend() throws Exception {
        JSONObject other = newUser();
        other.put("intro", "十年二手房经验");
        JSONObject me = newUser();
        AppDriver app = new AppDriver().logIn(me, PWD);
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
    public void editNicknameShowsOnProfileAndFilterRefusesOverLongName() throws Exception {
        JSONObject me = newUser();
        AppDriver app = new AppDriver().logIn(me, PWD);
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
    public void editGenderBirthdayEmotionIntroAndAnotherAccountSeesThem() throws Exception {
        JSONObject me = newUser();
        AppDriver app = new AppDriver().logIn(me, PWD);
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
        AppDriver second = new AppDriver().logIn(other, PWD);
        openProfile(second, me);
        assertEquals("女", text(second, "tv_info_sex"));
        assertEquals("1990-05-17", text(second, "tv_info_birthday"));
        assertEquals(emotion, text(second, "tv_info_emotion"));
        assertEquals("专注城东学区房", text(second, "tv_info_desc"));
    }

    @Test
    public void editJobFromServerList() throws Exception {
        JSONObject me = newUser();
        AppDriver app = new AppDriver().logIn(me, PWD);
        openProfile(app, me);
        app.click("职业");
        app.row("店长").settle(700);
        assertEquals(MeInfoActivity.class, app.current().getClass());
        assertEquals("店长", text(app, "tv_info_job"));
        assertEquals("店长", AppDriver.server().store.users.get(me.getString("accId")).getString("job"));
    }

    @Test
    public void editHometownProvinceThenCity() throws Exception {
        JSONObject me = newUser();
        AppDriver app = new AppDriver().logIn(me, PWD);
        openProfile(app, me);
        app.click("老家").click("广东省").click("深圳");
        assertEquals(MeInfoActivity.class, app.current().getClass());
        assertEquals("深圳", text(app, "tv_info_homeaddress"));
        JSONObject stored = AppDriver.server().store.users.get(me.getString("accId"));
        assertEquals("深圳", stored.getString("home"));
        assertEquals("440300", stored.getString("homeId"));
    }

    @Test
    public void addChangeDeleteSchoolsThenFindSchoolmatesAndTownsfolk() throws Exception {
        JSONObject mate = newUser();
        java.util.Map<String, String> school = new java.util.HashMap<>();
        school.put("accId", mate.getString("accId"));
        school.put("schoolName", "北京大学");
        AppDriver.server().call("POST", "user/school", school);
        mate.put("home", "深圳");
        JSONObject me = newUser();
        AppDriver app = new AppDriver().logIn(me, PWD);
        openProfile(app, me);
        app.click("学校");
        assertEquals(SelectShoolActivity.class, app.current().getClass());
        addSchool(app, "深圳大学");
        addSchool(app, "清华大学");
        // Change: the row opens the form filled in; a new name replaces the old one (type 3).
        app.click("深圳大学");
        assertEquals(ChoiceSchoolActivity.class, app.current().getClass());
        app.click("goToSchool").type("edit_name", "北京大学");
        save(app);
        app.click("add_tv").settle(1000);
        // Delete (type 2).
        app.click("清华大学").click("del_tv").settle(1000);
        assertEquals(SelectShoolActivity.class, app.current().getClass());
        assertTrue(app.shows("北京大学"));
        assertFalse(app.shows("深圳大学") || app.shows("清华大学"));
        // The change's wait dialog stays behind when its form closes (only an add dismisses it),
        // so back is pressed on the screen itself.
        app.current().onBackPressed();
        app.settle(300);
        assertEquals("北京大学", text(app, "tv_info_school"));

        PlusAddFriendActivity.start(app.current());
        app.settle(300).click("addFriend03").settle(1000);
        assertEquals(AddSchoolGuyActivity.class, app.current().getClass());
        assertEquals("北京大学", text(app, "baseAdd_cityTv"));
        assertTrue(app.screen(), app.shows(mate.getString("nick")));
        app.current().onBackPressed();
        app.settle(300).click("addFriend02").settle(1000);
        assertEquals(AddTowneeActivity.class, app.current().getClass());
        assertEquals("未添加", text(app, "baseAdd_cityTv"));
        app.click("baseAdd_goToSelectHobby").click("广东省").click("深圳").settle(1000);
        assertEquals("深圳", text(app, "baseAdd_cityTv"));
        assertTrue(app.screen(), app.shows(mate.getString("nick")));
    }

    @Test
    public void interestTagsWithCustomOneKeptPerAccountThenFindSameInterests() throws Exception {
        JSONObject mate = newUser();
        mate.put("interest", "摄影|自驾");
        JSONObject me = newUser();
        AppDriver app = new AppDriver().logIn(me, PWD);
        openProfile(app, me);
        app.click("兴趣");
        assertEquals(AddCustomInterestActivity.class, app.current().getClass());
        app.click("旅游").click("edit_ll").type("edit_name", "自驾");
        save(app);
        save(app);
        assertEquals(MeInfoActivity.class, app.current().getClass());
        assertEquals("旅游|自驾", text(app, "tv_info_function"));
        assertEquals("旅游|自驾", AppDriver.server().store.users.get(me.getString("accId")).getString("interest"));

        // The custom tag is kept on this device for this account and merged with the server's.
        app.click("兴趣");
        android.view.ViewGroup tags = (android.view.ViewGroup) app.find("auto_container_view");
        java.util.Map<String, String> who = new java.util.HashMap<>();
        who.put("accId", me.getString("accId"));
        List<?> offered = (List<?>) AppDriver.server().call("GET", "friend/interestlists", who);
        assertEquals(offered.size() + 1, tags.getChildCount());
        assertEquals("自驾", ((TextView) app.find("自驾")).getText().toString());
        app.back();

        PlusAddFriendActivity.start(app.current());
        app.settle(300).click("addFriend04").settle(1000);
        assertEquals(AddInterestGuyActivity.class, app.current().getClass());
        assertEquals("旅游|自驾", text(app, "baseAdd_cityTv"));
        assertTrue(app.screen(), app.shows(mate.getString("nick")));
    }

    @Test
    public void serverRefusesBirthdayNotInDateFormat() throws Exception {
        JSONObject me = newUser();
        AppDriver app = new AppDriver().logIn(me, PWD);
        openProfile(app, me);
        app.click("生日");
        ((TextView) app.find("tv_edit_birthday")).setText("1990/05/17");
        save(app);
        assertEquals("生日格式为yyyy-MM-dd", ShadowToast.getTextOfLatestToast());
        assertEquals(null, AppDriver.server().store.users.get(me.getString("accId")).getString("birthday"));
    }

    /** Adds a school through ChoiceSchoolActivity: city, name (AddInfoActivity), year, add. */
    private static void addSchool(AppDriver app, String name) throws Exception {
        app.click("add_body");
        app.click("goToCity").click("广东省").click("深圳");
        app.click("goToSchool").type("edit_name", name);
        save(app);
        app.click("goToTime").click("btnSubmit");
        app.click("add_tv").settle(1000);
        assertEquals(SelectShoolActivity.class, app.current().getClass());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)             // real pictures: the photo is decoded, cropped and encoded
    public void changeAvatarFromGalleryCroppedAndUploaded() throws Exception {
        DeviceGallery.takePhoto("IMG_0002.jpg", 600, 900);
        JSONObject me = newUser();
        AppDriver app = new AppDriver().logIn(me, PWD);
        openProfile(app, me);
        app.click("head_iv");                           // the system asks for camera and storage: allowed
        app.click("head_iv").settle(1000);
        ((ViewGroup) app.find("gridview")).getChildAt(1).findViewById(R.id.click).performClick();
        app.settle(1000);                               // cell 0 is the camera, 1 the photo
        assertEquals(CutPhotoActivity.class, app.current().getClass());
        app.click("确定").settle(1500);

        assertEquals(MeInfoActivity.class, app.current().getClass());
        String icon = AppDriver.server().store.users.get(me.getString("accId")).getString("icon");
        assertTrue(icon, icon.startsWith(AppDriver.server().url() + "/files/icon-"));
        openProfile(app, me);                           // reopened, it shows the picture loaded from the new icon
        Bitmap shown = ((RoundedDrawable) ((ImageView) app.find("head_iv")).getDrawable()).getSourceBitmap();
        assertTrue(MemoryCacheUtils.findCachedBitmapsForImageUri(icon, ImageLoader.getInstance().getMemoryCache()).contains(shown));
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

    /** Opens a profile as the app's avatars and names do (MeInfoActivity.start). */
    private static void openProfile(AppDriver app, JSONObject user) throws Exception {
        MeInfoActivity.start(app.current(), user.getString("accId"));
        app.settle(1500);
    }

    /** Taps the title bar's save button. */
    /** Taps the title bar's 保存, as a user saves an editor. */
    private static void save(AppDriver app) throws Exception {
        app.click("保存").settle(1500);
    }

    private static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }
}
