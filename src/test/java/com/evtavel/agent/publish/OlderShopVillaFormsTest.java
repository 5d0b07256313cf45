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

/** Publishing a shop and a villa for sale through the older forms (issue 5, JOBS.md C3 and C1). */
@RunWith(RobolectricTestRunner.class)
public class OlderShopVillaFormsTest {

    @After
    public void leave() {
        OlderForm.leaveTianjin();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)                 // the photo is listed by the media store
    public void c3_shopForSaleThroughTheOlderForm() throws Exception {
        JSONObject agent = OlderForm.tianjinAgent();
        AppDriver app = OlderForm.open(agent, "chushou_ll", "商铺", "住宅底商");
        OlderForm.addPhoto(app);
        OlderForm.address(app, "hpub_addId");
        app.click("hpub_detailsId").settle(1000);
        app.type("hpub_pricetId", "380").type("hpub_sizeId", "95");
        app.click("hpub_build_typeId");
        OlderForm.row(app, "简装");
        app.click("保存").settle(800);
        assertEquals("380万元/95平米/简装", OlderForm.text(app, "hpub_detailsId"));
        app.type("hpub_titleId", "和平里临街底商出售").type("hpub_intrId", "人流量大")
                .type("hpub_nameId", "王经理").type("hpub_phoneId", "13912345678");
        app.click("发布").settle(4000);

        JSONObject l = OlderForm.listing(agent);
        assertEquals("1001 1 1 101 和平里花园 20014", l.getString("type") + " " + l.getString("trade") + " "
                + l.getString("houseType1") + " " + l.getString("houseType2") + " " + l.getString("community") + " " + l.getString("communityId"));
        assertEquals("380 95 2 " + OlderForm.ADDRESS, l.getString("price") + " " + l.getString("acreage") + " "
                + l.getString("fitment") + " " + l.getString("address"));
        assertEquals(1, l.getJSONArray("pics").size());
        assertEquals(ManageHouseActivity.class, app.current().getClass());
        assertTrue(app.shows("和平里临街底商出售"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void c1_villaForSaleThroughTheOlderForm() throws Exception {
        JSONObject agent = OlderForm.tianjinAgent();
        AppDriver app = OlderForm.open(agent, "chushou_ll", "住宅", "别墅");
        OlderForm.addPhoto(app);
        OlderForm.address(app, "hpub_addId");
        app.click("hpub_htypeId").click("btnSubmit");
        app.click("hpub_build_typeId");
        OlderForm.row(app, "精装");
        app.click("hpub_detailsId").settle(1000);
        app.click("hpub_panel_floorId").click("btnSubmit");
        app.click("hpub_panel_btypeId");
        OlderForm.row(app, "联排");
        app.click("house_publishId").settle(800);
        assertEquals("共1层/联排", OlderForm.text(app, "hpub_detailsId"));
        app.type("hpub_titleId", "和平里独门独院别墅").type("hpub_pricesId", "2600").type("hpub_sizeId", "320")
                .type("hpub_nameId", "王经理").type("hpub_phoneId", "13912345678");
        app.click("house_publishId").settle(4000);

        JSONObject l = OlderForm.listing(agent);
        assertEquals("3041 1 3 304 和平里花园 20014", l.getString("type") + " " + l.getString("trade") + " "
                + l.getString("houseType1") + " " + l.getString("houseType2") + " " + l.getString("community") + " " + l.getString("communityId"));
        assertEquals("2600 320 1_0_0 1 10 4 " + OlderForm.ADDRESS, l.getString("price") + " " + l.getString("acreage") + " "
                + l.getString("roomStr") + " " + l.getString("totalFloor") + " " + l.getString("buildingType") + " "
                + l.getString("fitment") + " " + l.getString("address"));
        assertEquals(1, l.getJSONArray("pics").size());
        assertEquals(ManageHouseActivity.class, app.current().getClass());
        assertTrue(app.shows("和平里独门独院别墅"));
    }
}
