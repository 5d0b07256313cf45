package com.evtavel.agent.houses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evtavel.agent.AppDriver;
import com.evtavel.agent.activity.house.HouseCalculater;
import com.evtavel.agent.activity.house.HouseDetailNormalActivity;
import com.evtavel.agent.activity.house.HouseListActivity;
import com.evtavel.agent.activity.house.HousePriceDetailsActivity;
import com.evtavel.agent.activity.community.ExploreAroundActivity;
import com.evtavel.agent.fragment.house.HouseMapFragment;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.evtavel.agent.bean.MapSearchEntity;
import com.evtavel.agent.bean.HouseListEntity;
import com.evtavel.agent.activity.house.HousePicsActivity;
import com.evtavel.agent.activity.house.OnSaleHouseActivity;
import com.evtavel.agent.activity.house.SearchHouseActivity;
import com.evtavel.agent.activity.house.SecondHouseDetailsActivity;
import com.evtavel.agent.activity.house_manage.RentListDetailActivity;
import com.evtavel.agent.view.HouseDetailFooter;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.evtavel.agent.activity.house.HouseCalculaterDetails;
import com.evtavel.agent.activity.house.SecondHouseActivity;
import com.evtavel.agent.activity.house.WholeRentHouseActivity;
import com.evtavel.server.ApiServer;
import com.evtavel.server.Listings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Houses through the app's screens, on listings an agent published,
 * at the location stand-in's default position (39.9087, 116.3975, 北京市).
 */
@RunWith(RobolectricTestRunner.class)
public class HouseJobsTest {

    private static final AtomicInteger PHONE = new AtomicInteger();

    private static String phone(String prefix) {
        return prefix + String.format("%07d", PHONE.incrementAndGet());
    }

    private AppDriver app;
    private JSONObject agent;

    /** A verified agent in Beijing (the one who publishes). */
    private JSONObject newAgent(String nick) {
        JSONObject u = AppDriver.server().store.newUser(phone("1386"), "pass1234", nick, "");
        u.put("city", "北京");
        u.put("cityId", "110100");
        u.put("idCard_verify", "2");
        return u;
    }

    /**
     * Puts a listing in the server's store as publishing keeps it (the form's fields, plus id,
     * owner, type code, state, photos and times). roomStr "3_2_1", acreage in ㎡, price in 万元 for
     * sales and 元/月 for rents.
     */
    private JSONObject listing(JSONObject owner, String trade, String communityId, String community,
                               String roomStr, String acreage, String price, String title) {
        ApiServer s = AppDriver.server();
        JSONObject l = new JSONObject(true);
        l.put("id", s.listings.newId());
        l.put("accId", owner.getString("accId"));
        l.put("trade", trade);
        l.put("houseType1", "3");
        l.put("houseType2", "301");
        l.put("communityId", communityId);
        l.put("community", community);
        l.put("roomStr", roomStr);
        l.put("acreage", acreage);
        l.put("price", price);
        l.put("title", title);
        l.put("describe", "业主诚心" + ("1".equals(trade) ? "出售" : "出租"));
        l.put("isShowPhone", "1");
        JSONArray pics = new JSONArray();
        for (int i = 1; i <= 2; i++) {
            String name = "house" + l.getString("id") + "-" + i + ".jpg";
            s.store.files.put(name, new byte[]{1, 2, 3});
            pics.add(s.url() + "/files/" + name);
        }
        l.put("pics", pics);
        l.put("img", pics.getString(0));
        l.put("state", 1);
        l.put("parentId", "");
        l.put("type", Listings.typeCode(trade, "3", "301", "1"));
        l.put("timeCreate", Listings.now());
        l.put("timeUpdate", Listings.now());
        l.put("refreshTime", System.currentTimeMillis() + PHONE.incrementAndGet());
        s.listings.put(l);
        return l;
    }

    /** A second agent logs in and opens the Community tab. */
    private void loginOnCommunityTab() throws Exception {
        JSONObject me = newAgent("看房人");
        app = new AppDriver().loginWithPassword(me.getString("mobile"), "pass1234");
        app.click("tabLayout2").settle(1500);
    }

