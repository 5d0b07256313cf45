package com.evtavel.agent.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.evtavel.agent.publish.PublishForm.*;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evtavel.agent.AppDriver;
import com.evtavel.agent.DeviceGallery;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.house_manage.ManageHouseActivity;
import com.evtavel.agent.release_house.BaseHouseReleaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Publishing the other kinds through the new form: each kind whose tab
 * takes its own fragment, submitted by a verified agent and checked in the stored listing.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishKindsTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)                 // the room's photo is listed by the media store
    public void verifiedAgentPublishesASharedRentWithARoom() throws Exception {
        JSONObject agent = verifiedAgent();
        AppDriver app = login(agent);
        app.click("publishRentParent_main_fragment").settle(1500);
        app.click("tv_rental_part").settle(800);                // first: it hides the rent field 装修's picker focuses
        fillHome(app, "望京花园", "望京花园合租主卧");
        app.click("确定并下一项");
        app.click("ll_pay_type").click("确定");
        app.click("床").click("空调");
        addRoom(app, "c6-" + agent.getString("accId") + ".jpg");
        assertEquals("主卧-18平米-2600元/月", ((TextView) app.find("tv_joint_rent")).getText().toString());
        app.click("tv_submit").settle(4000);

        JSONArray mine = mine(AppDriver.server(), agent);
        assertEquals(2, mine.size());
        JSONObject house = mine.getJSONObject(0).getString("parentId").isEmpty() ? mine.getJSONObject(0) : mine.getJSONObject(1);
        JSONObject room = mine.getJSONObject(0) == house ? mine.getJSONObject(1) : mine.getJSONObject(0);
        assertEquals("3022 2 3 96 1", house.getString("type") + " " + house.getString("rentType") + " "
                + house.getString("houseType1") + " " + house.getString("practicalArea") + " " + house.getString("paymentType"));
        assertEquals(house.getString("id") + " 1 2600 18 1", room.getString("parentId") + " " + room.getString("roomType")
                + " " + room.getString("price") + " " + room.getString("acreage") + " " + room.getJSONArray("pics").size());
        assertEquals(1, house.getIntValue("state"));
        assertEquals(1, room.getIntValue("state"));
        assertEquals(ManageHouseActivity.class, app.current().getClass());
        assertTrue(app.screen(), app.shows("96㎡  5/18层"));      // the row's area: the practicalArea sent
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roomDeletedFromItsScreenLeavesTheSharedRentIncomplete() throws Exception {
        JSONObject agent = verifiedAgent();
        AppDriver app = login(agent);
        app.click("publishRentParent_main_fragment").settle(1500);
        app.click("tv_rental_part").settle(800);
        addRoom(app, "c6d-" + agent.getString("accId") + ".jpg");
        assertEquals(1, mine(AppDriver.server(), agent).size());  // the room, kept before its house

        app.click("ll_joint_rent").settle(800);                 // its screen again: delete
        app.click("tv_delete").settle(1500);
        assertFalse(app.shows("tv_joint_rent"));
        assertTrue(mine(AppDriver.server(), agent).isEmpty());
        app.click("tv_submit").settle(500);
        assertEquals("请检查所有内容是否都已填写", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void verifiedAgentPublishesAnOfficeForSaleThroughTheNewForm() throws Exception {
        JSONObject agent = verifiedAgent();
        AppDriver app = login(agent);
        app.click("publishSaleParent_main_fragment").settle(1500);
        app.click("写字楼").settle(800);
        View page = page(app, "2");
        fillPlace(app, page, "国贸世纪公寓");
        click(app, page, "ll_type");
        app.click("确定并下一项");                                   // 纯写字楼, then the area
        enter(app, page, "et_area", "260");
        enter(app, page, "et_floor_num", "12");
        enter(app, page, "et_floor", "30");
        click(app, page, "ll_chaoxiang");
        app.click("确定并下一项").click("确定并下一项");              // 东, then 毛坯 and the price
        enter(app, page, "et_price", "1800");
        describe(app, page, "国贸纯写字楼整层出售");
        addPhoto(app, page, "c2-" + agent.getString("accId"));
        click(app, page, "tv_submit");
        app.settle(4000);

        JSONObject l = mine(AppDriver.server(), agent).getJSONObject(0);
        assertEquals("2011 1 2 201", l.getString("type") + " " + l.getString("trade") + " " + l.getString("houseType1")
                + " " + l.getString("houseType2"));
        assertEquals("国贸世纪公寓 260 12/30 1800 国贸纯写字楼整层出售", l.getString("community") + " " + l.getString("acreage") + " "
                + l.getString("currentFloor") + "/" + l.getString("totalFloor") + " " + l.getString("price") + " " + l.getString("title"));
        assertEquals(1, l.getJSONArray("pics").size());
        assertEquals(ManageHouseActivity.class, app.current().getClass());
    }

    @Test
    public void verifiedAgentPublishesAShopForSaleThroughTheNewForm() throws Exception {
        JSONObject agent = verifiedAgent();
        AppDriver app = login(agent);
        app.click("publishSaleParent_main_fragment").settle(1500);
        app.click("商铺").settle(800);
        View page = page(app, "1");
        fillPlace(app, page, "三里屯新城");
        click(app, page, "ll_type");
        app.click("确定并下一项");                                   // 住宅底商, then the area
        enter(app, page, "et_area", "85");
        click(app, page, "ll_sure");                            // the bar's "确认并下一项": the fitment
        app.click("确定并下一项");                                   // 毛坯, then the price
        enter(app, page, "et_price", "460");
        describe(app, page, "三里屯临街底商");
        addPhoto(app, page, "c3-" + agent.getString("accId"));
        click(app, page, "tv_submit");
        app.settle(4000);

        JSONObject l = mine(AppDriver.server(), agent).getJSONObject(0);
        assertEquals("1001 1 1 101", l.getString("type") + " " + l.getString("trade") + " " + l.getString("houseType1")
                + " " + l.getString("houseType2"));
        assertEquals("三里屯新城 85 1 460 三里屯临街底商", l.getString("community") + " " + l.getString("acreage") + " "
                + l.getString("fitment") + " " + l.getString("price") + " " + l.getString("title"));
        assertEquals(1, l.getJSONArray("pics").size());
        assertEquals(ManageHouseActivity.class, app.current().getClass());
    }

    @Test
    public void verifiedAgentPublishesAFactoryForSaleUnderANewProjectName() throws Exception {
        JSONObject agent = verifiedAgent();
        AppDriver app = login(agent);
        app.click("publishSaleParent_main_fragment").settle(1500);
        app.click("厂房").settle(800);
        View page = page(app, "401");
        click(app, page, "ll_project_name");
        app.type("area_etId", "望京物流园").settle(800);
        app.row("望京物流园");                                   // not known: the name as typed
        app.type("address_etId", "望京街").settle(800);           // its address from the map search
        app.row("朝阳区望京街15号");
        enter(app, page, "et_area", "3200");
        enter(app, page, "et_price", "2600");
        describe(app, page, "望京物流园独栋厂房");
        addPhoto(app, page, "c4-" + agent.getString("accId"));
        click(app, page, "tv_submit");
        app.settle(4000);

        JSONObject l = mine(AppDriver.server(), agent).getJSONObject(0);
        assertEquals("4011 1 4 401", l.getString("type") + " " + l.getString("trade") + " " + l.getString("houseType1")
                + " " + l.getString("houseType2"));
        assertEquals("望京物流园 朝阳区望京街15号 3200 2600", l.getString("community") + " " + l.getString("address") + " "
                + l.getString("acreage") + " " + l.getString("price"));
        assertEquals(1, l.getJSONArray("pics").size());
        assertEquals(ManageHouseActivity.class, app.current().getClass());
    }

    @Test
    public void verifiedAgentPublishesAnOfficeForRentThroughTheNewForm() throws Exception {
        JSONObject agent = verifiedAgent();
        AppDriver app = login(agent);
        app.click("publishRentParent_main_fragment").settle(1500);
        app.click("写字楼").settle(800);
        View page = page(app, "2");
        fillPlace(app, page, "国贸世纪公寓");
        click(app, page, "ll_type");
        app.click("确定并下一项");                                   // 纯写字楼, then the area
        enter(app, page, "et_area", "180");
        enter(app, page, "et_floor_num", "8");
        enter(app, page, "et_floor", "30");
        click(app, page, "ll_chaoxiang");
        app.click("确定并下一项").click("确定并下一项");              // 东, then 毛坯 and the rent
        enter(app, page, "et_rent_money", "9");                 // 元/平米·天
        enter(app, page, "et_wuye", "25");
        click(app, page, "ll_pay_type");
        app.click("确定");                                        // 押一付三
        click(app, page, "tv_other_fapiao");                    // with an invoice
        describe(app, page, "国贸写字楼整层出租");
        addPhoto(app, page, "c7-" + agent.getString("accId"));
        click(app, page, "tv_submit");
        app.settle(4000);

        JSONObject l = mine(AppDriver.server(), agent).getJSONObject(0);
        assertEquals("2012 2 2 201", l.getString("type") + " " + l.getString("trade") + " " + l.getString("houseType1")
                + " " + l.getString("houseType2"));
        assertEquals("9 2 25 1 1 0", l.getString("price") + " " + l.getString("priceUnit") + " " + l.getString("propertyFee")
                + " " + l.getString("paymentType") + " " + l.getString("hasInvoice") + " " + l.getString("isContainPropertyCost"));
        assertEquals(1, l.getJSONArray("pics").size());
        assertEquals(ManageHouseActivity.class, app.current().getClass());
    }

    @Test
    public void verifiedAgentPublishesAShopForRentThroughTheNewForm() throws Exception {
        JSONObject agent = verifiedAgent();
        AppDriver app = login(agent);
        app.click("publishRentParent_main_fragment").settle(1500);
        app.click("商铺").settle(800);
        View page = page(app, "1");
        fillPlace(app, page, "三里屯新城");
        click(app, page, "ll_type");
        app.click("确定并下一项");                                   // 住宅底商, then the area
        enter(app, page, "et_area", "60");
        click(app, page, "ll_sure");                            // the bar's "确认并下一项": the fitment
        app.click("确定并下一项");                                   // 毛坯, then the rent
        ((Spinner) in(page, "spinner_rent_money")).setSelection(2);        // 元/月
        app.settle(300);
        enter(app, page, "et_rent_money", "15000");
        enter(app, page, "et_wuye", "8");
        click(app, page, "ll_pay_type");
        app.click("确定");                                        // 押一付三
        describe(app, page, "三里屯临街底商出租");
        addPhoto(app, page, "c8-" + agent.getString("accId"));
        click(app, page, "tv_submit");
        app.settle(4000);

        JSONObject l = mine(AppDriver.server(), agent).getJSONObject(0);
        assertEquals("1002 2 1 101", l.getString("type") + " " + l.getString("trade") + " " + l.getString("houseType1")
                + " " + l.getString("houseType2"));
        assertEquals("15000 1 8 1", l.getString("price") + " " + l.getString("priceUnit") + " " + l.getString("propertyFee")
                + " " + l.getString("paymentType"));
        assertEquals(1, l.getJSONArray("pics").size());
        assertEquals(ManageHouseActivity.class, app.current().getClass());
    }

    @Test
    public void verifiedAgentPublishesAWarehouseForRentThroughTheNewForm() throws Exception {
        JSONObject agent = verifiedAgent();
        AppDriver app = login(agent);
        app.click("publishRentParent_main_fragment").settle(1500);
        app.click("仓库").settle(800);
        View page = page(app, "402");
        click(app, page, "ll_project_name");
        app.type("area_etId", "望京仓储中心").settle(800);
        app.row("望京仓储中心");                                  // not known: the name as typed
        app.type("address_etId", "望京街").settle(800);           // its address from the map search
        app.row("朝阳区望京街15号");
        enter(app, page, "et_area", "1500");
        enter(app, page, "et_rent_money", "2");                 // 元/平米·天
        click(app, page, "ll_pay_type");
        app.click("确定");                                        // 押一付三
        describe(app, page, "望京仓储中心整库出租");
        addPhoto(app, page, "c9-" + agent.getString("accId"));
        click(app, page, "tv_submit");
        app.settle(4000);

        JSONObject l = mine(AppDriver.server(), agent).getJSONObject(0);
        assertEquals("4022 2 4 402", l.getString("type") + " " + l.getString("trade") + " " + l.getString("houseType1")
                + " " + l.getString("houseType2"));
        assertEquals("望京仓储中心 1500 2 2 1", l.getString("community") + " " + l.getString("acreage") + " "
                + l.getString("price") + " " + l.getString("priceUnit") + " " + l.getString("paymentType"));
        assertEquals(1, l.getJSONArray("pics").size());
        assertEquals(ManageHouseActivity.class, app.current().getClass());
    }

    /** District 朝阳区 and the project found by name, with its address from the map search. */
    private static void fillPlace(AppDriver app, View page, String project) throws Exception {
        click(app, page, "ll_district");
        app.click("朝阳区");
        click(app, page, "ll_project_name");
        app.type("area_etId", project.substring(0, 2)).settle(800);
        app.row(project);                                      // the project, then its address
        app.row(project);
    }

    private static void describe(AppDriver app, View page, String title) throws Exception {
        click(app, page, "ll_desc");
        app.type("et_title", title).type("et_desc", "交通便利，随时看房").click("header_back_right_ll");
    }

    /** Adds a room on its screen: rent 2600, 18㎡, 主卧 and a photo, then saves it. */
    private static void addRoom(AppDriver app, String photo) throws Exception {
        app.click("ll_add_house").settle(800);
        app.type("et_joint_rent_money", "2600");
        app.type("et_joint_rent_area", "18");
        app.click("ll_joint_rent_house_type").click("确定");   // 主卧
        addRoomPhoto(app, photo);
        app.click("header_back_right_ll").settle(2000);
    }

    /** The room's photo: the grid's "+" tile (asks for the permissions, then opens the gallery). */
    private static void addRoomPhoto(AppDriver app, String name) throws Exception {
        DeviceGallery.takePhoto(name, 640, 480);
        for (int i = 0; i < 2 && !app.shows("gridview"); i++) {
            GridView grid = (GridView) app.find("hpub_gv");
            grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_addimage).performClick();
            app.settle(1000);
        }
        ((ViewGroup) app.find("gridview")).getChildAt(1).findViewById(R.id.click).performClick();   // 0 is the camera
        app.click("确定");
    }

    /** Adds one photo from the gallery: the "+" tile (asks for the permissions, then opens it). */
    private static void addPhoto(AppDriver app, View page, String name) throws Exception {
        click(app, page, "ll_pic");
        PublishForm.pickPhoto(app, name);
    }

    /** The form page of this kind (houseType1) in the publish screen. */
    private static View page(AppDriver app, String houseType1) {
        for (Fragment f : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseHouseReleaseFragment && houseType1.equals(f.getArguments().getString("houseType1"))) {
                return f.getView();
            }
        }
        throw new IllegalStateException("no page " + houseType1);
    }

    /** The shown view of the page with this id name or text. */
    private static View in(View page, String idOrText) {
        if (!page.isShown()) return null;
        if (page.getId() != View.NO_ID && idOrText.equals(idName(page))) return page;
        if (page instanceof TextView && idOrText.equals(((TextView) page).getText().toString())) return page;
        if (page instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) page).getChildCount(); i++) {
                View v = in(((ViewGroup) page).getChildAt(i), idOrText);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Taps a view of the page (or its nearest clickable parent), as a finger would. */
    private static void click(AppDriver app, View page, String idOrText) throws Exception {
        View v = in(page, idOrText);
        if (v == null) throw new IllegalStateException("page shows no \"" + idOrText + "\"");
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        app.settle(500);
    }

    /** Taps a field of the page (it takes the focus) and types into it. */
    private static void enter(AppDriver app, View page, String id, String text) throws Exception {
        View v = in(page, id);
        if (v == null) throw new IllegalStateException("page shows no \"" + id + "\"");
        v.requestFocus();
        ((EditText) v).setText(text);
        app.settle(100);
    }
}
