package com.evtavel.agent.publish;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evtavel.agent.AppDriver;
import com.evtavel.server.ApiServer;
import com.evtavel.server.VerifyRoutes;

import java.io.FileOutputStream;
import java.io.File;
import java.util.concurrent.ThreadLocalRandom;

/** The publish screens' steps the publish tests share, done as a user does them. */
final class PublishForm {

    static final String PWD = "secret12";

    private PublishForm() {
    }

    /** An agent of Beijing whose verification the reviewer approved. */
    static JSONObject verifiedAgent() {
        JSONObject u = newAgent("1");
        VerifyRoutes.of(AppDriver.server()).review(u.getString("accId"), true);
        return u;
    }

    /** An agent of Beijing in this verification state. */
    static JSONObject newAgent(String verify) {
        String mobile = "137" + String.format("%08d", ThreadLocalRandom.current().nextInt(100000000));
        JSONObject u = AppDriver.server().store.newUser(mobile, PWD, null, null);
        u.put("idCard_verify", verify);
        u.put("city", "北京");
        u.put("cityId", "110100");
        return u;
    }

    static AppDriver login(JSONObject user) throws Exception {
        return new AppDriver().loginWithPassword(user.getString("mobile"), PWD);
    }

    /** The listings the server keeps for this agent. */
    static JSONArray mine(ApiServer server, JSONObject agent) {
        JSONArray list = new JSONArray();
        for (JSONObject l : server.listings.all()) {
            if (agent.getString("accId").equals(l.getString("accId"))) list.add(l);
        }
        return list;
    }

    /**
     * Fills the residence form's shared part as a user would: district 朝阳区, the community found
     * by name and its address from the map search, then the rest (fillRest).
     */
    static void fillHome(AppDriver app, String community, String title) throws Exception {
        app.click("ll_district").click("朝阳区");
        app.click("ll_project_name").type("area_etId", community.substring(0, 2)).settle(800);
        app.row(community);                                    // the community, then its address
        app.row(community);
        fillRest(app, title);
    }

    /**
     * The rest of the residence form, from the building on: building, type, area, rooms, floors,
     * facing (which opens the fitment picker next), title and description.
     */
    static void fillRest(AppDriver app, String title) throws Exception {
        app.type("tv_building_dong", "3");
        app.type("tv_building_unit", "2");
        app.type("tv_building_shi", "501");
        app.click("ll_type").click("确定并下一项");
        app.type("et_area", "96");
        app.click("ll_house_type").click("确定并下一项");
        app.type("et_floor_num", "5");
        app.type("et_floor", "18");
        app.click("ll_chaoxiang").click("确定并下一项");
        app.click("ll_desc").type("et_title", title).type("et_desc", "南北通透，采光好").click("header_back_right_ll");
    }

    /** Adds one photo from the gallery through the form's photo row (ll_pic). */
    static void addPhoto(AppDriver app, String name) throws Exception {
        app.click("ll_pic");
        pickPhoto(app, name);
    }

    /** On the photo screen: the "+" tile (asks for the permissions, then opens the gallery), a new picture. */
    static void pickPhoto(AppDriver app, String name) throws Exception {
        galleryPicture(name);
        tapLastTile(app);
        if (!app.shows(name + ".jpg")) tapLastTile(app);
        app.click(name + ".jpg").click("确定").click("header_back");
    }

    /** A picture in the device's Pictures folder. */
    private static File galleryPicture(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File f = new File(dir, name + ".jpg");
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366aa);
        try (FileOutputStream os = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        return f;
    }

    private static void tapLastTile(AppDriver app) throws Exception {
        RecyclerView rv = (RecyclerView) app.find("rcv_img");
        View tile = rv.getChildAt(rv.getChildCount() - 1);
        float x = tile.getLeft() + tile.getWidth() / 2f, y = tile.getTop() + tile.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        app.settle(800);
    }
}
