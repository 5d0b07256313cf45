/*
 * Part of the API server stand-in: the listings agents publish (for sale, for rent, shared-rent
 * rooms and rent / purchase requests), kept in memory per server. HouseRoutes writes them; the
 * browsing routes read them.
 *
 * A listing is a JSONObject holding the form fields as sent (strings), plus:
 *   id, accId (owner), type (type code, see typeCode), trade ("1" sale, "2" rent, "3" rent
 *   request, "4" purchase request), state (int: 1 listed, 0 taken down, 5 refused, 4 under
 *   review), pics (JSONArray of image URLs, cover first), img (the cover URL or ""), timeCreate /
 *   timeUpdate ("yyyy-MM-dd HH:mm"), refreshTime (millis of the last publish, edit or refresh),
 *   parentId (a shared-rent room: the id of its house; "" otherwise).
 */
package com.evtavel.server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class Listings {

    /** Listings by id, in publishing order. Guard with synchronized (this) when iterating. */
    public final Map<String, JSONObject> byId = new LinkedHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(50001);

    public synchronized String newId() {
        return String.valueOf(nextId.getAndIncrement());
    }

    public synchronized JSONObject get(String id) {
        return byId.get(id);
    }

    public synchronized void put(JSONObject listing) {
        byId.put(listing.getString("id"), listing);
    }

    /** Removes the listing and, for a shared-rent house, its rooms. */
    public synchronized void remove(String id) {
        byId.remove(id);
        byId.values().removeIf(l -> id.equals(l.getString("parentId")));
    }

    /** A copy of all listings, newest refresh first. */
    public synchronized List<JSONObject> all() {
        List<JSONObject> list = new ArrayList<>(byId.values());
        list.sort((a, b) -> Long.compare(b.getLongValue("refreshTime"), a.getLongValue("refreshTime")));
        return list;
    }

    /** The rooms of a shared-rent house, in the order they were added. */
    public synchronized List<JSONObject> rooms(String parentId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject l : byId.values()) {
            if (parentId.equals(l.getString("parentId"))) list.add(l);
        }
        return list;
    }

    /**
     * The type code the app's lists and edit screens switch on: shop 1001/1002, office 2011/2012,
     * residence 3001 (sale) / 3012 (whole rent) / 3022 (shared rent), villa 3041/3042, factory
     * 4011/4012, warehouse 4021/4022, land 4031/4032, rent request 3013, purchase request 3014.
     * The new form sends factory / warehouse / land as houseType1 "4" with the kind in houseType2.
     */
    public static String typeCode(String trade, String houseType1, String houseType2, String rentType) {
        if ("3".equals(trade)) return "3013";
        if ("4".equals(trade)) return "3014";
        boolean sale = "1".equals(trade);
        switch (houseType1 == null ? "" : houseType1) {
            case "1":
                return sale ? "1001" : "1002";
            case "2":
                return sale ? "2011" : "2012";
            case "401":
                return sale ? "4011" : "4012";
            case "402":
                return sale ? "4021" : "4022";
            case "403":
                return sale ? "4031" : "4032";
            case "4":
                return typeCode(trade, houseType2, null, rentType);
            default:
                if ("304".equals(houseType2)) return sale ? "3041" : "3042";
                if (sale) return "3001";
                return "2".equals(rentType) ? "3022" : "3012";
        }
    }

    /** The kind's name as the lists show it. */
    public static String kindName(String type) {
        switch (type) {
            case "1001":
            case "1002":
                return "商铺";
            case "2011":
            case "2012":
                return "写字楼";
            case "3041":
            case "3042":
                return "别墅";
            case "4011":
            case "4012":
                return "厂房";
            case "4021":
            case "4022":
                return "仓库";
            case "4031":
            case "4032":
                return "土地";
            case "3013":
                return "求租";
            case "3014":
                return "求购";
            default:
                return "住宅";
        }
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
