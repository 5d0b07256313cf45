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

/** Publishing through the older forms (issue 5, JOBS.md C2 and C11 by ChoicePropertyTypeActivity). */
@RunWith(RobolectricTestRunner.class)
public class OlderFormTest {

    @After
    public void leave() {
        OlderForm.leaveTianjin();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)                 // the photo is listed by the media store
    public void c2_agentOfACityThePartnerDoesNotServePublishesAnOfficeForSaleThroughTheOlderForm() throws Exception {
        JSONObject agent = OlderForm.tianjinAgent();
        AppDriver app = OlderForm.open(agent, "chushou_ll", "写字楼", "纯写字楼");
        OlderForm.addPhoto(app);
        OlderForm.address(app, "hpub_addressId");
        app.click("hpub_detailsId").settle(1000);
        app.click("hpub_panel_floorId").click("btnSubmit");
        app.click("hpub_panel_dirId");
        OlderForm.row(app, "东");
        app.click("hpub_build_typeId");
        OlderForm.row(app, "毛坯");
        app.click("保存").settle(800);
        assertEquals("第1层/朝东方向/毛坯", OlderForm.text(app, "hpub_detailsId"));
        app.type("hpub_titleId", "和平里纯写字楼整层出售").type("hpub_priceId", "1500").type("hpub_sizeId", "260")
                .type("hpub_intrId", "南京路旁，交通便利").type("hpub_nameId", "王经理").type("hpub_phoneId", "13912345678");
        app.click("发布").settle(4000);

        JSONObject l = OlderForm.listing(agent);
        assertEquals("2011 1 2 201 和平里花园 20014", l.getString("type") + " " + l.getString("trade") + " "
                + l.getString("houseType1") + " " + l.getString("houseType2") + " " + l.getString("community") + " " + l.getString("communityId"));
        assertEquals("1500 260 1/1 1 1 " + OlderForm.ADDRESS, l.getString("price") + " " + l.getString("acreage") + " "
                + l.getString("currentFloor") + "/" + l.getString("totalFloor") + " " + l.getString("faceTo") + " "
                + l.getString("fitment") + " " + l.getString("address"));
        assertEquals(1, l.getJSONArray("pics").size());
        assertEquals(ManageHouseActivity.class, app.current().getClass());
        assertTrue(app.shows("和平里纯写字楼整层出售"));
    }
}