    /** The "更多" of the Community tab's row with this title ("附近二手房", "附近租房"). */
    private void moreOf(String rowTitle) throws Exception {
        scrollTo(rowTitle);
        View left = app.find(rowTitle);
        View more = ((View) left.getParent()).findViewById(left.getResources()
                .getIdentifier("rightTextView", "id", left.getContext().getPackageName()));
        more.performClick();
        app.settle(2000);
    }

    /** Scrolls the screen's lists down, as a finger would, until this text shows. */
    private void scrollTo(String text) throws Exception {
        for (int step = 1; step < 12 && !app.shows(text); step++) {
            ListView list = firstList(app.current().getWindow().getDecorView());
            if (list == null || step >= list.getCount()) break;
            list.setSelection(step);
            app.settle(200);
        }
    }

    private static ListView firstList(View v) {
        if (v instanceof ListView && v.isShown()) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = firstList(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The titles of the rows of the lists on the screen, list by list. */
    private List<String> listedTitles() throws Exception {
        List<String> titles = new ArrayList<>();
        collectTitles(app.current().getWindow().getDecorView(), titles);
        return titles;
    }

    private static void collectTitles(View v, List<String> titles) throws Exception {
        if (v instanceof ListView) {
            ListView list = (ListView) v;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof HouseListEntity) titles.add(((HouseListEntity) item).title);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTitles(((ViewGroup) v).getChildAt(i), titles);
        }
    }

    /** Lets the app run until this shows (the machine may be slow), for at most 8 s. */
    private void waitFor(String idOrText) throws Exception {
        for (int i = 0; i < 40 && !app.shows(idOrText); i++) app.settle(200);
    }

    private String text(String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    // ---------------------------------------------------------------- browse

    @Test
    public void browseSaleListingsAndFilterByRooms() throws Exception {
        agent = newAgent("李经纪");
        listing(agent, "1", "20001", "南池子花园", "3_2_1", "98", "900", "南池子三居满五唯一");
        listing(agent, "1", "20002", "晨光家园", "2_1_1", "76", "620", "晨光家园两居近地铁");
        loginOnCommunityTab();
        moreOf("附近二手房");
        assertEquals(SecondHouseActivity.class, app.current().getClass());
        assertTrue(app.screen(), app.shows("南池子三居满五唯一"));
        assertTrue(app.shows("晨光家园两居近地铁"));
        assertTrue(app.shows("900万"));
        assertTrue(app.shows("91837元/㎡"));

        app.click("户型");
        app.row("三室").settle(700);
        assertTrue(app.screen(), app.shows("南池子三居满五唯一"));
        assertFalse(app.shows("晨光家园两居近地铁"));
    }

    @Test
    public void browseRentListingsAndAFilterThatMatchesNothing() throws Exception {
        agent = newAgent("赵经纪");
        listing(agent, "2", "20002", "晨光家园", "1_1_1", "45", "6500", "晨光家园一居整租");
        loginOnCommunityTab();
        moreOf("附近租房");
        assertEquals(WholeRentHouseActivity.class, app.current().getClass());
        assertTrue(app.screen(), app.shows("晨光家园一居整租"));
        assertTrue(app.shows("6500元/月"));

        app.click("户型");
        app.row("四室及以上").settle(700);
        assertFalse(app.screen(), app.shows("晨光家园一居整租"));
        assertTrue(app.shows("holder_empty_iv"));
    }

    @Test
    public void unitPriceMenuFiltersInYuanPerSquareMetre() throws Exception {
        agent = newAgent("卫经纪");
        listing(agent, "1", "20001", "南池子花园", "3_1_1", "100", "900", "南池子单价九万");
        listing(agent, "1", "20002", "晨光家园", "3_1_1", "100", "250", "晨光家园单价两万五");
        loginOnCommunityTab();
        moreOf("附近二手房");
        app.click("售价");
        // The left list starts on 单价 (s_price, 元/㎡); the custom range has no 万 there.
        app.row("3万元/㎡以下").settle(700);
        waitFor("晨光家园单价两万五");
        assertTrue(app.screen(), app.shows("晨光家园单价两万五"));
        assertFalse(app.shows("南池子单价九万"));
    }

    // ---------------------------------------------------------------- a rent listing's detail

    /** Opens the rent list from the Community tab and taps the listing with this title. */
    private void openRentDetail(String title) throws Exception {
        loginOnCommunityTab();
        moreOf("附近租房");
        app.row(title).settle(700);
        assertEquals(app.screen(), HouseDetailNormalActivity.class, app.current().getClass());
        waitFor("tv_footer_house_detail_nick");
    }

    @Test
    public void listingDetailShowsInfoPhotosPositionAndRecommendations() throws Exception {
        agent = newAgent("钱经纪");
        listing(agent, "2", "20001", "南池子花园", "2_1_1", "60", "7200", "南池子两居精装修");
        listing(agent, "2", "20001", "南池子花园", "1_1_1", "40", "5200", "南池子一居近故宫");
        openRentDetail("南池子两居精装修");
        assertEquals("7200元/月", text("housePrice_house_detail_room"));
        assertEquals("2室1厅1卫", text("houseType_house_detail_room"));
        assertEquals("60㎡", text("houseAcreage_house_detail_room"));
        assertEquals("南池子花园", text("tv_house_detail_community"));
        assertEquals("1/2", text("tv_house_detail_img_count"));
        assertTrue(app.screen(), app.shows("业主诚心出租"));
        // Recommendations: the other listing of the community.
        assertTrue(app.screen(), app.shows("南池子一居近故宫"));
    }

    @Test
    public void listingPhotosFullScreen() throws Exception {
        agent = newAgent("孙经纪");
        listing(agent, "2", "20002", "晨光家园", "2_1_1", "70", "8100", "晨光家园两居看图");
        openRentDetail("晨光家园两居看图");
        ViewGroup cover = (ViewGroup) app.find("vp_house_detail_cover");
        cover.getChildAt(0).performClick();
        app.settle(500);
        assertEquals(HousePicsActivity.class, app.current().getClass());
        assertEquals("1/2", text("picNum_house_pic_activity"));
        ((ViewPager) app.find("viewPager_house_pics_activity")).setCurrentItem(1);
        app.settle(300);
        assertEquals("2/2", text("picNum_house_pic_activity"));
        app.click("imgReturn_house_pics_activity");
        assertEquals(HouseDetailNormalActivity.class, app.current().getClass());
    }

    @Test
    public void contactTheAgentAndSeeTheirOtherListings() throws Exception {
        agent = newAgent("周经纪");
        listing(agent, "2", "20002", "晨光家园", "3_1_1", "90", "9900", "晨光家园三居找周经纪");
        listing(agent, "1", "20001", "南池子花园", "2_1_1", "66", "700", "周经纪的南池子两居");
        openRentDetail("晨光家园三居找周经纪");
        assertEquals("周经纪", text("tv_footer_house_detail_nick"));
        assertEquals("2", text("tv_footer_house_detail_num"));

        // Call and SMS go to the phone's apps with the agent's number.
        app.find("view_footer_house_detail_call").performClick();
        Intent dial = shadowOf(app.app()).peekNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + agent.getString("mobile"), dial.getDataString());
        app.settle(300);
        app.find("view_footer_house_detail_msg").performClick();
        Intent sms = shadowOf(app.app()).peekNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:" + agent.getString("mobile"), sms.getDataString());
        app.settle(300);

        // Chat opens the one-to-one session with the agent.
        app.click("view_footer_house_detail_chat");
        assertEquals(P2PMessageActivity.class, app.current().getClass());
        app.back();

        // The footer opens the agent's listings (house/user), rent first, then sale.
        View footer = app.find("tv_footer_house_detail_nick");
        while (!(footer instanceof HouseDetailFooter)) footer = (View) footer.getParent();
        footer.performClick();
        app.settle(1500);
        assertEquals(app.screen(), HouseListActivity.class, app.current().getClass());
        // Rent tab (trade 2) and sale tab (trade 1) each list the agent's listings of that trade.
        for (int i = 0; i < 40 && listedTitles().size() < 2; i++) app.settle(200);
        assertEquals(app.screen(), Arrays.asList("晨光家园三居找周经纪", "周经纪的南池子两居"), listedTitles());
    }

    // ---------------------------------------------------------------- a sale listing's detail

    /** Opens the sale list from the Community tab and taps the listing with this title. */
    private void openSaleDetail(String title) throws Exception {
        loginOnCommunityTab();
        moreOf("附近二手房");
        app.row(title).settle(700);
        assertEquals(app.screen(), SecondHouseDetailsActivity.class, app.current().getClass());
        waitFor("tv_footer_house_detail_nick");
    }

    @Test
    public void secondHandListingDetail() throws Exception {
        agent = newAgent("吴经纪");
        listing(agent, "1", "20002", "晨光家园", "3_2_2", "120", "1080", "晨光家园大三居南北通透");
        openSaleDetail("晨光家园大三居南北通透");
        assertTrue(app.screen(), app.shows("晨光家园大三居南北通透"));
        assertEquals("1080万", text("housePrice_second_house_details_activity"));
        assertTrue(app.screen(), app.shows("90000元/㎡"));
        assertEquals("3室2厅2卫", text("houseType_second_house_details_activity"));
        assertEquals("120㎡", text("jianZhuMianJi_second_house_activity"));
        assertEquals("吴经纪", text("tv_footer_house_detail_nick"));
    }

    @Test
    public void reportAListingOnce() throws Exception {
        agent = newAgent("冯经纪");
        listing(agent, "1", "20002", "晨光家园", "1_1_1", "50", "480", "晨光家园一居低价");
        openSaleDetail("晨光家园一居低价");
        app.click("jubaoParent_second_house_details_activity");
        app.click("juBaoJiaParent_dialog_second_house_detail");
        app.click("ok_dialog_second_house_detail");
        app.settle(800);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertEquals("(1)", text("tvJuBao_second_house_details_activity"));

        app.click("jubaoParent_second_house_details_activity");
        app.settle(800);
        assertEquals("您已举报过该房源！", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- one community's listings

    @Test
    public void searchByCommunityNameOpensItsListings() throws Exception {
        agent = newAgent("陈经纪");
        listing(agent, "1", "20001", "南池子花园", "2_1_1", "80", "720", "南池子两居搜索可见");
        listing(agent, "1", "20002", "晨光家园", "2_1_1", "80", "700", "晨光家园两居搜不到");
        loginOnCommunityTab();
        moreOf("附近二手房");
        app.click("search_house_parent");
        assertEquals(SearchHouseActivity.class, app.current().getClass());
        app.type("edtSearchHouse_search_house_activity", "南池");
        app.settle(1000);
        app.row("南池子花园").settle(700);
        assertEquals(app.screen(), OnSaleHouseActivity.class, app.current().getClass());
        assertTrue(app.screen(), app.shows("南池子两居搜索可见"));
        assertFalse(app.shows("晨光家园两居搜不到"));
    }

    @Test
    public void oneCommunitysListingsWithADropDownFilter() throws Exception {
        agent = newAgent("褚经纪");
        listing(agent, "1", "20006", "金融街融园", "2_1_1", "80", "700", "金融街两居待筛");
        listing(agent, "1", "20006", "金融街融园", "3_1_1", "100", "880", "金融街三居待筛");
        JSONObject me = newAgent("看房人");
        app = new AppDriver().loginWithPassword(me.getString("mobile"), "pass1234");
        app.start(new Intent(app.app(), OnSaleHouseActivity.class)
                .putExtra("type", "3001").putExtra("houseName", "金融街融园").putExtra("communityId", "20006")
                .putExtra("city", "北京").putExtra("noCommu", false));
        app.settle(1500);
        assertEquals(app.screen(), 2, rowsListed());
        assertTrue(app.shows("金融街三居待筛"));
        app.click("户型");
        app.row("三室").settle(700);
        for (int i = 0; i < 40 && rowsListed() != 1; i++) app.settle(200);
        assertEquals(app.screen(), 1, rowsListed());
        assertTrue(app.shows("金融街三居待筛"));
    }

    /** The rows of the screen's list (its adapter less the pull-to-refresh header and footer). */
    private int rowsListed() {
        ListView list = firstList(app.current().getWindow().getDecorView());
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    // ---------------------------------------------------------------- a rent request with comments

    @Test
    public void rentRequestDetailWithComments() throws Exception {
        agent = newAgent("蒋经纪");
        ApiServer s = AppDriver.server();
        JSONObject want = new JSONObject(true);
        want.put("id", s.listings.newId());
        want.put("accId", agent.getString("accId"));
        want.put("trade", "3");
        want.put("type", Listings.typeCode("3", "", "", ""));
        want.put("contacts", "蒋先生");
        want.put("roomStr", "两室");
        want.put("price", "6000");
        want.put("location", "东城区近地铁");
        want.put("describe", "求租两居，拎包入住");
        want.put("phone", agent.getString("mobile"));
        want.put("isShowPhone", "1");
        want.put("state", 1);
        want.put("parentId", "");
        want.put("pics", new JSONArray());
        want.put("timeCreate", Listings.now());
        want.put("timeUpdate", Listings.now());
        s.listings.put(want);

        JSONObject me = newAgent("看房人");
        app = new AppDriver().loginWithPassword(me.getString("mobile"), "pass1234");
        // As the publish list's row opens it: the row's type code as "trade".
        app.start(new Intent(app.app(), RentListDetailActivity.class).putExtra("id", want.getString("id"))
                .putExtra("trade", want.getString("type")).putExtra("authorAccid", agent.getString("accId"))
                .putExtra("isShare", false));
        waitFor("求租两居，拎包入住");
        assertEquals("求租详情", text("title_tv"));
        // The request's header (the list's header view) holds what house/info answered.
        assertEquals("蒋先生", fieldText("nameTv"));
        assertEquals("东城区近地铁", fieldText("diduanTv"));
        assertEquals("预算6000元/月", fieldText("yusuanTv"));
        assertEquals("求租两居，拎包入住", fieldText("miashuTv"));

        app.type("commentEditText", "还在找房吗");
        app.click("sendText");
        ListView comments = (ListView) app.find("xlv");
        for (int i = 0; i < 40 && commentRows(comments) == 0; i++) app.settle(200);
        assertEquals(1, commentRows(comments));
        View row = comments.getAdapter().getView(comments.getHeaderViewsCount(), null, comments);
        assertEquals("还在找房吗", ((TextView) row.findViewById(idOf("content_tv"))).getText().toString());

        // A long press on one's own comment offers to delete it.
        row.findViewById(idOf("item")).performLongClick();
        app.settle(300);
        app.click("sure_tv");
        for (int i = 0; i < 40 && commentRows(comments) == 1; i++) app.settle(200);
        assertEquals(0, commentRows(comments));
    }

    private int commentRows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private int idOf(String name) {
        return app.app().getResources().getIdentifier(name, "id", app.app().getPackageName());
    }

    private String fieldText(String name) throws Exception {
        return ((TextView) field(app.current(), name)).getText().toString();
    }

    // ---------------------------------------------------------------- the map

    @Test
    @SuppressWarnings("unchecked")
    public void findHousesOnTheMap() throws Exception {
        agent = newAgent("韩经纪");
        listing(agent, "1", "20001", "南池子花园", "2_1_1", "80", "800", "南池子两居上地图");
        listing(agent, "1", "20001", "南池子花园", "3_1_1", "100", "1000", "南池子三居上地图");
        loginOnCommunityTab();
        moreOf("附近二手房");
        app.click("house_to_mapId");
        app.settle(1500);
        HouseMapFragment map = null;
        for (Fragment f : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof HouseMapFragment && f.isVisible()) map = (HouseMapFragment) f;
        }
        assertTrue(app.screen(), map != null);
        // A finger moves the map a little: the fragment searches the box now shown.
        drag((View) field(map, "mMapView"), -40, 40);
        app.settle(1500);
        // The markers are the groups house/map/search computed for the map's box and zoom
        // (15.5: one per community, with its count and average).
        List<MapSearchEntity.DataBean> groups = (List<MapSearchEntity.DataBean>) field(map, "mData");
        List<?> markers = (List<?>) field(map, "mMarkerList");
        MapSearchEntity.DataBean here = null;
        for (MapSearchEntity.DataBean g : groups) {
            if ("南池子花园".equals(g.getName())) here = g;
        }
        assertTrue(com.alibaba.fastjson.JSON.toJSONString(groups) + " for " + pairs(field(map, "mRp"))
                + " map " + ((View) field(map, "mMapView")).getWidth() + "x" + ((View) field(map, "mMapView")).getHeight(), here != null);
        assertEquals(groups.size(), markers.size());
        int count = 0;
        for (JSONObject l : AppDriver.server().listings.all()) {
            if ("20001".equals(l.getString("communityId")) && "3001".equals(l.getString("type")) && l.getIntValue("state") == 1) count++;
        }
        assertEquals(count + "套", here.getCount());
        // By subway: the line picked is looked up on the map and its stations drawn, each with
        // the listings near it.
        app.click("subWayParent_map_house_list").settle(800);
        app.row("地铁1号线").settle(1500);
        List<BusLineResult.BusStation> stations = (List<BusLineResult.BusStation>) field(map, "mSubStationName");
        assertEquals("天安门东", stations.get(1).getTitle());
        assertEquals(4, ((List<?>) field(map, "mSubStationMarker")).size());
    }

    /** A finger drag across the view's middle by (dx, dy) pixels. */
    private void drag(View v, float dx, float dy) throws Exception {
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE,
                    x + dx * i / 5, y + dy * i / 5, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        app.settle(300);
    }

    /** A RequestParam's pairs, for a failure message. */
    private static String pairs(Object rp) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Object pr : (List<?>) field(rp, "params")) sb.append(field(pr, "key")).append('=').append(field(pr, "value")).append('&');
        return sb.toString();
    }

    private static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    @Test
    public void communityPriceTrend() throws Exception {
        agent = newAgent("杨经纪");
        listing(agent, "1", "20003", "东单北苑", "2_1_1", "50", "300", "东单北苑两居");
        listing(agent, "1", "20003", "东单北苑", "3_1_1", "100", "700", "东单北苑三居");
        JSONObject me = newAgent("看房人");
        app = new AppDriver().loginWithPassword(me.getString("mobile"), "pass1234");
        app.start(new Intent(app.app(), HousePriceDetailsActivity.class).putExtra("id", "20003"));
        app.settle(1500);
        // Average unit price of the month: (60000 + 70000) / 2; no month before, so no change.
        assertEquals("65000", text("xiaoQuJunJia_house_price_details_activity"));
        assertEquals("2", text("zaiShouFangYuan_house_price_details_activity"));
        assertEquals("0.00%", text("fangJiaPercent_house_price_details_activity"));
        // One chart tag per room count.
        ViewGroup tags = (ViewGroup) app.find("price_line_tags_house_price_details_activity");
        assertEquals(2, tags.getChildCount());
        assertEquals("2", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("3", ((TextView) tags.getChildAt(1)).getText().toString());
    }

    @Test
    public void exploreAroundAListing() throws Exception {
        agent = newAgent("朱经纪");
        listing(agent, "1", "20001", "南池子花园", "2_1_1", "80", "760", "南池子两居看周边");
        // Someone nearby who shared their position.
        JSONObject near = newAgent("附近的人甲");
        java.util.Map<String, String> p = new java.util.HashMap<>();
        p.put("accId", near.getString("accId"));
        p.put("lat", "39.9120");
        p.put("lon", "116.4030");
        AppDriver.server().call("GET", "user/location", p);

        openSaleDetail("南池子两居看周边");
        app.click("addressParent_second_house_details_activity");
        app.settle(1500);
        assertEquals(app.screen(), ExploreAroundActivity.class, app.current().getClass());
        assertTrue(app.screen(), app.shows("附近的人甲"));

        app.click("loupanParent_explore_around_activity");
        app.settle(1500);
        assertTrue(app.screen(), app.shows("南池子花园"));
    }

    // ---------------------------------------------------------------- mortgage calculator

    /** Opens the calculator as the sale detail's calculator button does. */
    private void openCalculator() throws Exception {
        app = new AppDriver();
        app.start(new Intent(app.app(), HouseCalculater.class));
    }

    /** Picks an entry of the calculator's bottom-sheet list (rates or years) by position. */
    private void pickInSheet(int position) throws Exception {
        ListView list = (ListView) app.find("com_listViewId");
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        app.settle(300);
    }

    /** What the result page shows of a value in yuan: 万元 to three places. */
    private static String wan(double yuan) {
        return String.format("%.3f", new BigDecimal(yuan).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() / 10000);
    }

    @Test
    public void mortgageEqualInstalmentsAndEqualPrincipal() throws Exception {
        openCalculator();
        app.type("calg_amountId", "100");
        app.click("calg_rate_ll");
        pickInSheet(0);                       // 17年1月1日基准利率: 公积金 3.25%
        app.click("calg_year_ll");
        pickInSheet(19);                      // 20年(240)期
        assertEquals("公积金贷款利率3.25%", text("cal_detailsId"));
        app.click("calculaterbutId");
        assertEquals(HouseCalculaterDetails.class, app.current().getClass());

        // Equal instalments: M = P·g·(1+g)^n / ((1+g)^n − 1), g the monthly rate (6 places).
        double p = 1000000, g = new BigDecimal(0.0325 / 12).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
        int n = 240;
        double r = Math.pow(1 + g, n), m = p * g * r / (r - 1);
        assertEquals("100", text("cald_tv1Id"));
        assertEquals("240月", text("cald_tv4Id"));
        assertEquals(wan(m * n), text("cald_tv2Id"));
        assertEquals(wan(m * n - p), text("cald_tv3Id"));
        ListView months = (ListView) app.find("cald_lvId");
        assertEquals(n + n / 12, months.getAdapter().getCount());

        // Equal principal (the other radio button reopens the result page): interest is charged
        // on the balance before each month's principal, g·P·(n+1)/2 in all.
        app.back();
        app.find("cal_rb02Id").performClick();
        app.settle(500);
        assertEquals(HouseCalculaterDetails.class, app.current().getClass());
        double interest = g * p * (n + 1) / 2;
        assertEquals(wan(interest), text("cald_tv3Id"));
        assertEquals(String.format("%.3f", (double) (int) (p + interest) / 10000), text("cald_tv2Id"));
    }

    @Test
    public void combinedLoanAddsBothLoans() throws Exception {
        openCalculator();
        app.click("组合贷款");
        app.type("calg_amountId", "50");
        app.type("cals_amountId", "80");
        app.click("calg_rate_ll");
        pickInSheet(0);                       // 公积金 3.25%
        app.click("cals_rate_ll");
        pickInSheet(0);                       // 商业 4.9%
        app.click("calg_year_ll");
        pickInSheet(9);                       // 10年(120)期
        app.click("calculaterbutId");
        assertEquals(HouseCalculaterDetails.class, app.current().getClass());

        int n = 120;
        double total = 0;
        for (double[] loan : new double[][]{{500000, 0.0325}, {800000, 0.049}}) {
            double g = new BigDecimal(loan[1] / 12).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            double r = Math.pow(1 + g, n);
            total += loan[0] * g * r / (r - 1) * n;
        }
        assertEquals("130", text("cald_tv1Id"));
        assertEquals(wan(total), text("cald_tv2Id"));
        assertEquals(wan(total - 1300000), text("cald_tv3Id"));
    }

    @Test
    public void calculatorRefusesMissingInput() throws Exception {
        openCalculator();
        app.click("calculaterbutId");
        assertEquals("公积金贷款金额不能空", ShadowToast.getTextOfLatestToast());
        app.type("calg_amountId", "100");
        app.click("calculaterbutId");
        assertEquals("公积金利率不能为空", ShadowToast.getTextOfLatestToast());
        app.click("calg_rate_ll");
        pickInSheet(0);
        app.click("calculaterbutId");
        assertEquals("贷款时间不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(HouseCalculater.class, app.current().getClass());
    }
}
