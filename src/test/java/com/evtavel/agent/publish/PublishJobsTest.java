package com.evtavel.agent.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static com.evtavel.agent.publish.PublishForm.*;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evtavel.agent.AppDriver;
import com.evtavel.agent.DeviceGallery;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.MainActivity;
import com.evtavel.agent.activity.house.ManagerHouseActivity;
import com.evtavel.agent.activity.house_manage.HouseManageActivity;
import com.evtavel.agent.activity.house_manage.ManageHouseActivity;
import com.evtavel.agent.activity.house_manage.PublishRentSaleActivity;
import com.evtavel.agent.activity.house_manage.RentListDetailActivity;
import com.evtavel.agent.activity.prove.ProveRealHouseActivity;
import com.evtavel.agent.fragment.house.ManagerHouseFragment;
import com.evtavel.agent.bean.ManagerHouse;
import com.evtavel.agent.release_house.ReleaseHouseActivity;
import com.evtavel.agent.release_house.activity.RentSaleActivity;
import com.evtavel.server.ApiServer;
import com.evtavel.server.Listings;
import com.netease.nimlib.standin.ImStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Publishing and managing listings, driven through the app's screens
 * against the API server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {

    @Test
    public void verifiedAgentPublishesAResidenceForSaleWithPhotosThroughTheNewForm() throws Exception {
        JSONObject agent = verifiedAgent();
        AppDriver app = login(agent);
        app.click("publishSaleParent_main_fragment").settle(1500);
        fillHome(app, "望京花园", "望京花园南向三居");
        app.type("et_area", ".").type("et_area", "96");            // a lone "." while typing is let be
        app.click("确定并下一项");                                   // 装修, then the price
        app.type("et_price", "320");
        addPhoto(app, "c1-" + agent.getString("accId"));
        app.click("tv_submit").settle(4000);

        JSONObject l = mine(AppDriver.server(), agent).getJSONObject(0);
        assertEquals("3001", l.getString("type"));
        assertEquals("望京花园 20009 朝阳区望京街9号 320 1_0_0", l.getString("community") + " " + l.getString("communityId")
                + " " + l.getString("address") + " " + l.getString("price") + " " + l.getString("roomStr"));
        assertEquals(1, l.getJSONArray("pics").size());
        assertEquals(ManageHouseActivity.class, app.current().getClass());
        assertEquals("[望京花园南向三居]", titles(app, "sale").toString());
        while (!(app.current() instanceof MainActivity)) app.back();
        app.click("publishSaleParent_main_fragment").settle(1500);   // published: no draft to offer
        app.click("写字楼").settle(800);
        assertFalse(app.screen(), app.shows(DRAFT));
    }

    private static final String DRAFT = "上次发布未完成，您要？";

    @Test
    public void draftIsOfferedOnlyForTheFormLeftFilled() throws Exception {
        AppDriver app = login(newAgent("2"));
        app.click("publishSaleParent_main_fragment").settle(1500);
        app.click("titleBar_leftIv").click("离开");               // nothing filled
        app.click("publishSaleParent_main_fragment").settle(1500);
        assertFalse(app.screen(), app.shows(DRAFT));
        app.type("et_price", "300");
        app.click("titleBar_leftIv").click("离开");
        app.click("publishSaleParent_main_fragment").settle(1500);
        assertTrue(app.screen(), app.shows(DRAFT));
        app.click("继续填写");
        assertEquals("300", ((TextView) app.find("et_price")).getText().toString());
        app.click("写字楼").settle(800);
        assertFalse(app.screen(), app.shows(DRAFT));
    }

    @Test
    public void verifiedAgentPublishesAResidenceForWholeRentThroughTheNewForm() throws Exception {
        JSONObject agent = verifiedAgent();
        AppDriver app = login(agent);
        app.click("publishRentParent_main_fragment").settle(1500);
        fillHome(app, "望京花园", "望京花园整租两居");
        app.click("确定并下一项");                                   // 装修, then the rent
        app.type("et_rent_money", "6500");
        app.click("ll_pay_type").click("确定");
        app.click("床").click("空调");
        addPhoto(app, "c5-" + agent.getString("accId"));
        app.click("tv_submit").settle(4000);

        JSONObject l = mine(AppDriver.server(), agent).getJSONObject(0);
        assertEquals("3012", l.getString("type"));
        assertEquals("6500 1 201|203", l.getString("price") + " " + l.getString("rentType") + " " + l.getString("equipment"));
        assertEquals(1, l.getJSONArray("pics").size());
        assertEquals(ManageHouseActivity.class, app.current().getClass());
        assertEquals("[望京花园整租两居]", titles(app, "rent").toString());
    }

    @Test
    public void listingInADistrictNeedingInspectionIsVerifiedWithItsNumber() throws Exception {
        JSONObject agent = verifiedAgent();
        AppDriver app = login(agent);
        app.click("publishSaleParent_main_fragment").settle(1500);
        app.click("ll_district").click("东城区");
        app.click("ll_prove").type("et_number", "110101202600001").click("tv_right").settle(800);
        assertEquals("南池子花园", ((TextView) app.find("tv_xiaoqu")).getText().toString());
        app.click("tv_right").settle(800);                       // its address from the map search
        app.row("南池子花园");
        assertEquals("南池子花园", ((TextView) app.find("tv_project_name")).getText().toString());
        fillRest(app, "南池子花园核验房源");
        app.click("确定并下一项");
        app.type("et_price", "500");
        addPhoto(app, "c13-" + agent.getString("accId"));
        app.click("tv_submit").settle(4000);

        JSONObject l = mine(AppDriver.server(), agent).getJSONObject(0);
        assertEquals("110101202600001 true 东城区", l.getString("housingInspectionNum") + " " + l.getString("verify")
                + " " + l.getString("cityArea"));
        assertEquals("[南池子花园核验房源]", titles(app, "sale").toString());
    }

    @Test
    public void unknownInspectionNumberIsRefused() throws Exception {
        AppDriver app = login(verifiedAgent());
        app.click("publishSaleParent_main_fragment").settle(1500);
        app.click("ll_district").click("东城区");
        app.click("ll_prove").type("et_number", "110101209999999").click("tv_right").settle(800);
        assertTrue(app.shows("核验编码无效，请重新输入"));
    }

    @Test
    public void manageMyListingsRefreshTakeDownAndDelete() throws Exception {
        ApiServer server = AppDriver.server();
        JSONObject agent = newAgent("2");
        String kept = addListing(server, agent, "另一处两居");
        String shown = addListing(server, agent, "朝南三居室");
        server.listings.get(kept).put("state", 5);     // the reviewer refused it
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
        app.click("xiajia_tv").click("sure_tv").settle(800);   // put up again: back to the reviewer
        assertEquals(4, server.listings.get(kept).getIntValue("state"));
    }

    @Test
    public void editAListingFromManageAndRepublishIt() throws Exception {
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
    public void formMissingRequiredFieldsIsRefusedWithItsMessage() throws Exception {
        JSONObject agent = newAgent("2");
        AppDriver app = login(agent);
        app.click("publishSaleParent_main_fragment").settle(1500);
        assertEquals(ReleaseHouseActivity.class, app.current().getClass());
        app.type("et_price", "300").click("tv_submit").settle(500);
        assertEquals("请检查所有内容是否都已填写", ShadowToast.getTextOfLatestToast());
        assertTrue(mine(AppDriver.server(), agent).isEmpty());
    }

    @Test
    public void unverifiedAgentIsSentToVerificationNotToTheForm() throws Exception {
        JSONObject agent = newAgent("0");
        AppDriver app = login(agent);
        app.click("publishSaleParent_main_fragment").settle(800);
        assertFalse(app.current() instanceof ReleaseHouseActivity);
        assertTrue(app.shows("请提交认证信息"));
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")              // the request's page lists its header and comments below the bars
    public void verifiedAgentPublishesARentRequestFromTheManageScreenAndOpensItWithComments() throws Exception {
        JSONObject agent = verifiedAgent();
        AppDriver app = login(agent);
        // The Mine tab's manage screen with the request tabs and its publish button.
        app.click("tabLayout4").click("房源管理").settle(1000);
        assertEquals(ManagerHouseActivity.class, app.current().getClass());
        app.click("right_tv").click("qiuzu_ll").settle(1500);
        assertEquals(PublishRentSaleActivity.class, app.current().getClass());
        app.click("hpub_areaId");                                 // districts and subway lines
        app.row("朝阳区");
        app.click("望京");
        app.row("地铁");
        app.click("王府井").click("dialog_sure");
        app.click("hpub_jushiId");
        app.row("二居");
        app.type("hpub_priceId", "6000").type("hpub_intrId", "望京附近两居，近地铁")
                .type("hpub_nameId", "王先生").type("hpub_phoneId", "13912345678");
        app.click("house_publishId").settle(2500);

        JSONObject l = mine(AppDriver.server(), agent).getJSONObject(0);
        assertEquals("3013 6000 2 望京,王府井", l.getString("type") + " " + l.getString("price") + " "
                + l.getString("houseRoom") + " " + l.getString("location"));
        assertEquals("3 1", l.getString("trade") + " " + l.getString("priceUnit"));
        while (!(app.current() instanceof MainActivity)) app.back();
        app.click("tabLayout4").settle(1000);
        assertTrue(app.screen(), app.shows("求租 望京,王府井 二居 预算6000元/月"));   // its 房源动态 row
        app.click("求租 望京,王府井 二居 预算6000元/月").settle(1500);   // the row opens the request
        assertEquals(RentListDetailActivity.class, app.current().getClass());
        assertTrue(app.screen(), app.shows("望京附近两居，近地铁"));
        app.back();
        assertEquals(MainActivity.class, app.current().getClass());
        app.click("我的房源").settle(1000);                     // the Mine tab's list of what I published
        assertEquals(HouseManageActivity.class, app.current().getClass());
        ListView list = (ListView) app.find("public_listView");
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("望京,王府井 预算6000元/月 二居", text(row, R.id.title_tv) + " " + text(row, R.id.price_tv) + " " + text(row, R.id.address_tv));
        app.back().click("房源管理").click("求租").settle(1000);
        ((View) app.find("望京,王府井").getParent()).findViewById(R.id.item).performClick();   // the row's item view
        app.settle(1500);
        assertEquals(RentListDetailActivity.class, app.current().getClass());
        assertTrue(app.screen(), app.shows("望京附近两居，近地铁") && app.shows("xlv") && app.shows("commentEditText"));

        JSONObject friend = newAgent("1");                        // a friend's 好友动态 row opens it too
        agent.put("nick", "王经纪");
        ImStore.get().addFriend(friend.getString("accId"), agent.getString("accId"));
        app.logIn(friend, PWD);
        app.click("tabLayout4").click("好友动态").settle(1000);
        app.click("王经纪 发布了房源：求租 望京,王府井 二居 预算6000元/月").settle(1500);
        assertEquals(RentListDetailActivity.class, app.current().getClass());
        assertTrue(app.screen(), app.shows("望京附近两居，近地铁"));
    }

    @Test
    public void theDistrictShownFirstStaysPickedWhenTappedBeforeItsBusinessArea() throws Exception {
        AppDriver app = login(verifiedAgent());
        app.click("tabLayout4").click("房源管理").settle(1000);
        app.click("right_tv").click("qiugou_ll").settle(1500);
        app.click("hpub_areaId");
        app.row("东城区");                                       // focused from the start, tapped again
        app.click("东单");
        app.row("地铁");
        app.click("国贸").click("dialog_sure");
        assertEquals("东单,国贸", ((TextView) app.find("hpub_areaId")).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)             // real pictures: the proofs are decoded and compressed
    public void ownershipProofPhotosArePickedReturnedToTheFormAndStoredWithTheListing() throws Exception {
        JSONObject agent = verifiedAgent();
        DeviceGallery.takePhoto("proof-" + agent.getString("accId") + ".jpg", 320, 200);
        AppDriver app = login(agent);
        app.click("publishSaleParent_main_fragment").settle(1500);
        app.click("ll_district").click("西城区");                // a district needing ownership proof
        app.click("ll_prove").settle(800);
        assertEquals(ProveRealHouseActivity.class, app.current().getClass());
        proofPhoto(app, "ivPros");                                // front
        proofPhoto(app, "ivCons");                                // back
        app.click("nextButton").settle(800);
        assertTrue(app.find("tv_prove").isShown());              // the form has both proofs
        app.click("ll_project_name").type("area_etId", "西单").settle(800);
        app.row("西单华庭");                                     // the community, then its address
        app.row("西单华庭");
        fillRest(app, "西单华庭房本齐全");
        app.click("确定并下一项");
        app.type("et_price", "680");
        addPhoto(app, "c14-" + agent.getString("accId"));
        app.click("tv_submit").settle(4000);

        JSONObject l = mine(AppDriver.server(), agent).getJSONObject(0);
        assertEquals("西城区 西单华庭房本齐全", l.getString("cityArea") + " " + l.getString("title"));
        for (String proof : new String[]{"idCardFront", "houseProperty"}) {
            String url = l.getString(proof);
            assertTrue(proof + " " + url, url.startsWith(AppDriver.server().url() + "/files/proof" + l.getString("id")));
            byte[] jpeg = AppDriver.server().store.files.get(url.substring(url.lastIndexOf('/') + 1));
            assertEquals(0xff, jpeg[0] & 0xff);                    // a JPEG
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps a proof slot, asks for "上传照片" and picks the gallery's first photo. */
    private static void proofPhoto(AppDriver app, String slot) throws Exception {
        app.click(slot);
        if (!app.shows("上传照片")) app.click(slot);            // the first tap asked for the permissions
        app.row("上传照片");
        app.settle(1000);
        ((ViewGroup) app.find("gridview")).getChildAt(0).findViewById(R.id.click).performClick();
        app.settle(800);
    }

    /** The titles of the manage screen's sale or rent list, top first. */
    private static List<String> titles(AppDriver app, String type) {
        for (Fragment f : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof ManagerHouseFragment && type.equals(f.getArguments().getString("type"))) {
                return titles((ListView) f.getView().findViewById(R.id.public_listView));
            }
        }
        throw new IllegalStateException("no " + type + " list");
    }

    /** The titles of the rows the manage list holds, top first. */
    private static List<String> titles(AppDriver app) {
        return titles((ListView) app.find("public_listView"));
    }

    private static List<String> titles(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof ManagerHouse) titles.add(((ManagerHouse) adapter.getItem(i)).title);
        }
        return titles;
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
}
