package com.evtavel.agent.houses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evtavel.agent.AppDriver;
import com.evtavel.agent.activity.house.HouseCalculater;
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
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Houses (JOBS.md part C, C15-C29) through the app's screens, on listings an agent published,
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
        u.put("city", "北京市");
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

    /** Taps the row of a shown list (ListView) that shows this text, as a finger would. */
    private void tapRow(String text) throws Exception {
        View v = app.find(text);
        View row = v;
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        app.settle(1500);
    }

    private String text(String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    // ---------------------------------------------------------------- C15 / C16 browse

    @Test
    public void c15_browseSaleListingsAndFilterByRooms() throws Exception {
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
        tapRow("三室");
        assertTrue(app.screen(), app.shows("南池子三居满五唯一"));
        assertFalse(app.shows("晨光家园两居近地铁"));
    }

    @Test
    public void c16_browseRentListingsAndAFilterThatMatchesNothing() throws Exception {
        agent = newAgent("赵经纪");
        listing(agent, "2", "20002", "晨光家园", "1_1_1", "45", "6500", "晨光家园一居整租");
        loginOnCommunityTab();
        moreOf("附近租房");
        assertEquals(WholeRentHouseActivity.class, app.current().getClass());
        assertTrue(app.screen(), app.shows("晨光家园一居整租"));
        assertTrue(app.shows("6500元/月"));

        app.click("户型");
        tapRow("四室及以上");
        assertFalse(app.screen(), app.shows("晨光家园一居整租"));
        assertTrue(app.shows("holder_empty_iv"));
    }

    // ---------------------------------------------------------------- C26 mortgage calculator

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
    public void c26_mortgageEqualInstalmentsAndEqualPrincipal() throws Exception {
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
    public void c26_combinedLoanAddsBothLoans() throws Exception {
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
    public void c26_calculatorRefusesMissingInput() throws Exception {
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
