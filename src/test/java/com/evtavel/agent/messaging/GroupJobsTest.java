package com.evtavel.agent.messaging;

import static com.evtavel.agent.messaging.MessagingTest.acc;
import static com.evtavel.agent.messaging.MessagingTest.befriend;
import static com.evtavel.agent.messaging.MessagingTest.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evtavel.agent.AppDriver;
import com.evtavel.agent.activity.msg.AddGroupMemActivity;
import com.evtavel.agent.activity.msg.AllGroupsActivity;
import com.evtavel.agent.activity.msg.DelGroupMemActivity;
import com.evtavel.agent.activity.msg.FriendsGroupActivity;
import com.evtavel.agent.activity.msg.GroupCardActivity;
import com.evtavel.agent.activity.msg.GroupCreateActivity;
import com.evtavel.agent.activity.msg.GroupSettingActivity;
import com.evtavel.agent.activity.msg.LabelAddMemberActivity;
import com.evtavel.agent.activity.msg.LabelDelMemberActivity;
import com.evtavel.agent.activity.msg.LabelSetNameActivity;
import com.evtavel.agent.activity.msg.LabelShowHeadIconActivity;
import com.evtavel.agent.activity.msg.MasterTransferActivity;
import com.evtavel.agent.activity.msg.MyGroupsActivity;
import com.evtavel.agent.bean.publiccomment.User;
import com.netease.nim.uikit.session.activity.TeamMessageActivity;
import com.netease.nimlib.standin.ImStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Group chat, group members and ownership, finding and joining groups, my groups with their
 * join requests, and friend labels, through the app's screens; the other
 * side is a second account logged in on the same device.
 */
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {
    private static final String PWD = "secret123";
    private static int nextPhone = (int) (System.nanoTime() % 1000000) + 500000;

    @Test
    public void groupChatFromMyGroupsOpensSettings() throws Exception {
        JSONObject a = newUser("甲群二"), b = newUser("乙群二"), c = newUser("丙群二");
        group(a, "聊天群二", b, c);
        AppDriver app = new AppDriver().logIn(b, PWD);
        assertTrue(app.screen(), myGroups(app).shows("聊天群二"));
        app.click("聊天群二");
        assertEquals(app.screen(), TeamMessageActivity.class, app.current().getClass());
        app.type("edit", "大家好").click("发送");
        assertEquals(1, ImStore.get().totalUnread(acc(a)));
        assertEquals(1, ImStore.get().totalUnread(acc(c)));
        app.click("群设置");
        assertEquals(GroupSettingActivity.class, app.current().getClass());
        assertEquals("聊天群二", text(app, "group_name_tv"));
        assertTrue(app.screen(), app.shows("群成员(3/1000人)"));
    }

    @Test
    public void ownerAddsAndRemovesMembers() throws Exception {
        JSONObject a = newUser("甲群七"), b = newUser("乙群七"), c = newUser("丙群七");
        befriend(a, b);
        befriend(a, c);
        String tid = group(a, "成员群七", b);
        AppDriver app = new AppDriver().logIn(a, PWD);
        openSettings(app, "成员群七");
        // The grid: the members, then the add tile, then (for the owner) the remove tile.
        clickInCell(app, "group_gv", 2, "image");
        assertEquals(AddGroupMemActivity.class, app.current().getClass());
        assertFalse(app.screen(), app.shows("乙群七"));
        app.click("丙群七").click("titleBar_rightTv");
        assertTrue(ImStore.get().teamMembers(tid).contains(acc(c)));
        assertEquals(GroupSettingActivity.class, app.current().getClass());
        assertTrue(app.screen(), app.shows("群成员(3/1000人)"));

        clickInCell(app, "group_gv", 4, "image");
        assertEquals(DelGroupMemActivity.class, app.current().getClass());
        clickRow(app, "乙群七", "select_ll");
        app.click("sure_tv");
        assertEquals(2, ImStore.get().teamMembers(tid).size());
        assertFalse(ImStore.get().teamMembers(tid).contains(acc(b)));
        assertFalse(app.screen(), app.shows("乙群七"));
    }

    @Test
    public void ordinaryMemberAddsFriendThroughTheMemberPath() throws Exception {
        JSONObject a = newUser("甲员七"), b = newUser("乙员七"), c = newUser("丙员七");
        befriend(b, c);
        String tid = group(a, "成员群七乙", b);
        AppDriver app = new AppDriver().logIn(b, PWD);
        openSettings(app, "成员群七乙");
        // Not the owner: no remove tile, the add tile follows the members.
        assertEquals(3, ((ViewGroup) app.find("group_gv")).getChildCount());
        clickInCell(app, "group_gv", 2, "image");
        app.click("丙员七").click("titleBar_rightTv");
        assertEquals("拉人入群成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ImStore.get().teamMembers(tid).contains(acc(c)));
        assertTrue(app.screen(), app.shows("群成员(3/1000人)"));
    }

    @Test
    public void ownerTransfersOwnership() throws Exception {
        JSONObject a = newUser("甲群八"), b = newUser("乙群八");
        String tid = group(a, "转让群八", b);
        AppDriver app = new AppDriver().logIn(a, PWD);
        openSettings(app, "转让群八");
        app.click("zhuanrang_ll");
        assertEquals(MasterTransferActivity.class, app.current().getClass());
        clickRow(app, "乙群八", "item");
        app.click("sure_tv");
        assertEquals(GroupSettingActivity.class, app.current().getClass());
        assertTrue(app.screen(), app.shows("quit_tv"));
        assertFalse(app.shows("zhuanrang_ll"));
        JSONObject info = (JSONObject) AppDriver.server().call("GET", "group/info", params("accId", acc(b), "tid", tid));
        assertEquals(acc(b), info.getString("owner"));
        assertTrue(ImStore.get().teamMembers(tid).contains(acc(a)));
    }

    @Test
    public void findGroupViewCardAndJoin() throws Exception {
        JSONObject a = newUser("甲群九"), b = newUser("乙群九"), d = newUser("丁群九");
        String free = group(a, "公开群九", b);
        String audited = group(a, "验证群九", b);
        AppDriver.server().call("PUT", "group/enableAudit", params("accId", acc(a), "owner", acc(a), "tid", audited, "audit", "1"));
        AppDriver app = new AppDriver().logIn(d, PWD);
        app.click("tabLayout3").click("findItem02");
        assertEquals(AllGroupsActivity.class, app.current().getClass());
        clickRow(app, "验证群九", "frirndGroup_item");
        assertEquals(GroupCardActivity.class, app.current().getClass());
        assertEquals("需要验证", text(app, "tv_group_type"));
        assertEquals("甲群九", text(app, "tv_nick"));
        app.click("tv_join").type("dialog_edit_pwdId", "我想看房").click("dialog_text_pbutId");
        assertEquals("请求已发送", ShadowToast.getTextOfLatestToast());
        assertFalse(ImStore.get().teamMembers(audited).contains(acc(d)));
        app.back();

        clickRow(app, "公开群九", "frirndGroup_item");
        assertEquals("不用验证", text(app, "tv_group_type"));
        app.click("tv_join");
        assertEquals(app.screen(), TeamMessageActivity.class, app.current().getClass());
        assertTrue(ImStore.get().teamMembers(free).contains(acc(d)));
    }

    @Test
    public void groupsMyFriendsAreIn() throws Exception {
        JSONObject a = newUser("甲群十"), b = newUser("乙群十"), c = newUser("丙群十");
        befriend(a, b);
        group(c, "朋友群十", b);
        group(c, "无关群十");
        AppDriver app = new AppDriver().logIn(a, PWD);
        app.click("tabLayout3").click("findItem01");
        assertEquals(FriendsGroupActivity.class, app.current().getClass());
        assertTrue(app.screen(), app.shows("朋友群十"));
        assertFalse(app.shows("无关群十"));
        clickRow(app, "朋友群十", "frirndGroup_item");
        assertEquals(GroupCardActivity.class, app.current().getClass());
        assertEquals("2", text(app, "tv_group_member"));
    }

    @Test
    public void myGroupsJoinRequestAcceptedAndIgnored() throws Exception {
        JSONObject a = newUser("甲群十一"), b = newUser("乙群十一"), d = newUser("丁群十一"), e = newUser("戊群十一");
        String tid = group(a, "我的群十一", b);
        AppDriver.server().call("PUT", "group/enableAudit", params("accId", acc(a), "owner", acc(a), "tid", tid, "audit", "1"));
        AppDriver.server().call("POST", "group/apply", params("accId", acc(d), "tid", tid, "msg", "丁想入群"));
        AppDriver app = new AppDriver().logIn(a, PWD);
        myGroups(app);
        assertTrue(app.screen(), app.shows("丁想入群"));
        assertTrue(app.shows("我的群十一"));
        assertEquals("全部忽略", text(app, "titleBar_rightTv"));
        clickRow(app, "丁想入群", "myGroup_jieshouTv");
        assertTrue(ImStore.get().teamMembers(tid).contains(acc(d)));
        assertFalse(app.screen(), app.shows("丁想入群"));
        assertEquals("创建群", text(app, "titleBar_rightTv"));

        AppDriver.server().call("POST", "group/apply", params("accId", acc(e), "tid", tid, "msg", "戊想入群"));
        app.back();
        myGroups(app);
        assertTrue(app.screen(), app.shows("戊想入群"));
        app.click("全部忽略");
        assertFalse(app.screen(), app.shows("戊想入群"));
        assertFalse(ImStore.get().teamMembers(tid).contains(acc(e)));
    }

    @Test
    public void labelCreatedRenamedAndMembersChanged() throws Exception {
        JSONObject a = newUser("甲签十二"), b = newUser("乙签十二"), c = newUser("丙签十二"), d = newUser("丁签十二");
        befriend(a, b);
        befriend(a, c);
        befriend(a, d);
        AppDriver app = new AppDriver().logIn(a, PWD);
        Bundle extras = new Bundle();
        extras.putSerializable("data", new ArrayList<String>());
        open(app, new Intent(app.app(), GroupCreateActivity.class).putExtra("type", 1).putExtras(extras));
        app.click("乙签十二").click("丙签十二").click("确定(2)");
        assertEquals(LabelSetNameActivity.class, app.current().getClass());
        app.click("titleBar_leftIv");                                  // backed out of naming: no wait left over
        assertFalse(app.screen(), app.screen().contains("--- dialog"));
        app.click("确定(2)");
        app.type("label_setnameId", "同事").click("titleBar_rightTv");
        assertEquals(Arrays.asList(acc(b), acc(c)), labelMembers(a, "同事"));

        // Nothing in the app opens a label's page; it is opened with the label's members.
        Bundle label = new Bundle();
        label.putSerializable("data", new ArrayList<>(Arrays.asList(user(a, b), user(a, c))));
        label.putString("tagname", "同事");
        open(app, new Intent(app.app(), LabelShowHeadIconActivity.class).putExtras(label));
        app.click("yezhu_ll").type("label_setnameId", "老同事").click("titleBar_rightTv");
        assertEquals("老同事", text(app, "owner_tv"));
        assertEquals(Arrays.asList(acc(b), acc(c)), labelMembers(a, "老同事"));

        clickInCell(app, "group_gv", 2, "image");
        assertEquals(LabelAddMemberActivity.class, app.current().getClass());
        assertFalse(app.screen(), app.shows("乙签十二"));
        app.click("丁签十二").click("titleBar_rightTv");
        assertEquals(Arrays.asList(acc(b), acc(c), acc(d)), labelMembers(a, "老同事"));
        assertTrue(app.screen(), app.shows("丁签十二"));

        clickInCell(app, "group_gv", 4, "image");
        assertEquals(LabelDelMemberActivity.class, app.current().getClass());
        app.click("titleBar_rightTv");                                 // nobody picked yet
        assertEquals(LabelDelMemberActivity.class, app.current().getClass());
        app.click("乙签十二").click("titleBar_rightTv");
        assertEquals(Arrays.asList(acc(c), acc(d)), labelMembers(a, "老同事"));
        assertFalse(app.screen(), app.shows("乙签十二"));
    }

    // ---- helpers ----

    private static JSONObject newUser(String nick) {
        String mobile = String.format("153%08d", nextPhone++ % 100000000);
        return AppDriver.server().store.newUser(mobile, PWD, nick, "");
    }

    /** The owner makes a group with these members through the server's path; its tid. */
    private static String group(JSONObject owner, String name, JSONObject... members) {
        StringBuilder ids = new StringBuilder();
        for (JSONObject m : members) ids.append(acc(m)).append(',');
        ids.append(acc(owner));
        List<String> before = ImStore.get().teamsOf(acc(owner));
        AppDriver.server().call("POST", "group", params("accId", acc(owner), "tname", name, "members", ids.toString()));
        List<String> after = ImStore.get().teamsOf(acc(owner));
        after.removeAll(before);
        assertEquals(1, after.size());
        return after.get(0);
    }

    private static void open(AppDriver app, Intent intent) throws Exception {
        app.start(intent);
    }

    private static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    /** The Mine tab's group list, once it and the join requests have come in. */
    private static AppDriver myGroups(AppDriver app) throws Exception {
        app.click("tabLayout4").click("我的群组").settle(1000);
        assertEquals(app.screen(), MyGroupsActivity.class, app.current().getClass());
        return app;
    }

    /** From the Mine tab's group list: the group's chat, then its settings. */
    private static void openSettings(AppDriver app, String groupName) throws Exception {
        myGroups(app).click(groupName).click("群设置");
        assertEquals(app.screen(), GroupSettingActivity.class, app.current().getClass());
    }

    /** The members of the account's label, as the server keeps them. */
    private static List<String> labelMembers(JSONObject owner, String tag) {
        JSONArray labels = (JSONArray) AppDriver.server().call("GET", "friend/group", params("accId", acc(owner)));
        for (int i = 0; i < labels.size(); i++) {
            if (tag.equals(labels.getJSONObject(i).getString("tag"))) {
                return labels.getJSONObject(i).getJSONArray("faccIds").toJavaList(String.class);
            }
        }
        return null;
    }

    /** The friend as the owner's friend list gives it to the app. */
    private static User user(JSONObject owner, JSONObject friend) {
        JSONArray list = (JSONArray) AppDriver.server().call("GET", "friend/list", params("accId", acc(owner)));
        for (User u : list.toJavaList(User.class)) {
            if (acc(friend).equals(u.getAccId())) return u;
        }
        throw new AssertionError("not a friend: " + friend);
    }

    /** Clicks the view with this id in the list row that shows this text. */
    private static void clickRow(AppDriver app, String rowText, String id) throws Exception {
        View v = app.find(rowText);
        while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        int viewId = app.app().getResources().getIdentifier(id, "id", app.app().getPackageName());
        v.findViewById(viewId).performClick();
        app.settle(500);
    }

    /** Clicks the view with this id inside the n-th cell of a grid or list shown under gridId. */
    private static void clickInCell(AppDriver app, String gridId, int n, String id) throws Exception {
        View cell = ((ViewGroup) app.find(gridId)).getChildAt(n);
        int viewId = app.app().getResources().getIdentifier(id, "id", app.app().getPackageName());
        cell.findViewById(viewId).performClick();
        app.settle(500);
    }
}
