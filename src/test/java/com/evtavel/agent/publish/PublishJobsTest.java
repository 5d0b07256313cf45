package com.evtavel.agent.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evtavel.agent.AppDriver;
import com.evtavel.agent.activity.house_manage.ManageHouseActivity;
import com.evtavel.agent.bean.ManagerHouse;
import com.evtavel.agent.release_house.ReleaseHouseActivity;
import com.evtavel.agent.release_house.activity.RentSaleActivity;
import com.evtavel.server.ApiServer;
import com.evtavel.server.Listings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Publishing and managing listings (issue 5, JOBS.md part C), driven through the app's screens
 * against the API server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {

    private static final String PWD = "secret12";

    @Test
    public void c12_manageMyListingsRefreshTakeDownAndDelete() throws Exception {
        ApiServer server = AppDriver.server();
        JSONObject agent = newAgent("2");
        String kept = addListing(server, agent, "另一处两居");
        String shown = addListing(server, agent, "朝南三居室");
        AppDriver app = login(agent);
        app.click("houseManageParent_main_fragment").settle(1500);
        assertEquals(ManageHouseActivity.class, app.current().getClass());
        assertEquals("[朝南三居室, 另一处两居]", titles(app).toString());

        app.click("refresh_tv").click("sure_tv").settle(800);
        assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());

        app.click("xiajia_tv").click("sure_tv").settle(800);
        assertEquals(0, server.listings.get(shown).getIntValue("state"));
        assertEquals("上架", ((TextView) app.find("xiajia_tv")).getText().toString());

        app.click("del_tv").click("sure_tv").settle(800);
        assertNull(server.listings.get(shown));
        assertEquals("[另一处两居]", titles(app).toString());
        assertNotNull(server.listings.get(kept));
    }

    @Test
    public void c11_editAListingFromManageAndRepublishIt() throws Exception {
        ApiServer server = AppDriver.server();
        JSONObject agent = newAgent("2");
        String id = addListing(server, agent, "望京精装三居");
        JSONObject l = server.listings.get(id);
        server.store.files.put("c11-" + id + ".jpg", new byte[]{1, 2, 3});
        l.getJSONArray("pics").add(server.url() + "/files/c11-" + id + ".jpg");
        l.put("img", l.getJSONArray("pics").getString(0));
        AppDriver app = login(agent);
        app.click("houseManageParent_main_fragment").settle(1500);
        app.click("edit_tv").settle(1500);
        assertEquals(RentSaleActivity.class, app.current().getClass());
        assertEquals("320", ((TextView) app.find("et_price")).getText().toString());
        app.type("et_price", "350").click("tv_submit").settle(4000);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("350", server.listings.get(id).getString("price"));
        assertEquals(l.getString("img"), server.listings.get(id).getString("img"));
    }

    @Test
    public void c1_formMissingRequiredFieldsIsRefusedWithItsMessage() throws Exception {
        JSONObject agent = newAgent("2");
        AppDriver app = login(agent);
        app.click("publishSaleParent_main_fragment").settle(1500);
        assertEquals(ReleaseHouseActivity.class, app.current().getClass());
        app.type("et_price", "300").click("tv_submit").settle(500);
        assertEquals("请检查所有内容是否都已填写", ShadowToast.getTextOfLatestToast());
        assertTrue(mine(AppDriver.server(), agent).isEmpty());
    }

    @Test
    public void c1_unverifiedAgentIsSentToVerificationNotToTheForm() throws Exception {
        JSONObject agent = newAgent("0");
        AppDriver app = login(agent);
        app.click("publishSaleParent_main_fragment").settle(800);
        assertFalse(app.current() instanceof ReleaseHouseActivity);
        assertTrue(app.shows("请提交认证信息"));
    }

    /** The titles of the rows the manage list holds, top first. */
    private static List<String> titles(AppDriver app) {
        ListAdapter adapter = ((ListView) app.find("public_listView")).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof ManagerHouse) titles.add(((ManagerHouse) adapter.getItem(i)).title);
        }
        return titles;
    }

    private static JSONArray mine(ApiServer server, JSONObject agent) {
        JSONArray list = new JSONArray();
        for (JSONObject l : server.listings.all()) {
            if (agent.getString("accId").equals(l.getString("accId"))) list.add(l);
        }
        return list;
    }

    /** A residence for sale on show, as house/sale keeps it. */
    private static String addListing(ApiServer server, JSONObject owner, String title) throws Exception {
        JSONObject l = new JSONObject(true);
        l.put("id", server.listings.newId());
        l.put("accId", owner.getString("accId"));
        l.put("type", "3001");
        l.put("trade", "1");
        l.put("houseType1", "3");
        l.put("houseType2", "301");
        l.put("state", 1);
        l.put("title", title);
        l.put("price", "320");
        l.put("acreage", "96");
        l.put("cityArea", "朝阳区");
        l.put("cityAreaId", "110105");
        l.put("community", "望京花园");
        l.put("communityId", "20009");
        l.put("roomStr", "3_2_1");
        l.put("currentFloor", "5");
        l.put("totalFloor", "18");
        l.put("faceTo", "2");
        l.put("fitment", "4");
        l.put("describe", "南北通透，采光好");
        l.put("verify", "false");
        l.put("verifyType", "0");
        l.put("pics", new JSONArray());
        l.put("img", "");
        l.put("parentId", "");
        l.put("timeCreate", Listings.now());
        l.put("timeUpdate", Listings.now());
        l.put("refreshTime", System.currentTimeMillis());
        server.listings.put(l);
        Thread.sleep(5);
        return l.getString("id");
    }

    private static JSONObject newAgent(String verify) {
        String mobile = "137" + String.format("%08d", ThreadLocalRandom.current().nextInt(100000000));
        JSONObject u = AppDriver.server().store.newUser(mobile, PWD, null, null);
        u.put("idCard_verify", verify);
        u.put("city", "北京市");
        u.put("cityId", "110100");
        return u;
    }

    private static AppDriver login(JSONObject user) throws Exception {
        return new AppDriver().loginWithPassword(user.getString("mobile"), PWD);
    }
}
