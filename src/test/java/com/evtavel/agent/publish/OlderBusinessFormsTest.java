package com.evtavel.agent.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.agent.AppDriver;
import com.evtavel.agent.activity.house_manage.ManageHouseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Office, shop and factory for rent through the older forms (issue 5, JOBS.md C7, C8, C9). */
@RunWith(RobolectricTestRunner.class)
public class OlderBusinessFormsTest {

    @After
    public void leave() {
        OlderForm.leaveTianjin();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)                 // the photo is listed by the media store
    public void c7_officeForRentThroughTheOlderForm() throws Exception {
        JSONObject agent = OlderForm.tianjinAgent();
        AppDriver app = OlderForm.open(agent, "chuzu_ll", "写字楼", "纯写字楼");
        OlderForm.addPhoto(app);
        OlderForm.address(app, "hpub_addressId");
        app.click("hpub_detailsId").settle(1000);
        app.click("hpub_panel_floorId").click("btnSubmit");
        app.click("hpub_panel_dirId");
        OlderForm.row(app, "南");
        app.click("保存").settle(800);
        assertEquals("第1层/朝南朝向", OlderForm.text(app, "hpub_detailsId"));
        rentDetails(app, "hpub_rdetailId", "80", "260");
        assertEquals("80/元/平米/天/押一付三", OlderForm.text(app, "hpub_rdetailId"));
        publish(app, "和平里写字楼整层出租");

        JSONObject l = OlderForm.listing(agent);
        assertEquals("2012 2 2 201 和平里花园 20014", kind(l));
        assertEquals("80 2 1 260 5 1/1 2 " + OlderForm.ADDRESS, l.getString("price") + " " + l.getString("priceUnit") + " "
                + l.getString("paymentType") + " " + l.getString("acreage") + " " + l.getString("propertyFee") + " "
                + l.getString("currentFloor") + "/" + l.getString("totalFloor") + " " + l.getString("faceTo") + " " + l.getString("address"));
        shownInManage(app, l, "和平里写字楼整层出租");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void c8_shopForRentThroughTheOlderForm() throws Exception {
        JSONObject agent = OlderForm.tianjinAgent();
        AppDriver app = OlderForm.open(agent, "chuzu_ll", "商铺", "商业街商铺");
        OlderForm.addPhoto(app);
        OlderForm.address(app, "hpub_addId");
        app.click("hpub_tdetailsId").settle(1000);
        app.click("hpub_build_typeId");
        OlderForm.row(app, "简装");
        rentDetails(app, null, "120", "85");
        publish(app, "和平里临街商铺出租");

        JSONObject l = OlderForm.listing(agent);
        assertEquals("1002 2 1 102 和平里花园 20014", kind(l));
        assertEquals("120 2 1 85 2", l.getString("price") + " " + l.getString("priceUnit") + " "
                + l.getString("paymentType") + " " + l.getString("acreage") + " " + l.getString("fitment"));
        shownInManage(app, l, "和平里临街商铺出租");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void c9_factoryForRentThroughTheOlderForm() throws Exception {
        JSONObject agent = OlderForm.tianjinAgent();
        AppDriver app = OlderForm.open(agent, "chuzu_ll", "厂房", null);
        OlderForm.addPhoto(app);
        OlderForm.address(app, "hpub_addId");
        rentDetails(app, "hpub_rdetailId", "30", "2000");
        publish(app, "和平里标准厂房出租");

        JSONObject l = OlderForm.listing(agent);
        assertEquals("4012 2 401  和平里花园 20014", kind(l));
        assertEquals("30 2 2000 5 " + OlderForm.ADDRESS, l.getString("price") + " " + l.getString("priceUnit") + " "
                + l.getString("acreage") + " " + l.getString("propertyFee") + " " + l.getString("address"));
        shownInManage(app, l, "和平里标准厂房出租");
    }

    /** The rent details screen (opened from the field with this id, or already open): price, size, fee 5, 押一付三, saved. */
    private static void rentDetails(AppDriver app, String field, String price, String size) throws Exception {
        if (field != null) app.click(field).settle(1000);
        app.type("hpub_panel_priceId", price).type("hpub_sizeId", size).type("hpub_panel_wuId", "5");
        app.click("hpub_panel_payId");
        OlderForm.row(app, "押一付三");
        app.click("保存").settle(800);
    }

    private static void publish(AppDriver app, String title) throws Exception {
        app.type("hpub_titleId", title).type("hpub_intrId", "南京路旁，交通便利")
                .type("hpub_nameId", "王经理").type("hpub_phoneId", "13912345678");
        app.click("发布").settle(4000);
    }

    private static String kind(JSONObject l) {
        return l.getString("type") + " " + l.getString("trade") + " " + l.getString("houseType1") + " "
                + l.getString("houseType2") + " " + l.getString("community") + " " + l.getString("communityId");
    }

    private static void shownInManage(AppDriver app, JSONObject l, String title) {
        assertEquals(1, l.getJSONArray("pics").size());
        assertEquals(ManageHouseActivity.class, app.current().getClass());
        assertTrue(app.shows(title));
    }
}
