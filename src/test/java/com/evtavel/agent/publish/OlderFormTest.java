package com.evtavel.agent.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.agent.AppDriver;
import com.evtavel.agent.activity.house_manage.ManageHouseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Publishing through the older forms (by ChoicePropertyTypeActivity), each
 * kind's form with its detail screens, as an agent of a city the partner does not serve.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderFormTest {

    @After
    public void leave() {
        OlderForm.leaveTianjin();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)                 // the photo is listed by the media store
    public void residenceForSaleThroughTheOlderForm() throws Exception {
        JSONObject agent = OlderForm.tianjinAgent();
        AppDriver app = OlderForm.open(agent, "chushou_ll", "住宅", null);
        child(app, "住宅");                                   // the group 住宅 also names its first type
        OlderForm.addPhoto(app);
        app.click("hpub_htypeId").click("btnSubmit");
        app.click("hpub_build_typeId");
        OlderForm.row(app, "毛坯");
        OlderForm.address(app, "hpub_add_ll");
        app.click("hpub_detailsId").settle(1000);
        app.click("hpub_panel_floorId").click("btnSubmit");
        app.click("hpub_panel_dirId");
        OlderForm.row(app, "南");
        app.click("保存").settle(800);
        assertEquals("第1层/朝南方向", OlderForm.text(app, "hpub_detailsId"));
        app.type("hpub_titleId", "和平里两居室出售").type("hpub_sizeId", "89").type("hpub_pricesId", "320")
                .type("hpub_nameId", "王经理").type("hpub_phoneId", "13912345678");
        app.click("house_publishId").settle(4000);

        JSONObject l = OlderForm.listing(agent);
        assertEquals("3001 1 3 301 和平里花园 20014", OlderForm.kind(l));
        assertEquals("320 89 1_0_0 1/1 2 1 " + OlderForm.ADDRESS, l.getString("price") + " " + l.getString("acreage") + " "
                + l.getString("roomStr") + " " + l.getString("currentFloor") + "/" + l.getString("totalFloor") + " "
                + l.getString("faceTo") + " " + l.getString("fitment") + " " + l.getString("address"));
        OlderForm.shownInManage(app, l, "和平里两居室出售");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void villaForSaleThroughTheOlderForm() throws Exception {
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
        assertEquals("3041 1 3 304 和平里花园 20014", OlderForm.kind(l));
        assertEquals("2600 320 1_0_0 1 10 4 " + OlderForm.ADDRESS, l.getString("price") + " " + l.getString("acreage") + " "
                + l.getString("roomStr") + " " + l.getString("totalFloor") + " " + l.getString("buildingType") + " "
                + l.getString("fitment") + " " + l.getString("address"));
        OlderForm.shownInManage(app, l, "和平里独门独院别墅");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)                 // the photo is listed by the media store
    public void agentOfACityThePartnerDoesNotServePublishesAnOfficeForSaleThroughTheOlderForm() throws Exception {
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
        assertEquals("2011 1 2 201 和平里花园 20014", OlderForm.kind(l));
        assertEquals("1500 260 1/1 1 1 " + OlderForm.ADDRESS, l.getString("price") + " " + l.getString("acreage") + " "
                + l.getString("currentFloor") + "/" + l.getString("totalFloor") + " " + l.getString("faceTo") + " "
                + l.getString("fitment") + " " + l.getString("address"));
        OlderForm.shownInManage(app, l, "和平里纯写字楼整层出售");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)                 // the photo is listed by the media store
    public void shopForSaleThroughTheOlderForm() throws Exception {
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
        assertEquals("1001 1 1 101 和平里花园 20014", OlderForm.kind(l));
        assertEquals("380 95 2 " + OlderForm.ADDRESS, l.getString("price") + " " + l.getString("acreage") + " "
                + l.getString("fitment") + " " + l.getString("address"));
        OlderForm.shownInManage(app, l, "和平里临街底商出售");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void residenceForWholeRentThroughTheOlderForm() throws Exception {
        JSONObject agent = OlderForm.tianjinAgent();
        AppDriver app = OlderForm.open(agent, "chuzu_ll", "住宅", "整租");
        OlderForm.addPhoto(app);
        app.click("hpub_htypeId").click("btnSubmit");
        app.click("hpub_build_typeId");
        OlderForm.row(app, "精装");
        OlderForm.address(app, "hpub_addId");
        app.click("select_tagId").settle(1500);
        app.click("拎包入住").click("确定").settle(800);
        app.click("hpub_detailsId").settle(1000);
        app.click("hpub_panel_floorId").click("btnSubmit");
        app.click("hpub_panel_ptypeId");
        OlderForm.row(app, "押一付三");
        app.click("保存").settle(800);
        app.click("hpub_zz_cbxId01").click("hpub_zz_cbxId03");
        app.type("hpub_titleId", "和平里一居室整租").type("hpub_sizeId", "45").type("hpub_pricetId", "2800")
                .type("hpub_nameId", "王经理").type("hpub_phoneId", "13912345678");
        app.click("house_publishId").settle(4000);

        JSONObject l = OlderForm.listing(agent);
        assertEquals("3012 2 3 301 和平里花园 20014", OlderForm.kind(l));
        assertEquals("2800 45 1 1 4 121 1|3 " + OlderForm.ADDRESS, l.getString("price") + " " + l.getString("acreage") + " "
                + l.getString("rentType") + " " + l.getString("paymentType") + " " + l.getString("fitment") + " "
                + l.getString("tagId") + " " + l.getString("equipment") + " " + l.getString("address"));
        OlderForm.shownInManage(app, l, "和平里一居室整租");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)                 // the room's photo
    public void residenceForSharedRentWithARoomThroughTheOlderForm() throws Exception {
        JSONObject agent = OlderForm.tianjinAgent();
        AppDriver app = OlderForm.open(agent, "chuzu_ll", "住宅", "合租");
        app.click("hpub_detailsId").settle(1000);
        app.click("添加房源").settle(1000);
        OlderForm.addPhoto(app);
        app.click("hpub_panel_typeId");
        OlderForm.row(app, "主卧");
        app.type("hpub_pricesId", "1500").type("hpub_sizeId", "18");
        app.click("保存").settle(3000);
        app.click("titleBar_leftIv").settle(1000);             // the room list's back hands its rooms back
        assertEquals("主卧", OlderForm.text(app, "hpub_detailsId"));
        app.click("hpub_htypeId").click("btnSubmit");
        app.click("hpub_panel_ptypeId");
        OlderForm.row(app, "押一付一");
        app.click("hpub_build_typeId");
        OlderForm.row(app, "简装");
        OlderForm.address(app, "hpub_addId");
        app.click("hpub_zz_cbxId02");
        app.type("hpub_titleId", "和平里主卧合租").type("hpub_nameId", "王经理").type("hpub_phoneId", "13912345678");
        app.click("house_publishId").settle(4000);

        JSONObject l = OlderForm.listing(agent);
        assertEquals("3022 2 3 301 和平里花园 20014", OlderForm.kind(l));
        JSONObject room = AppDriver.server().listings.rooms(l.getString("id")).get(0);
        assertEquals("1 18 1500 1 " + l.getString("id"), room.getString("roomType") + " " + room.getString("acreage") + " "
                + room.getString("price") + " " + room.getJSONArray("pics").size() + " " + room.getString("parentId"));
        assertEquals("2 3 2 2 " + OlderForm.ADDRESS, l.getString("rentType") + " " + l.getString("paymentType") + " "
                + l.getString("fitment") + " " + l.getString("equipment") + " " + l.getString("address"));
        assertEquals(ManageHouseActivity.class, app.current().getClass());
        app.click("出租");                                       // the older forms open it on 出售
        assertTrue(app.shows("和平里主卧合租"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)                 // the photo is listed by the media store
    public void officeForRentThroughTheOlderForm() throws Exception {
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
        assertEquals("2012 2 2 201 和平里花园 20014", OlderForm.kind(l));
        assertEquals("80 2 1 260 5 1/1 2 " + OlderForm.ADDRESS, l.getString("price") + " " + l.getString("priceUnit") + " "
                + l.getString("paymentType") + " " + l.getString("acreage") + " " + l.getString("propertyFee") + " "
                + l.getString("currentFloor") + "/" + l.getString("totalFloor") + " " + l.getString("faceTo") + " " + l.getString("address"));
        OlderForm.shownInManage(app, l, "和平里写字楼整层出租");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shopForRentThroughTheOlderForm() throws Exception {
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
        assertEquals("1002 2 1 102 和平里花园 20014", OlderForm.kind(l));
        assertEquals("120 2 1 85 2", l.getString("price") + " " + l.getString("priceUnit") + " "
                + l.getString("paymentType") + " " + l.getString("acreage") + " " + l.getString("fitment"));
        OlderForm.shownInManage(app, l, "和平里临街商铺出租");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void factoryForRentThroughTheOlderForm() throws Exception {
        JSONObject agent = OlderForm.tianjinAgent();
        AppDriver app = OlderForm.open(agent, "chuzu_ll", "厂房", null);
        OlderForm.addPhoto(app);
        OlderForm.address(app, "hpub_addId");
        rentDetails(app, "hpub_rdetailId", "30", "2000");
        publish(app, "和平里标准厂房出租");

        JSONObject l = OlderForm.listing(agent);
        assertEquals("4012 2 401  和平里花园 20014", OlderForm.kind(l));
        assertEquals("30 2 2000 5 " + OlderForm.ADDRESS, l.getString("price") + " " + l.getString("priceUnit") + " "
                + l.getString("acreage") + " " + l.getString("propertyFee") + " " + l.getString("address"));
        OlderForm.shownInManage(app, l, "和平里标准厂房出租");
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

    /** Taps the type of the open group that shows this text (a child row, not the group's own). */
    private static void child(AppDriver app, String text) throws Exception {
        ExpandableListView elv = (ExpandableListView) app.find("elv");
        for (int i = 0; i < elv.getChildCount(); i++) {
            View row = elv.getChildAt(i);
            int pos = elv.getFirstVisiblePosition() + i;
            long p = elv.getExpandableListPosition(pos);
            if (ExpandableListView.getPackedPositionType(p) == ExpandableListView.PACKED_POSITION_TYPE_CHILD
                    && shows(row, text)) {
                elv.performItemClick(row, pos, elv.getItemIdAtPosition(pos));
                app.settle(1500);
                return;
            }
        }
        throw new IllegalStateException("no type " + text);
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (shows(g.getChildAt(i), text)) return true;
        }
        return false;
    }
}
