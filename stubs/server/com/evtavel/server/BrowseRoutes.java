/*
 * Part of the API server stand-in: browsing the listings agents published (ApiServer.listings,
 * written by HouseRoutes): lists with filters, paging and sorting, promoted owner listings, the
 * map and subway counts, a community's price trend, recommendations, details, collects, reports,
 * an agent's other listings, rent / purchase requests with their comments, and people nearby.
 * Kept in memory per server.
 */
package com.evtavel.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class BrowseRoutes {

    private static final Map<ApiServer, BrowseRoutes> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    /** How near (km) a listing must be to a subway station to count as "by the station". */
    static final double STATION_KM = 1.5;
    /** The recent visitors a detail shows. */
    static final int VISITORS = 8;

    private final ApiServer s;
    private final Store st;
    private final Listings ls;
    private final Communities cs;

    /** What each user collected: accId → "id" of listings / requests, in collecting order. */
    private final Map<String, Set<String>> collects = new ConcurrentHashMap<>();
    /** Reports per listing id: counts of the four kinds (1 false, 2 sold/let, 3 phone, 4 agent). */
    private final Map<String, int[]> reports = new ConcurrentHashMap<>();
    /** Who reported a listing: listing id → accIds. */
    private final Map<String, Set<String>> reporters = new ConcurrentHashMap<>();
    /** Views of a listing's detail: listing id → accId → time of the last view, oldest first. */
    private final Map<String, LinkedHashMap<String, String>> views = new ConcurrentHashMap<>();
    /** Comments on rent / purchase requests by cid: parentId, accId, content, replyAccId, time. */
    private final Map<String, JSONObject> comments = new LinkedHashMap<>();
    private final AtomicInteger nextCid = new AtomicInteger(90001);
    /** The last position each user asked from (user/location): accId → {lat, lon}. */
    private final Map<String, double[]> positions = new ConcurrentHashMap<>();

    private BrowseRoutes(ApiServer s) {
        this.s = s;
        this.st = s.store;
        this.ls = s.listings;
        this.cs = s.communities;
    }

    static void register(ApiServer s) {
        BrowseRoutes b = new BrowseRoutes(s);
        BY_SERVER.put(s, b);
        // The community tab's nearby sale / rent rows read the listed houses from here.
        s.communities.listings = b::feedRows;
        s.on("GET", "house/house", b::houseList);
        s.on("GET", "house/advertising", b::advertising);
        s.on("GET", "house/recom", b::recommend);
        s.on("GET", "house/user", b::userListings);
        s.on("GET", "house/map/search", b::mapSearch);
        s.on("GET", "house/map/subway", b::subwayCounts);
        s.on("GET", "housemap/secondcomm/detail", b::priceTrend);
        s.on("GET", "community/house/count", b::communityCounts);
        s.on("GET", "house/detail", b::detail);
        s.on("GET", "house/secondcomm/detail", b::secondDetail);
        s.on("GET", "house/info", b::requestDetail);
        s.on("POST", "common/collect", b::collect);
        s.on("DELETE", "common/collect", b::uncollect);
        s.on("POST", "house/report", b::report);
        s.on("GET", "user/location", b::nearbyPeople);
    }

    /**
     * Comments on listings / requests: MomentRoutes serves common/comment and hands the requests
     * with parentType "house" (HouseClient's) to this method.
     */
    static Object houseComment(ApiServer s, ApiServer.Req req) {
        BrowseRoutes b = BY_SERVER.get(s);
        if (b == null) throw new ApiServer.Fail(404, "no comments on listings here");
        switch (req.method) {
            case "GET":
                return b.commentList(req);
            case "POST":
                return b.postComment(req);
            default:
                return b.deleteComment(req);
        }
    }

    // ---------------------------------------------------------------- what is on show

    /** Listings on show: listed, not a shared-rent room, newest refresh first. */
    private List<JSONObject> onShow() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject l : ls.all()) {
            if (l.getIntValue("state") == 1 && nz(l.getString("parentId")).isEmpty()) list.add(l);
        }
        return list;
    }

    private List<JSONObject> feedRows() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject l : onShow()) {
            String trade = l.getString("trade");
            if (!"1".equals(trade) && !"2".equals(trade)) continue;
            JSONObject r = row(l);
            r.put("trade", trade);
            r.put("communityId", nz(l.getString("communityId")));
            double[] p = position(l);
            if (p != null) {
                r.put("lat", String.valueOf(p[0]));
                r.put("lon", String.valueOf(p[1]));
            }
            list.add(r);
        }
        return list;
    }

    // ---------------------------------------------------------------- lists

    private Object houseList(ApiServer.Req req) {
        List<JSONObject> found = filter(onShow(), req);
        JSONObject r = page(rows(found), req, 10);
        String communityId = req.get("communityId");
        if (!communityId.isEmpty()) r.put("communityInfo", communityInfo(communityId, req.get("type")));
        return r;
    }

    /**
     * Owner-direct listings (those published with a houseFrom). In the owner list (searchType
     * "owner") they are listed as found; otherwise one entry sums them up: their count, the newest
     * one's picture and place, and the price range.
     */
    private Object advertising(ApiServer.Req req) {
        List<JSONObject> owners = new ArrayList<>();
        for (JSONObject l : filter(onShow(), req)) {
            if (nz(l.getString("houseFrom")).isEmpty()) continue;
            if (!req.get("houseFrom").isEmpty() && !req.get("houseFrom").equals(l.getString("houseFrom"))) continue;
            owners.add(l);
        }
        if ("owner".equals(req.get("searchType"))) return page(rows(owners), req, 10);
        JSONArray data = new JSONArray();
        if (!owners.isEmpty()) {
            JSONObject first = owners.get(0);
            JSONObject sum = row(first);
            double lo = Double.MAX_VALUE, hi = 0, alo = Double.MAX_VALUE, ahi = 0;
            for (JSONObject l : owners) {
                lo = Math.min(lo, num(l.getString("price")));
                hi = Math.max(hi, num(l.getString("price")));
                alo = Math.min(alo, num(l.getString("acreage")));
                ahi = Math.max(ahi, num(l.getString("acreage")));
            }
            sum.put("title", "业主直" + ("1".equals(first.getString("trade")) ? "销" : "租") + "房源");
            sum.put("count", String.valueOf(owners.size()));
            sum.put("price", range(lo, hi));
            sum.put("acreage", range(alo, ahi));
            sum.put("houseFrom", first.getString("houseFrom"));
            data.add(sum);
        }
        JSONObject r = ApiServer.reply(200, "ok");
        r.put("data", data);
        return r;
    }

    /**
     * Listings like one (houseId): the same type, on show, not itself, matching the filters sent;
     * those of its community first, then the nearest.
     */
    private Object recommend(ApiServer.Req req) {
        JSONObject self = ls.get(req.get("houseId"));
        String communityId = req.get("communityId");
        double[] at = self == null ? point(req.get("lat"), req.get("lon")) : position(self);
        // The community orders the list here rather than narrowing it.
        ApiServer.Req like = new ApiServer.Req("GET", "house/recom");
        like.params.putAll(req.params);
        like.params.remove("communityId");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject l : filter(onShow(), like)) {
            if (l.getString("id").equals(req.get("houseId"))) continue;
            if (!req.get("cityId").isEmpty() && !req.get("cityId").equals(cityId(l))) continue;
            list.add(l);
        }
        list.sort(Comparator.comparingInt((JSONObject l) -> sameCommunity(l, communityId) ? 0 : 1)
                .thenComparingDouble(l -> distance(l, at)));
        return page(rows(list), req, 10).get("data");
    }

    /**
     * An agent's listings on show (userId), of a trade (1 sale, 2 rent) and optionally of the
     * kind of a type: both tabs send the type of the detail they came from ("3012"), so the kind
     * is its first two digits (30 homes, 20 offices, 10 shops, 40 land) and the trade picks the tab.
     */
    private Object userListings(ApiServer.Req req) {
        List<JSONObject> list = new ArrayList<>();
        String kind = req.get("type").length() >= 2 ? req.get("type").substring(0, 2) : "";
        for (JSONObject l : onShow()) {
            if (!req.get("userId").equals(l.getString("accId"))) continue;
            if (!req.get("trade").isEmpty() && !req.get("trade").equals(l.getString("trade"))) continue;
            if (!kind.isEmpty() && !nz(l.getString("type")).startsWith(kind)) continue;
            list.add(l);
        }
        return page(rows(list), req, 20).get("data");
    }

    /** The listings of one community by type, of a trade (1 sale, 2 rent). */
    private Object communityCounts(ApiServer.Req req) {
        Map<String, Integer> counts = new TreeMap<>();
        for (JSONObject l : onShow()) {
            if (!sameCommunity(l, req.get("communityId"))) continue;
            if (!req.get("trade").isEmpty() && !req.get("trade").equals(l.getString("trade"))) continue;
            counts.merge(l.getString("type"), 1, Integer::sum);
        }
        JSONArray data = new JSONArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JSONObject o = new JSONObject(true);
            o.put("id", e.getKey());
            o.put("typeName", Listings.kindName(e.getKey()) + ("1".equals(req.get("trade")) ? "出售" : "出租"));
            o.put("type", Integer.parseInt(e.getKey()));
            o.put("count", e.getValue());
            data.add(o);
        }
        JSONObject r = ApiServer.reply(200, "ok");
        r.put("data", data);
        return r;
    }

    // ---------------------------------------------------------------- filters

    /**
     * The listings the request's filters keep: type, city, district / business area, subway line
     * / station, distance from lat/lon (km), unit price (元/㎡), total price (万元), rent (元/月),
     * acreage (ranges "min_max" or "min,max", either side may be open), rooms (4 = four or more),
     * whole / shared rent, community, keyword.
     */
    private List<JSONObject> filter(List<JSONObject> all, ApiServer.Req req) {
        String type = req.get("type");
        JSONObject city = cs.city(req.get("cityId"), req.get("city"));
        String area = req.get("cityAreaId"), business = req.get("businessAreaId");
        double[] here = point(req.get("lat"), req.get("lon"));
        double km = num(req.get("distance"));
        List<double[]> stations = stations(req, city);
        String keyword = req.get("keyword").trim();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject l : all) {
            if (!type.isEmpty() && !type.equals(l.getString("type"))) continue;
            if (city != null && !city.getString("cityId").equals(cityId(l))) continue;
            if (!area.isEmpty() && !area.equals("0") && !area.equals(placeOf(l, "cityAreaId"))) continue;
            if (!business.isEmpty() && !business.equals("0") && !business.equals(placeOf(l, "businessAreaId"))) continue;
            if (here != null && km > 0 && distance(l, here) > km) continue;
            if (stations != null && !nearAny(l, stations)) continue;
            double price = num(l.getString("price")), acreage = num(l.getString("acreage"));
            if (!inRange(req.get("s_price"), acreage > 0 ? price * 10000 / acreage : -1)) continue;
            if (!inRange(req.get("s_price_total"), price)) continue;
            if (!inRange(req.get("r_price"), price)) continue;
            if (!inRange(req.get("acreage"), acreage)) continue;
            String rooms = req.get("house_room");
            if (!rooms.isEmpty() && !rooms.equals("0")) {
                int want = (int) num(rooms), has = rooms(l);
                if (want >= 4 ? has < 4 : has != want) continue;
            }
            String roomType = req.get("room_type");
            if (!roomType.isEmpty() && !roomType.equals("0")
                    && !roomType.equals("3022".equals(l.getString("type")) ? "2" : "1")) continue;
            if (!req.get("communityId").isEmpty() && !sameCommunity(l, req.get("communityId"))) continue;
            if (!keyword.isEmpty() && !(nz(l.getString("title")) + " " + nz(l.getString("community")) + " "
                    + nz(l.getString("address")) + " " + placeOf(l, "businessArea")).contains(keyword)) continue;
            list.add(l);
        }
        return list;
    }

    /** The chosen station's position, or all of the chosen line's; null when none is chosen. */
    private List<double[]> stations(ApiServer.Req req, JSONObject city) {
        String line = req.get("subwayLineId"), station = req.get("subwayStationId");
        if ((line.isEmpty() || line.equals("0")) && (station.isEmpty() || station.equals("0"))) return null;
        List<double[]> list = new ArrayList<>();
        for (JSONObject l : subwayLines(city)) {
            for (Object o : l.getJSONArray("subwayStation")) {
                JSONObject stn = (JSONObject) o;
                boolean chosen = !station.isEmpty() && !station.equals("0")
                        ? station.equals(stn.getString("subwayStationId")) : line.equals(l.getString("subwayLineId"));
                if (chosen) list.add(new double[]{stn.getDoubleValue("latitude"), stn.getDoubleValue("longitude")});
            }
        }
        return list;
    }

    /** The city's subway lines, as the filter options (house/filterdata) give them. */
    private List<JSONObject> subwayLines(JSONObject city) {
        List<JSONObject> list = new ArrayList<>();
        if (city == null) return list;
        Map<String, String> p = new HashMap<>();
        p.put("city", city.getString("city"));
        p.put("cityId", city.getString("cityId"));
        Object data = s.call("GET", "house/filterdata", p);
        if (!(data instanceof JSONObject) || ((JSONObject) data).getJSONArray("subway") == null) return list;
        for (Object o : ((JSONObject) data).getJSONArray("subway")) list.add((JSONObject) o);
        return list;
    }

    private boolean nearAny(JSONObject l, List<double[]> points) {
        for (double[] p : points) {
            if (distance(l, p) <= STATION_KM) return true;
        }
        return false;
    }

    /** Whether v lies in "min_max" / "min,max" (an open side is unbounded); an empty range keeps all. */
    static boolean inRange(String range, double v) {
        if (range == null || range.trim().isEmpty()) return true;
        String[] p = range.trim().split("[_,]", -1);
        double lo = p.length > 0 && !p[0].trim().isEmpty() ? num(p[0]) : Double.NEGATIVE_INFINITY;
        double hi = p.length > 1 && !p[1].trim().isEmpty() ? num(p[1]) : Double.POSITIVE_INFINITY;
        return v >= lo && v <= hi;
    }

    // ---------------------------------------------------------------- the map

    /**
     * Listings on the map: within the box sent, grouped by district (zoomed out, level below 12),
     * business area (below 14) or community, each group with its count, average price and centre.
     */
    private Object mapSearch(ApiServer.Req req) {
        double level = num(req.get("level"));
        String key = level < 12 ? "cityArea" : level < 14 ? "businessArea" : "community";
        double n = num(req.get("top_right_lat")), e = num(req.get("top_right_lon"));
        double south = num(req.get("bottom_left_lat")), w = num(req.get("bottom_left_lon"));
        boolean box = !req.get("top_right_lat").isEmpty() && n > south;
        Map<String, List<JSONObject>> groups = new LinkedHashMap<>();
        for (JSONObject l : filter(onShow(), req)) {
            double[] p = position(l);
            if (p == null) continue;
            if (box && (p[0] > n || p[0] < south || p[1] > e || p[1] < w)) continue;
            String id = placeOf(l, "community".equals(key) ? "communityId" : key + "Id");
            if (id.isEmpty()) id = "community".equals(key) ? nz(l.getString("community")) : "";
            if (id.isEmpty()) continue;
            groups.computeIfAbsent(id, k -> new ArrayList<>()).add(l);
        }
        JSONArray data = new JSONArray();
        for (Map.Entry<String, List<JSONObject>> g : groups.entrySet()) {
            double lat = 0, lon = 0, price = 0;
            for (JSONObject l : g.getValue()) {
                double[] p = position(l);
                lat += p[0];
                lon += p[1];
                price += num(l.getString("price"));
            }
            int count = g.getValue().size();
            JSONObject first = g.getValue().get(0);
            JSONObject o = new JSONObject(true);
            o.put("id", g.getKey());
            o.put("name", placeOf(first, key).isEmpty() ? nz(first.getString(key)) : placeOf(first, key));
            o.put("count", count + "套");
            o.put("price", priceText(first.getString("trade"), Math.round(price / count)));
            o.put("lat", lat / count);
            o.put("lon", lon / count);
            data.add(o);
        }
        JSONObject r = ApiServer.reply(200, "ok");
        r.put("level", req.get("level").isEmpty() ? "12" : req.get("level"));
        r.put("houseType1", 3);
        r.put("data", data);
        return r;
    }

    /** Listings near each station of a line: data keyed by station name → {count, subwayStationId}. */
    private Object subwayCounts(ApiServer.Req req) {
        JSONObject city = st.cityOf(cs, req);
        JSONObject data = new JSONObject(true);
        List<JSONObject> found = new ArrayList<>();
        ApiServer.Req all = new ApiServer.Req("GET", "house/map/subway");
        all.params.putAll(req.params);
        all.params.remove("subwayLineId");
        all.params.remove("subwayStationId");
        found.addAll(filter(onShow(), all));
        for (JSONObject line : subwayLines(city)) {
            if (!req.get("subwayLineId").equals(line.getString("subwayLineId"))) continue;
            for (Object o : line.getJSONArray("subwayStation")) {
                JSONObject stn = (JSONObject) o;
                double[] p = {stn.getDoubleValue("latitude"), stn.getDoubleValue("longitude")};
                int count = 0;
                for (JSONObject l : found) {
                    if (distance(l, p) <= STATION_KM) count++;
                }
                JSONObject c = new JSONObject(true);
                c.put("count", count);
                c.put("subwayStationId", stn.getString("subwayStationId"));
                data.put(stn.getString("subwayStation"), c);
            }
        }
        JSONObject r = ApiServer.reply(200, "ok");
        r.put("data", data);
        return r;
    }

    /**
     * A community's sale prices: the average unit price (元/㎡) of its sale listings by the month
     * they were published, per room count, the latest month's average and its change on the month
     * before, and the listings on sale.
     */
    private Object priceTrend(ApiServer.Req req) {
        String communityId = req.get("communityId");
        JSONObject c = cs.community(communityId);
        List<JSONObject> sales = new ArrayList<>();
        for (JSONObject l : onShow()) {
            if ("1".equals(l.getString("trade")) && sameCommunity(l, communityId)) sales.add(l);
        }
        JSONObject d = new JSONObject(true);
        d.put("communityId", communityId);
        d.put("community", c != null ? c.getString("name") : sales.isEmpty() ? "" : nz(sales.get(0).getString("community")));
        double[] p = c != null ? new double[]{c.getDoubleValue("lat"), c.getDoubleValue("lon")} : sales.isEmpty() ? null : position(sales.get(0));
        d.put("latitude", p == null ? 0 : p[0]);
        d.put("longitude", p == null ? 0 : p[1]);
        d.put("saleCount", sales.size());
        JSONObject trend = trend(sales);
        d.put("salePrice", trend);
        d.put("statusSalePrice", trend.getString("statusSalePrice"));
        d.put("statusSaleIncre", trend.getString("statusSaleIncre"));
        JSONArray house = new JSONArray();
        for (JSONObject l : sales) house.add(row(l));
        d.put("house", house);
        JSONObject r = ApiServer.reply(200, "ok");
        r.put("data", d);
        return r;
    }

    /** The price chart (ZheXianEntity) of sale listings: monthly average unit price per room count. */
    private static JSONObject trend(List<JSONObject> sales) {
        return trend(sales, false);
    }

    /**
     * The price chart (ZheXianEntity) of sale listings (monthly average unit price, 元/㎡, in the
     * statusSale* fields) or of rent listings (monthly average rent, 元/月, in statusRent*), per
     * room count.
     */
    private static JSONObject trend(List<JSONObject> listings, boolean rent) {
        List<JSONObject> sales = listings;
        TreeMap<String, List<Double>> byMonth = new TreeMap<>();
        TreeMap<Integer, TreeMap<String, List<Double>>> byRooms = new TreeMap<>();
        for (JSONObject l : sales) {
            double acreage = num(l.getString("acreage"));
            if (!rent && acreage <= 0) continue;
            double unit = rent ? num(l.getString("price")) : num(l.getString("price")) * 10000 / acreage;
            String month = nz(l.getString("timeCreate")).length() >= 7 ? l.getString("timeCreate").substring(0, 7) : "";
            byMonth.computeIfAbsent(month, k -> new ArrayList<>()).add(unit);
            byRooms.computeIfAbsent(rooms(l), k -> new TreeMap<>()).computeIfAbsent(month, k -> new ArrayList<>()).add(unit);
        }
        JSONObject z = new JSONObject(true);
        JSONArray months = new JSONArray();
        for (String m : byMonth.keySet()) months.add(m.length() == 7 ? Integer.parseInt(m.substring(5)) : 0);
        z.put("months", months);
        JSONArray prices = new JSONArray();
        JSONArray roomNames = new JSONArray();
        for (Map.Entry<Integer, TreeMap<String, List<Double>>> e : byRooms.entrySet()) {
            JSONObject price = new JSONObject(true);
            price.put("name", e.getKey() + "室");
            JSONArray points = new JSONArray();
            int min = Integer.MAX_VALUE, max = 0;
            for (Map.Entry<String, List<Double>> m : e.getValue().entrySet()) {
                int avg = (int) Math.round(avg(m.getValue()));
                JSONObject point = new JSONObject(true);
                point.put("date", m.getKey());
                point.put("price", avg);
                points.add(point);
                min = Math.min(min, avg);
                max = Math.max(max, avg);
            }
            price.put("data", points);
            price.put("minPrice", min);
            price.put("maxPrice", max);
            prices.add(price);
            roomNames.add(String.valueOf(e.getKey()));
        }
        z.put("price", prices);
        z.put("rooms", roomNames);
        List<List<Double>> monthly = new ArrayList<>(byMonth.values());
        double last = monthly.isEmpty() ? 0 : avg(monthly.get(monthly.size() - 1));
        double before = monthly.size() < 2 ? 0 : avg(monthly.get(monthly.size() - 2));
        String which = rent ? "Rent" : "Sale";
        z.put("status" + which + "Price", monthly.isEmpty() ? "" : String.valueOf(Math.round(last)));
        // The change in percent as a plain number ("-2.50"): the screens parse it and add the "%".
        z.put("status" + which + "Incre", before == 0 ? "0.00" : String.format("%.2f", (last - before) * 100 / before));
        List<Double> recent = new ArrayList<>();
        for (int i = Math.max(0, monthly.size() - 3); i < monthly.size(); i++) recent.addAll(monthly.get(i));
        if (!rent) z.put("priceSaleAvg3", recent.isEmpty() ? "" : String.valueOf(Math.round(avg(recent))));
        return z;
    }

    // ---------------------------------------------------------------- details

    /** A listing's detail (HouseDetailBean), as the caller sees it; each view is counted. */
    private Object detail(ApiServer.Req req) {
        JSONObject viewer = st.caller(req);
        JSONObject l = ls.get(req.get("id"));
        if (l == null) throw new ApiServer.Fail(300, "该房源已删除");
        JSONObject house = nz(l.getString("parentId")).isEmpty() ? l : ls.get(l.getString("parentId"));
        if (house == null) throw new ApiServer.Fail(300, "该房源已删除");
        seen(house, viewer.getString("accId"));
        JSONObject d = common(house, viewer.getString("accId"));
        JSONArray rooms = new JSONArray();
        for (JSONObject room : ls.rooms(house.getString("id"))) {
            JSONObject o = new JSONObject(true);
            o.put("id", room.getString("id"));
            o.put("parentId", house.getString("id"));
            o.put("name", nz(room.getString("roomType")).isEmpty() ? "房间" + (rooms.size() + 1) : room.getString("roomType"));
            o.put("acreage", unit(room.getString("acreage"), "㎡"));
            o.put("price", priceText("2", num(room.getString("price"))));
            o.put("sImg", pics(room));
            o.put("yImg", pics(room));
            rooms.add(o);
        }
        d.put("room", rooms);
        d.put("rentPrice", trend(communityListings(house, "2"), true));
        return d;
    }

    /** A sale listing's detail (SecondHouseDetailEntity). */
    private Object secondDetail(ApiServer.Req req) {
        String accId = st.caller(req).getString("accId");
        JSONObject l = ls.get(req.get("id"));
        JSONObject r = ApiServer.reply(200, "ok");
        // A listing that is gone comes back without a name: the screen reads that as deleted.
        if (l == null) {
            r.put("data", new JSONObject());
            return r;
        }
        seen(l, accId);
        JSONObject d = common(l, accId);
        d.put("communityId", (int) num(l.getString("communityId")));
        d.put("currentFloor", (int) num(l.getString("currentFloor")));
        d.put("totalFloor", (int) num(l.getString("totalFloor")));
        d.put("houseType2", (int) num(l.getString("houseType2")));
        d.put("isCollect", collected(accId, l.getString("id")) ? 1 : 0);
        d.put("latitude", num(d.getString("latitude")));
        d.put("longitude", num(d.getString("longitude")));
        d.put("floor", d.getString("currentFloor") + "/" + d.getString("totalFloor") + "层");
        if ("1".equals(l.getString("trade"))) {
            d.put("priceTotal", nz(l.getString("price")) + "万");
            d.put("priceUnit", unitPrice(l));
            d.put("salePrice", trend(communityListings(l, "1")));
        }
        r.put("data", d);
        return r;
    }

    /** The fields both detail screens read. */
    private JSONObject common(JSONObject l, String viewer) {
        String id = l.getString("id");
        JSONObject owner = st.users.get(l.getString("accId"));
        JSONObject d = new JSONObject(true);
        d.put("id", id);
        d.put("type", l.getString("type"));
        d.put("title", nz(l.getString("title")));
        d.put("name", nz(l.getString("community")));
        d.put("communityId", nz(l.getString("communityId")).isEmpty() ? "0" : l.getString("communityId"));
        d.put("roomStr", roomLabel(l.getString("roomStr")));
        d.put("houseRoom", String.valueOf(rooms(l)));
        d.put("price", priceOf(l));
        d.put("acreage", unit(l.getString("acreage"), "㎡"));
        d.put("address", address(l));
        d.put("position", address(l));
        double[] p = position(l);
        d.put("latitude", p == null ? "" : String.valueOf(p[0]));
        d.put("longitude", p == null ? "" : String.valueOf(p[1]));
        for (String k : new String[]{"houseType1", "houseType2", "buildYear", "buildingType", "paymentType",
                "propertyFee", "fitment", "faceTo", "hasInvoice", "currentFloor", "totalFloor", "houseNum", "describe"}) {
            d.put(k, HouseRoutes.optionName(k, nz(l.getString(k))));
        }
        d.put("cityId", cityId(l));
        d.put("city", placeOf(l, "city"));
        d.put("cityAreaId", placeOf(l, "cityAreaId"));
        d.put("cityArea", placeOf(l, "cityArea"));
        d.put("businessArea", placeOf(l, "businessArea"));
        d.put("isShowPhone", nz(l.getString("isShowPhone")).isEmpty() ? "1" : l.getString("isShowPhone"));
        d.put("webId", "");
        d.put("timeUpdate", nz(l.getString("timeUpdate")));
        // The footer's "已发布 N 套房源": the agent's listings on show.
        int mine = 0;
        for (JSONObject o : onShow()) {
            if (nz(l.getString("accId")).equals(o.getString("accId"))) mine++;
        }
        d.put("count", String.valueOf(mine));
        d.put("isCollect", collected(viewer, id) ? "1" : "0");
        d.put("isFriend", 0);
        d.put("nick", owner == null ? "" : nz(owner.getString("nick")));
        d.put("broker_name", owner == null ? "" : nz(owner.getString("nick")));
        d.put("icon", owner == null ? "" : nz(owner.getString("icon")));
        d.put("company", owner == null ? "" : nz(owner.getString("company")));
        d.put("phone", nz(l.getString("phone")).isEmpty() && owner != null ? nz(owner.getString("mobile")) : nz(l.getString("phone")));
        d.put("accId", nz(l.getString("accId")));
        d.put("tags", tagNames(l));
        String[] equipment = names(l, "equipment", "equipment");
        d.put("equipment", String.join(",", equipment));
        d.put("equipment_string", String.join("|", equipment));
        d.put("support", new JSONArray());
        d.put("service", new JSONArray());
        d.put("moments", new JSONArray());
        d.put("visits", visitors(id));
        d.put("r_count", reportCounts(id));
        d.put("houseFrom", nz(l.getString("houseFrom")));
        d.put("url", s.url() + "/v10/house/share?id=" + id);
        d.put("sImg", pics(l));
        d.put("yImg", pics(l));
        return d;
    }

    /** A rent / purchase request (HouseDetail) with its first comments. */
    private Object requestDetail(ApiServer.Req req) {
        JSONObject l = ls.get(req.get("id"));
        if (l == null) throw new ApiServer.Fail(300, "该信息已删除");
        String viewer = req.get("accId");
        JSONObject owner = st.users.get(l.getString("accId"));
        JSONObject d = new JSONObject(true);
        d.put("id", l.getString("id"));
        d.put("accId", l.getString("accId"));
        d.put("type", l.getString("type"));
        d.put("state", String.valueOf(l.getIntValue("state")));
        d.put("contacts", nz(l.getString("contacts")));
        d.put("houseRoom", nz(l.getString("roomStr")).isEmpty() ? nz(l.getString("houseRoom")) : l.getString("roomStr"));
        d.put("describe", nz(l.getString("describe")));
        d.put("info", nz(l.getString("location")));
        d.put("rentType", nz(l.getString("rentType")));
        d.put("cityAreaId", placeOf(l, "cityAreaId"));
        d.put("cityId", cityId(l));
        d.put("price", HouseRoutes.price(l));
        d.put("nick", owner == null ? "" : nz(owner.getString("nick")));
        d.put("icon", owner == null ? "" : nz(owner.getString("icon")));
        d.put("mobile", nz(l.getString("phone")));
        d.put("isShowPhone", nz(l.getString("isShowPhone")).isEmpty() ? (nz(l.getString("phone")).isEmpty() ? "0" : "1")
                : l.getString("isShowPhone"));
        d.put("timeCreate", nz(l.getString("timeCreate")));
        d.put("timeUpdate", nz(l.getString("timeUpdate")));
        d.put("isCollect", collected(viewer, l.getString("id")) ? "1" : "0");
        d.put("r_count", reportCounts(l.getString("id")));
        d.put("comment", comments(l.getString("id"), 1, 20));
        d.put("url", s.url() + "/v10/house/share?id=" + l.getString("id"));
        return d;
    }

    private synchronized void seen(JSONObject l, String accId) {
        LinkedHashMap<String, String> v = views.computeIfAbsent(l.getString("id"), k -> new LinkedHashMap<>());
        v.remove(accId);
        v.put(accId, Listings.now());
    }

    /** The latest visitors of a listing, newest first. */
    private synchronized JSONArray visitors(String id) {
        List<Map.Entry<String, String>> all = new ArrayList<>(views.getOrDefault(id, new LinkedHashMap<>()).entrySet());
        Collections.reverse(all);
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> e : all) {
            JSONObject u = st.users.get(e.getKey());
            if (u == null) continue;
            JSONObject o = new JSONObject(true);
            o.put("accId", e.getKey());
            o.put("nick", nz(u.getString("nick")));
            o.put("icon", nz(u.getString("icon")));
            o.put("timeUpdate", e.getValue());
            list.add(o);
            if (list.size() == VISITORS) break;
        }
        return list;
    }

    /** The listings on show of l's community (or l alone without one) of a trade (1 sale, 2 rent). */
    private List<JSONObject> communityListings(JSONObject l, String trade) {
        List<JSONObject> list = new ArrayList<>();
        String communityId = nz(l.getString("communityId"));
        for (JSONObject o : onShow()) {
            if (trade.equals(o.getString("trade")) && (communityId.isEmpty() ? o == l : sameCommunity(o, communityId))) list.add(o);
        }
        return list;
    }

    // ---------------------------------------------------------------- collect, report

    private Object collect(ApiServer.Req req) {
        JSONObject u = st.caller(req);
        String id = req.get("collectId");
        if (ls.get(id) == null) throw new ApiServer.Fail(300, "该房源已删除");
        if (!collects.computeIfAbsent(u.getString("accId"), k -> Collections.synchronizedSet(new LinkedHashSet<>())).add(id)) {
            throw new ApiServer.Fail(300, "已收藏");
        }
        return null;
    }

    private Object uncollect(ApiServer.Req req) {
        JSONObject u = st.caller(req);
        Set<String> mine = collects.get(u.getString("accId"));
        if (mine == null || !mine.remove(req.get("collectId"))) throw new ApiServer.Fail(300, "未收藏");
        return null;
    }

    private boolean collected(String accId, String id) {
        Set<String> mine = collects.get(accId);
        return mine != null && mine.contains(id);
    }

    /**
     * Without a type: whether the caller already reported the listing (exists "1" / "0"). With
     * types ("1|3"): the caller's report; each listing takes one report per account.
     */
    private synchronized Object report(ApiServer.Req req) {
        JSONObject u = st.caller(req);
        String id = req.get("id");
        if (ls.get(id) == null) throw new ApiServer.Fail(300, "该房源已删除");
        Set<String> who = reporters.computeIfAbsent(id, k -> new LinkedHashSet<>());
        JSONObject r = ApiServer.reply(200, "ok");
        if (req.get("type").isEmpty()) {
            r.put("exists", who.contains(u.getString("accId")) ? "1" : "0");
            return r;
        }
        if (who.contains(u.getString("accId"))) throw new ApiServer.Fail(300, "您已举报过该房源！");
        int[] counts = reports.computeIfAbsent(id, k -> new int[4]);
        for (String t : req.get("type").split("\\|")) {
            int k = (int) num(t);
            if (k < 1 || k > 4) throw new ApiServer.Fail(300, "举报类型错误");
            counts[k - 1]++;
        }
        who.add(u.getString("accId"));
        r.put("data", reportCounts(id));
        return r;
    }

    private JSONObject reportCounts(String id) {
        int[] c = reports.getOrDefault(id, new int[4]);
        JSONObject o = new JSONObject(true);
        o.put("hr_count", c[0]);
        o.put("rr_count", c[1]);
        o.put("pr_count", c[2]);
        o.put("ar_count", c[3]);
        o.put("count", c[0] + c[1] + c[2] + c[3]);
        return o;
    }

    // ---------------------------------------------------------------- comments on requests

    private Object commentList(ApiServer.Req req) {
        return comments(req.get("parentId"), req.getInt("pg", 1), req.getInt("ps", 20));
    }

    private synchronized JSONArray comments(String parentId, int pg, int ps) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : comments.values()) {
            if (parentId.equals(c.getString("parentId"))) list.add(shown(c));
        }
        return Communities.array(Communities.page(list, pg, ps));
    }

    /** A comment as the Comments bean reads it. */
    private JSONObject shown(JSONObject c) {
        JSONObject u = st.users.get(c.getString("accId"));
        JSONObject o = new JSONObject(true);
        o.put("cid", c.getString("cid"));
        o.put("accId", c.getString("accId"));
        o.put("nick", u == null ? "" : nz(u.getString("nick")));
        o.put("icon", u == null ? "" : nz(u.getString("icon")));
        o.put("content", c.getString("content"));
        o.put("timeUpdate", c.getString("timeUpdate"));
        JSONArray reply = new JSONArray();
        JSONObject to = st.users.get(c.getString("replyAccId"));
        if (to != null) {
            JSONObject r = new JSONObject(true);
            r.put("accId", to.getString("accId"));
            r.put("nick", nz(to.getString("nick")));
            r.put("icon", nz(to.getString("icon")));
            reply.add(r);
        }
        o.put("replyAccId", reply);
        return o;
    }

    private synchronized Object postComment(ApiServer.Req req) {
        JSONObject u = st.caller(req);
        String content = req.get("content").trim();
        if (content.isEmpty()) throw new ApiServer.Fail(300, "评论内容不能为空");
        if (ls.get(req.get("parentId")) == null) throw new ApiServer.Fail(300, "该信息已删除");
        JSONObject c = new JSONObject(true);
        c.put("cid", String.valueOf(nextCid.getAndIncrement()));
        c.put("parentId", req.get("parentId"));
        c.put("accId", u.getString("accId"));
        c.put("content", content);
        c.put("replyAccId", req.get("replyAccId"));
        c.put("timeUpdate", Listings.now());
        comments.put(c.getString("cid"), c);
        JSONObject d = new JSONObject(true);
        d.put("cid", c.getString("cid"));
        return d;
    }

    /**
     * Deletes a comment of the request parentId. The client sends no account here (it offers the
     * delete only on the user's own comments), so the comment is named by dcId and parentId.
     */
    private synchronized Object deleteComment(ApiServer.Req req) {
        JSONObject c = comments.get(req.get("dcId"));
        if (c == null || !c.getString("parentId").equals(req.get("parentId"))) throw new ApiServer.Fail(300, "评论不存在");
        if (!req.get("accId").isEmpty() && !req.get("accId").equals(c.getString("accId"))) {
            throw new ApiServer.Fail(300, "只能删除自己的评论");
        }
        comments.remove(req.get("dcId"));
        return null;
    }

    // ---------------------------------------------------------------- people nearby

    /**
     * Records where the caller is and answers the other users last seen within
     * Communities.NEAR_KM of there, nearest first, with their distance.
     */
    private Object nearbyPeople(ApiServer.Req req) {
        JSONObject me = st.caller(req);
        double[] here = point(req.get("lat"), req.get("lon"));
        if (here == null) throw new ApiServer.Fail(300, "缺少定位信息");
        positions.put(me.getString("accId"), here);
        List<Map.Entry<String, Double>> near = new ArrayList<>();
        for (Map.Entry<String, double[]> e : positions.entrySet()) {
            if (e.getKey().equals(me.getString("accId"))) continue;
            double km = Communities.km(e.getValue()[0], e.getValue()[1], here[0], here[1]);
            if (km <= Communities.NEAR_KM) near.add(Map.entry(e.getKey(), km));
        }
        near.sort(Map.Entry.comparingByValue());
        List<JSONObject> list = new ArrayList<>();
        for (Map.Entry<String, Double> e : near) {
            JSONObject u = st.users.get(e.getKey());
            if (u == null) continue;
            JSONObject o = Store.publicUser(u);
            double[] p = positions.get(e.getKey());
            o.put("lat", String.valueOf(p[0]));
            o.put("lon", String.valueOf(p[1]));
            o.put("dist", e.getValue() < 1 ? Math.round(e.getValue() * 1000) + "m" : String.format("%.1fkm", e.getValue()));
            o.put("name", nz(u.getString("nick")));
            o.put("alias", "");
            o.put("verify", "2".equals(u.getString("idCard_verify")) ? 1 : 0);
            list.add(o);
        }
        return Communities.array(Communities.page(list, req.getInt("pg", 1), req.getInt("ps", 20)));
    }

    // ---------------------------------------------------------------- rows and places

    private List<JSONObject> rows(List<JSONObject> listings) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject l : listings) list.add(row(l));
        return list;
    }

    /** A listing as the house lists read it (HouseListEntity). */
    private JSONObject row(JSONObject l) {
        String type = l.getString("type");
        JSONObject r = new JSONObject(true);
        r.put("id", l.getString("id"));
        r.put("parentId", nz(l.getString("parentId")));
        r.put("type", (int) num(type));
        r.put("title", nz(l.getString("title")));
        r.put("name", nz(l.getString("community")));
        r.put("community", nz(l.getString("community")));
        r.put("address", address(l));
        r.put("position", address(l));
        r.put("roomStr", roomLabel(l.getString("roomStr")));
        r.put("roomType", nz(l.getString("roomType")).isEmpty() ? roomLabel(l.getString("roomStr")) : l.getString("roomType"));
        r.put("acreage", unit(l.getString("acreage"), "㎡"));
        r.put("faceTo", HouseRoutes.optionName("faceTo", nz(l.getString("faceTo"))));
        r.put("fitment", HouseRoutes.optionName("fitment", nz(l.getString("fitment"))));
        r.put("houseType", Listings.kindName(type));
        r.put("houseType1", (int) num(l.getString("houseType1")));
        r.put("houseType2", nz(l.getString("houseType2")));
        r.put("buildingType", nz(l.getString("buildingType")));
        String tags = tagNames(l);
        r.put("tags", tags);
        r.put("firstTag", tags.isEmpty() ? "" : tags.split(",")[0]);
        r.put("img", nz(l.getString("img")));
        r.put("houseFrom", nz(l.getString("houseFrom")));
        r.put("count", String.valueOf(views.getOrDefault(l.getString("id"), new LinkedHashMap<>()).size()));
        if ("1".equals(l.getString("trade"))) {
            r.put("salePrice", nz(l.getString("price")).isEmpty() ? "" : l.getString("price") + "万");
            r.put("price", unitPrice(l));
        } else {
            r.put("salePrice", "");
            r.put("price", priceOf(l));
        }
        return r;
    }

    private JSONObject communityInfo(String communityId, String type) {
        JSONObject c = cs.community(communityId);
        List<JSONObject> here = new ArrayList<>();
        for (JSONObject l : onShow()) {
            if (sameCommunity(l, communityId) && (type.isEmpty() || type.equals(l.getString("type")))) here.add(l);
        }
        List<Double> units = new ArrayList<>();
        for (JSONObject l : here) {
            if ("1".equals(l.getString("trade")) && num(l.getString("acreage")) > 0) {
                units.add(num(l.getString("price")) * 10000 / num(l.getString("acreage")));
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("communityId", communityId);
        o.put("communityName", c != null ? c.getString("name") : here.isEmpty() ? "" : nz(here.get(0).getString("community")));
        o.put("address", c != null ? c.getString("address") : here.isEmpty() ? "" : address(here.get(0)));
        o.put("houseCount", String.valueOf(here.size()));
        o.put("priceAvg", units.isEmpty() ? "" : Math.round(avg(units)) + "元/㎡");
        return o;
    }

    /** The listing's own value for a place key, else its community's ("" when neither has one). */
    private String placeOf(JSONObject l, String key) {
        String own = l.getString(key);
        if (own != null && !own.isEmpty()) return own;
        if ("communityId".equals(key)) return "";
        JSONObject c = cs.community(nz(l.getString("communityId")));
        return c == null || c.getString(key) == null ? "" : c.getString(key);
    }

    private String cityId(JSONObject l) {
        String id = placeOf(l, "cityId");
        if (!id.isEmpty()) return id;
        JSONObject city = cs.city("", l.getString("city"));
        return city == null ? "" : city.getString("cityId");
    }

    private boolean sameCommunity(JSONObject l, String communityId) {
        return communityId != null && !communityId.isEmpty() && !communityId.equals("0")
                && communityId.equals(l.getString("communityId"));
    }

    /** Where the listing is: its latitude/longitude, else its community's; null when unknown. */
    private double[] position(JSONObject l) {
        double[] p = point(l.getString("latitude"), l.getString("longitude"));
        if (p != null) return p;
        JSONObject o = new JSONObject();
        o.put("communityId", l.getString("communityId"));
        o.put("community", l.getString("community"));
        return cs.position(o);
    }

    private double distance(JSONObject l, double[] at) {
        double[] p = position(l);
        if (p == null || at == null) return Double.MAX_VALUE;
        return Communities.km(p[0], p[1], at[0], at[1]);
    }

    private String address(JSONObject l) {
        String area = placeOf(l, "cityArea"), business = placeOf(l, "businessArea");
        String place = (area + " " + business).trim();
        String address = nz(l.getString("address"));
        if (address.isEmpty()) address = nz(l.getString("community"));
        return place.isEmpty() ? address : address.isEmpty() ? place : place + " " + address;
    }

    /** The names of the listing's tags (tagId "101,103") as the publish module lists them. */
    private String tagNames(JSONObject l) {
        return String.join(",", names(l, "tagId", "tags"));
    }

    /** The names of the ids in the listing's field, looked up in the publish module's list. */
    private String[] names(JSONObject l, String field, String listKey) {
        String ids = nz(l.getString(field));
        if (ids.isEmpty()) return new String[0];
        Map<String, String> p = new HashMap<>();
        p.put("type", l.getString("type"));
        Object module = s.call("GET", "house/publishModule", p);
        Map<String, String> byId = new HashMap<>();
        if (module instanceof JSONObject && ((JSONObject) module).getJSONArray(listKey) != null) {
            for (Object o : ((JSONObject) module).getJSONArray(listKey)) {
                byId.put(((JSONObject) o).getString("id"), ((JSONObject) o).getString("name"));
            }
        }
        List<String> names = new ArrayList<>();
        for (String id : ids.split("[,|]")) {
            String name = byId.getOrDefault(id.trim(), id.trim());
            if (!name.isEmpty()) names.add(name);
        }
        return names.toArray(new String[0]);
    }

    private static JSONArray pics(JSONObject l) {
        JSONArray pics = l.getJSONArray("pics");
        return pics == null ? new JSONArray() : new JSONArray(new ArrayList<>(pics));
    }

    /** The number of bedrooms: the first part of roomStr ("3_2_1" or "3室2厅"); 0 when unknown. */
    static int rooms(JSONObject l) {
        String r = nz(l.getString("roomStr"));
        StringBuilder digits = new StringBuilder();
        for (char ch : r.toCharArray()) {
            if (!Character.isDigit(ch)) break;
            digits.append(ch);
        }
        return digits.length() == 0 ? (int) num(l.getString("houseRoom")) : Integer.parseInt(digits.toString());
    }

    static String roomLabel(String roomStr) {
        return HouseRoutes.roomLabel(roomStr);
    }

    /** The unit price of a sale listing (price in 万元 over its acreage), e.g. "91837元/㎡". */
    private static String unitPrice(JSONObject l) {
        double acreage = num(l.getString("acreage"));
        if (acreage <= 0 || nz(l.getString("price")).isEmpty()) return "";
        return Math.round(num(l.getString("price")) * 10000 / acreage) + "元/㎡";
    }

    private static String priceText(String trade, double price) {
        return priceText(trade, price, null);
    }

    private static String priceText(String trade, double price, String priceUnit) {
        String p = price == Math.rint(price) ? String.valueOf((long) price) : String.valueOf(price);
        return "1".equals(trade) ? p + "万" : p + HouseRoutes.rentUnit(priceUnit);
    }

    /** The listing's price in its unit; a shared-rent house by its rooms' rents. */
    private String priceOf(JSONObject l) {
        String rooms = HouseRoutes.roomRents(ls, l);
        return rooms.isEmpty() ? priceText(l.getString("trade"), num(l.getString("price")), l.getString("priceUnit")) : rooms;
    }

    private static String range(double lo, double hi) {
        String a = lo == Math.rint(lo) ? String.valueOf((long) lo) : String.valueOf(lo);
        String b = hi == Math.rint(hi) ? String.valueOf((long) hi) : String.valueOf(hi);
        return a.equals(b) ? a : a + "-" + b;
    }

    private static String unit(String v, String unit) {
        return nz(v).isEmpty() ? "" : v + unit;
    }

    private static double[] point(String lat, String lon) {
        if (nz(lat).isEmpty() || nz(lon).isEmpty()) return null;
        try {
            double a = Double.parseDouble(lat), b = Double.parseDouble(lon);
            return a == 0 && b == 0 ? null : new double[]{a, b};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JSONObject page(List<JSONObject> rows, ApiServer.Req req, int defaultPs) {
        int pg = Math.max(1, req.getInt("pg", 1)), ps = Math.max(1, req.getInt("ps", defaultPs));
        JSONObject r = ApiServer.reply(200, "ok");
        r.put("data", Communities.array(Communities.page(rows, pg, ps)));
        r.put("isEnd", pg * ps >= rows.size() ? "1" : "0");
        return r;
    }

    private static double avg(List<Double> values) {
        double sum = 0;
        for (double v : values) sum += v;
        return values.isEmpty() ? 0 : sum / values.size();
    }

    static double num(String v) {
        try {
            return v == null || v.trim().isEmpty() ? 0 : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String nz(String v) {
        return v == null ? "" : v;
    }
}
