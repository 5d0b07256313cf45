package com.evtavel.agent.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.agent.AppDriver;
import com.evtavel.agent.DeviceGallery;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.house_manage.ManageHouseActivity;
import com.evtavel.server.VerifyRoutes;

/**
 * The older publish forms (ChoicePropertyTypeActivity → Publish*Activity) as an agent reaches them:
 * from a community page, as one whose city the partner does not serve (user state 4). Such an
 * agent works in Tianjin here, at the community 和平里花园.
 */
final class OlderForm {

    static final String ADDRESS = "天津市和平区南京路100号";

    private OlderForm() {
    }

    /** A verified agent of Tianjin who serves 和平里花园, with a photo on the device; the device is there. */
    static JSONObject tianjinAgent() throws Exception {
        JSONObject u = PublishForm.newAgent("1");
        u.put("city", "天津");
        u.put("cityId", "120100");
        VerifyRoutes.of(AppDriver.server()).review(u.getString("accId"), true);
        AppDriver.server().communities.join("comagent", "20014", u.getString("accId"), 0);
        DeviceGallery.takePhoto("older-" + u.getString("accId") + ".jpg", 320, 200);
        System.setProperty("app.location.lat", "39.1200");
        System.setProperty("app.location.lng", "117.1950");
        System.setProperty("app.location.city", "天津市");
        System.setProperty("app.location.addr", ADDRESS);
        return u;
    }

    /** The device back at the location stand-in's default place. */
    static void leaveTianjin() {
        for (String p : new String[]{"lat", "lng", "city", "addr"}) System.clearProperty("app.location." + p);
    }

    /**
     * Logs in and opens the older form: My communities → 和平里花园 → publish → 出售 (chushou_ll) or
     * 出租 (chuzu_ll) → the kind's group, then its type when the group has several.
     */
    static AppDriver open(JSONObject agent, String trade, String group, String type) throws Exception {
        AppDriver app = PublishForm.login(agent);
        app.click("tabLayout2").settle(1500);
        app.click("textViewName").settle(1500);
        app.click("community_camera").settle(1000);
        app.click(trade).settle(1500);
        row(app, group);
        if (type != null) row(app, type);
        return app;
    }

    /** Adds the device's photo through the form's "+" tile and the gallery. */
    static void addPhoto(AppDriver app) throws Exception {
        app.click("iv_addimage");
        if (!app.shows("gridview")) app.click("iv_addimage");  // the first tap asked for the permissions
        ViewGroup grid = (ViewGroup) app.find("gridview");
        for (int i = 0; i < 10 && grid.getChildCount() < 2; i++) app.settle(500);   // the camera tile, then the photo
        grid.getChildAt(1).findViewById(R.id.click).performClick();
        app.settle(800);
        app.click("确定").settle(800);
    }

    /** Opens the address screen from the field with this id and takes the place the map shows. */
    static void address(AppDriver app, String id) throws Exception {
        app.click(id).settle(1000);
        row(app, ADDRESS);
    }

    /** Taps the row of the list that shows this text; what it opens gets time to load. */
    static void row(AppDriver app, String text) throws Exception {
        app.row(text).settle(700);
    }

    static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    /** What a listing is and where: type, trade, house types, community and its id. */
    static String kind(JSONObject l) {
        return l.getString("type") + " " + l.getString("trade") + " " + l.getString("houseType1") + " "
                + l.getString("houseType2") + " " + l.getString("community") + " " + l.getString("communityId");
    }

    /** The listing kept its one photo, and the manage screen the app went on to shows it on its trade's tab. */
    static void shownInManage(AppDriver app, JSONObject l, String title) throws Exception {
        assertEquals(1, l.getJSONArray("pics").size());
        assertEquals(ManageHouseActivity.class, app.current().getClass());
        app.click("1".equals(l.getString("trade")) ? "出售" : "出租");   // the older forms open it on 出售
        assertTrue(app.shows(title));
    }

    /** The agent's one stored listing. */
    static JSONObject listing(JSONObject agent) {
        return PublishForm.mine(AppDriver.server(), agent).getJSONObject(0);
    }
}
