/*
 * Part of the API server stand-in: publishing and managing listings (sale, rent, shared-rent
 * rooms, rent / purchase requests), the form's reference data (districts, communities, subway,
 * tags, filter options, inspection numbers) and uploaded listing photos. Listings live in
 * ApiServer.listings (see Listings).
 */
package com.evtavel.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.standin.ImStore;
import com.netease.nimlib.standin.MessageImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

class HouseRoutes {

    // ---------------------------------------------------------------- reference data
    // Districts (of Communities' reference data) whose listings need verifying: area id,
    // verifyType ("1" a housing-inspection number, "3" ownership proof photos). Others need none.
    private static final String[][] VERIFIED_AREAS = {{"110101", "1"}, {"110102", "3"}};

    // Housing-inspection numbers the registry knows: number, district id, community, building,
    // rooms, area.
    private static final Object[][] INSPECTIONS = {
            {"110101202600001", "110101", "南池子花园", "3号楼", "3_2_1", 98.5},
            {"110101202600002", "110101", "晨光家园", "1号楼", "2_1_1", 76.0},
    };

    // Publishing kinds: houseType1, name, houseType2 list (code, name), tags, equipment.
    private static final String[] TAGS_HOME = {"满五唯一", "近地铁", "南北通透", "精装修", "学区房"};
    private static final String[] TAGS_RENT = {"拎包入住", "近地铁", "随时看房", "押一付一", "独立卫生间"};
    private static final String[] TAGS_BIZ = {"可注册", "临街", "可分割", "带车位", "交通便利"};
    private static final String[] EQUIPMENT = {"床", "衣柜", "空调", "洗衣机", "冰箱", "热水器", "宽带", "暖气"};
    private static final String[] EQUIPMENT_BIZ = {"中央空调", "电梯", "停车位", "网络", "上下水"};

    // Filter options: name, type (the value house/house filters take).
    private static final String[][] DISTANCE = {{"1km", "1"}, {"2km", "2"}, {"3km", "3"}};
    /** Unit price in 元/㎡ (the menu's "单价", sent as s_price; its custom range has no 万). */
    private static final String[][] S_PRICE_HOUSE = {{"3万元/㎡以下", "0_30000"}, {"3-6万元/㎡", "30000_60000"}, {"6万元/㎡以上", "60000_"}};
    private static final String[][] S_PRICE_TOTAL = {{"200万以下", "0_200"}, {"200-500万", "200_500"}, {"500万以上", "500_"}};
    private static final String[][] R_PRICE_HOUSE = {{"3000元以下", "0_3000"}, {"3000-6000元", "3000_6000"}, {"6000元以上", "6000_"}};
    private static final String[][] S_PRICE_OFFICE = {{"500万以下", "0_500"}, {"500-1000万", "500_1000"}, {"1000万以上", "1000_"}};
    private static final String[][] R_PRICE_OFFICE = {{"1万元以下", "0_10000"}, {"1-3万元", "10000_30000"}, {"3万元以上", "30000_"}};
    private static final String[][] S_PRICE_SHOP = S_PRICE_OFFICE;
    private static final String[][] R_PRICE_SHOP = R_PRICE_OFFICE;
    private static final String[][] S_PRICE_VILLA = {{"1000万以下", "0_1000"}, {"1000-3000万", "1000_3000"}, {"3000万以上", "3000_"}};
    private static final String[][] R_PRICE_VILLA = {{"2万元以下", "0_20000"}, {"2万元以上", "20000_"}};
    private static final String[][] HOUSE_ROOM = {{"一室", "1"}, {"二室", "2"}, {"三室", "3"}, {"四室及以上", "4"}};
    private static final String[][] ROOM_TYPE = {{"整租", "1"}, {"合租", "2"}};
    private static final String[][] ACREAGE_HOUSE = {{"50㎡以下", "0_50"}, {"50-90㎡", "50_90"}, {"90-140㎡", "90_140"}, {"140㎡以上", "140_"}};
    private static final String[][] ACREAGE_OFFICE = {{"100㎡以下", "0_100"}, {"100-500㎡", "100_500"}, {"500㎡以上", "500_"}};
    private static final String[][] ACREAGE_SHOP = ACREAGE_OFFICE;
    private static final String[][] ACREAGE_VILLA = {{"300㎡以下", "0_300"}, {"300㎡以上", "300_"}};
    // The forms' option names by code (index): facing, fitment, payment.
    private static final String[] FACE_TO = {"", "东", "南", "西", "北", "南北", "东南", "西南", "东北", "西北", "东西"};
    private static final String[] FITMENT = {"", "毛坯", "简装", "", "精装", "", "遗留装修"};
    private static final String[] PAYMENT = {"", "押一付三", "押一付二", "押一付一", "", "", "", "", "", "半年付", "年付", "面议"};
    /** The IM account system notices come from (the app's manifest names it as sys_msg). */
    static final String SYSTEM_ACCOUNT = "evtsys";
    /** Setting: the listing reviewer refuses what is published, for this reason. */
    static final String REFUSE_PROPERTY = "api.house.refuse";
    /** Numbers the stored photos. */
    private static final AtomicInteger FILES = new AtomicInteger();
    /** Changes only when the reference data above changes. */
    private static final String REFERENCE_STAMP = "20261217";

    static void register(ApiServer s) {
        Store st = s.store;
        Listings ls = s.listings;
        // Cities, districts and communities, as the community pages serve them.
        Communities ref = s.communities;

        // -------------------------------------------------- publishing
        s.on("POST", "house/sale", req -> publish(s, req, "1"));
        s.on("POST", "house/rent", req -> publish(s, req, "2"));
        s.on("POST", "house/want", req -> publish(s, req, req.get("trade")));
        // A shared-rent room, added, edited or deleted before (or while) its house is published.
        ApiServer.Route roomRoute = req -> {
            JSONObject u = verifiedAgent(st, req);
            if ("delete".equals(req.get("operate"))) {
                JSONObject room = own(ls, u, req.get("roomId"));
                ls.remove(room.getString("id"));
                return roomForm(room);                          // the client reads "data" on every reply
            }
            JSONObject room = req.get("roomId").isEmpty() ? null : own(ls, u, req.get("roomId"));
            if (room == null) {
                if (req.get("acreage").isEmpty() || req.get("price").isEmpty()) throw new ApiServer.Fail(300, "信息不全，请添加！");
                room = new JSONObject(true);
                room.put("id", ls.newId());
                room.put("accId", u.getString("accId"));
                room.put("parentId", req.get("parentId").isEmpty() ? ls.newId() : req.get("parentId"));
                room.put("type", "3022");
                room.put("trade", "2");
                JSONObject house = ls.get(room.getString("parentId"));
                room.put("state", house == null ? 0 : house.getIntValue("state"));
                room.put("pics", new JSONArray());
                room.put("timeCreate", Listings.now());
            }
            for (String k : new String[]{"acreage", "price", "priceUnit", "roomType"}) {
                if (req.params.containsKey(k)) room.put(k, req.get(k));
            }
            room.put("pics", images(s, req, room.getJSONArray("pics"), "room" + room.getString("id")));
            room.put("img", room.getJSONArray("pics").isEmpty() ? "" : room.getJSONArray("pics").getString(0));
            room.put("timeUpdate", Listings.now());
            room.put("refreshTime", System.currentTimeMillis());
            ls.put(room);
            return roomForm(room);
        };
        s.on("POST", "house/tempdata", roomRoute);
        // The older form sends its rooms here too (action "first"), then the house (action "end").
        s.on("POST", "house/rents", req -> "first".equals(req.get("action")) ? roomRoute.handle(req) : publish(s, req, "2"));
        s.on("GET", "house/rentsDetail", req -> {
            st.caller(req);
            JSONArray list = new JSONArray();
            for (JSONObject room : ls.rooms(req.get("parentId"))) {
                JSONObject r = new JSONObject(true);
                r.put("roomId", room.getString("id"));
                r.put("parentId", room.getString("parentId"));
                r.put("roomType", room.getString("roomType"));
                r.put("price", room.getString("price"));
                r.put("priceUnit", room.getIntValue("priceUnit"));
                r.put("acreage", room.getString("acreage"));
                r.put("yImg", String.join(",", room.getJSONArray("pics").toJavaList(String.class)));
                list.add(r);
            }
            return list;
        });
        // The stored listing, as the edit forms read it (HouseReleasePo / UdpDataBean).
        s.on("GET", "house/reload", req -> {
            JSONObject u = st.caller(req);
            JSONObject l = own(ls, u, req.get("id"));
            JSONObject d = new JSONObject(true);
            d.putAll(l);
            d.remove("pics");
            String imgs = String.join(",", l.getJSONArray("pics").toJavaList(String.class));
            d.put("sImg", imgs);
            d.put("yImg", imgs);
            d.put("imgs", imgs);
            d.put("firstImg", l.getString("img"));
            d.put("verify", "true".equals(l.getString("verify")));
            d.put("verifyType", verifyType(l.getString("cityAreaId")));
            d.put("tags", tags(l.getString("tagId"), l.getString("type")));
            // The older rent forms show a rent's details as one line: price, unit, payment.
            if ("2".equals(l.getString("trade"))) {
                d.put("rDetail", (nz(l.getString("price")) + " " + rentUnit(l.getString("priceUnit")) + " "
                        + optionName("paymentType", nz(l.getString("paymentType")))).trim());
            }
            // Factory, warehouse, land: the new form's edit screen (it names parentId only for a
            // room) reads houseType1 "4" with the kind in houseType2, the older forms' the kind
            // in houseType1, whichever form published it.
            String kind = "4".equals(l.getString("houseType1")) ? l.getString("houseType2") : l.getString("houseType1");
            if (nz(kind).startsWith("40")) {
                boolean older = req.params.containsKey("parentId");
                d.put("houseType1", older ? kind : "4");
                d.put("houseType2", older ? "" : kind);
            }
            JSONArray rooms = new JSONArray();
            for (JSONObject room : ls.rooms(l.getString("id"))) rooms.add(roomForm(room));
            d.put("rentsDetail", rooms);
            return d;
        });
        s.on("GET", "house/share", req -> {
            JSONObject l = ls.get(req.get("id"));
            if (l == null || l.getIntValue("state") != 1) return new ApiServer.Page("<html><body><p>房源已下架</p></body></html>");
            StringBuilder html = new StringBuilder("<html><head><title>").append(esc(l.getString("title")))
                    .append("</title></head><body><h1>").append(esc(l.getString("title"))).append("</h1><p>")
                    .append(esc(price(l))).append(" · ").append(esc(l.getString("community"))).append("</p><p>")
                    .append(esc(l.getString("describe"))).append("</p>");
            for (Object pic : l.getJSONArray("pics")) html.append("<img src=\"").append(esc((String) pic)).append("\"/>");
            return new ApiServer.Page(html.append("</body></html>").toString());
        });

        // -------------------------------------------------- managing
        s.on("GET", "mine/publish", req -> {
            JSONObject u = st.caller(req);
            String who = req.get("fAccId").isEmpty() ? u.getString("accId") : req.get("fAccId");
            boolean mine = who.equals(u.getString("accId"));
            String kind = req.get("type");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject l : ls.all()) {
                if (!who.equals(l.getString("accId")) || isRoom(l)) continue;
                if (!mine && l.getIntValue("state") != 1) continue;
                String trade = l.getString("trade");
                if ("sale".equals(kind) && !"1".equals(trade)) continue;
                if ("rent".equals(kind) && !"2".equals(trade)) continue;
                rows.add(row(s, l));
            }
            return page(rows, req);
        });
        // trade: the manage screen's tab, as listings store it: 1 sale, 2 rent, 3 求租, 4 求购.
        s.on("GET", "house/manage", req -> {
            JSONObject u = st.caller(req);
            String trade = req.get("trade");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject l : ls.all()) {
                if (u.getString("accId").equals(l.getString("accId")) && !isRoom(l) && trade.equals(l.getString("trade"))) {
                    rows.add(row(s, l));
                }
            }
            return page(rows, req).getJSONArray("data");
        });
        s.on("PUT", "house/refresh", req -> {
            JSONObject l = own(ls, st.caller(req), req.get("id"));
            if (l.getIntValue("state") != 1) throw new ApiServer.Fail(300, "该房源是下架状态，不能刷新");
            touch(l);
            return null;
        });
        s.on("PUT", "house/up", req -> {
            JSONObject l = own(ls, st.caller(req), req.get("id"));
            // A listed one is taken down; any other is put up, a refused one back to the
            // reviewer (4, under review).
            int state = l.getIntValue("state") == 1 ? 0 : l.getIntValue("state") == 5 ? 4 : 1;
            setState(ls, l, state);
            if (state == 1) touch(l);
            JSONObject r = ApiServer.reply(200, state == 0 ? "已下架" : "已上架");
            r.put("state", String.valueOf(state));
            return r;
        });
        s.on("DELETE", "house/delete", req -> {
            JSONObject l = own(ls, st.caller(req), req.get("id"));
            ls.remove(l.getString("id"));
            return null;
        });

        // -------------------------------------------------- the form's reference data
        s.on("GET", "house/publishHeader", req -> {
            JSONObject r = ApiServer.reply(200, "ok");
            r.put("timestamp", REFERENCE_STAMP);
            if (!"timestamp".equals(req.get("opType"))) r.put("data", publishHeader());
            return r;
        });
        s.on("GET", "house/publishModule", req -> {
            String type = req.get("type");
            JSONObject d = new JSONObject(true);
            d.put("tags", tags(null, type));
            d.put("equipment", tagList(type.startsWith("1") || type.startsWith("2") || type.startsWith("4") ? EQUIPMENT_BIZ : EQUIPMENT, 200));
            return d;
        });
        s.on("GET", "house/searchcom", req -> {
            JSONObject city = ref.city(req.get("cityId"), req.get("city"));
            String key = req.get("keyword").trim();
            JSONArray list = new JSONArray();
            for (JSONObject c : ref.byId.values()) {
                if ((city == null || city.getString("cityId").equals(c.getString("cityId")))
                        && !key.isEmpty() && c.getString("name").contains(key)) {
                    list.add(community(c, req.get("houseType1")));
                }
            }
            return list;
        });
        s.on("GET", "house/hint", req -> {
            JSONObject c = ref.community(req.get("communityId"));
            if (c == null) throw new ApiServer.Fail(300, "小区不存在");
            JSONObject d = new JSONObject(true);
            d.put("cityId", c.getString("cityId"));
            d.put("city", c.getString("city"));
            d.put("cityAreaId", c.getString("cityAreaId"));
            d.put("cityArea", c.getString("cityArea"));
            d.put("businessAreaId", c.getString("businessAreaId"));
            d.put("businessArea", c.getString("businessArea"));
            d.put("communityId", c.getString("id"));
            d.put("community", c.getString("name"));
            d.put("address", c.getString("address"));
            d.put("latitude", c.getString("lat"));
            d.put("longitude", c.getString("lon"));
            return d;
        });
        // Communities near lat/lon ("1", nearest first), else the city's ("2").
        s.on("GET", "house/nearCommunity", req -> {
            List<JSONObject> near = new ArrayList<>();
            if (!req.get("lat").isEmpty() && !req.get("lon").isEmpty()) {
                near.addAll(ref.near(Double.parseDouble(req.get("lat")), Double.parseDouble(req.get("lon"))));
            }
            boolean nearby = !near.isEmpty();
            JSONObject city = ref.city(req.get("cityId"), req.get("city"));
            if (!nearby && city != null) near.addAll(ref.inCity(city.getString("cityId")));
            JSONArray list = new JSONArray();
            for (JSONObject c : near) list.add(community(c, req.get("houseType1")));
            JSONObject r = ApiServer.reply(200, "ok");
            r.put("data", list);
            r.put("dataType", nearby ? "1" : "2");
            return r;
        });
        s.on("POST", "house/verifyArea", req -> {
            JSONObject city = ref.city(req.get("cityId"), req.get("city"));
            JSONArray list = new JSONArray();
            if (city == null) return list;
            for (JSONObject a : ref.areasOf(city.getString("cityId"))) {
                String verifyType = verifyType(a.getString("cityAreaId"));
                JSONObject o = new JSONObject(true);
                o.put("id", a.getString("cityAreaId"));
                o.put("name", a.getString("cityArea"));
                o.put("verify", verifyType != null);
                o.put("verifyType", verifyType == null ? "0" : verifyType);
                list.add(o);
            }
            return list;
        });
        s.on("POST", "house/verifyHouse", req -> {
            for (Object[] n : INSPECTIONS) {
                if (n[0].equals(req.get("housingInspectionNum").trim())) {
                    JSONObject d = new JSONObject(true);
                    d.put("acreage", n[5]);
                    d.put("building", n[3]);
                    d.put("roomStr", n[4]);
                    d.put("community", n[2]);
                    for (JSONObject a : ref.areas) {
                        if (a.getString("cityAreaId").equals(n[1])) d.put("cityArea", a.getString("cityArea"));
                    }
                    return d;
                }
            }
            throw new ApiServer.Fail(300, "核验编码无效");
        });
        s.on("GET", "house/cityaerasubway", req -> {
            JSONObject d = new JSONObject(true);
            JSONObject city = st.cityOf(ref, req);
            d.put("timestamp", REFERENCE_STAMP);
            d.put("area", areas(ref, city));
            d.put("subway", subway(city));
            return d;
        });
        s.on("GET", "house/filterdata", req -> {
            JSONObject city = st.cityOf(ref, req);
            JSONObject d = new JSONObject(true);
            d.put("timestamp", REFERENCE_STAMP);
            d.put("area", areas(ref, city));
            d.put("subway", subway(city));
            d.put("distance", options(DISTANCE, true));
            d.put("s_price_house", options(S_PRICE_HOUSE, false));
            d.put("s_price_total_house", options(S_PRICE_TOTAL, false));
            d.put("r_price_house", options(R_PRICE_HOUSE, false));
            d.put("s_price_office", options(S_PRICE_OFFICE, false));
            d.put("r_price_office", options(R_PRICE_OFFICE, false));
            d.put("s_price_shop", options(S_PRICE_SHOP, false));
            d.put("r_price_shop", options(R_PRICE_SHOP, false));
            d.put("s_price_villa", options(S_PRICE_VILLA, false));
            d.put("r_price_villa", options(R_PRICE_VILLA, false));
            d.put("house_room", options(HOUSE_ROOM, true));
            d.put("room_type", options(ROOM_TYPE, true));
            d.put("acreage_house", options(ACREAGE_HOUSE, false));
            d.put("acreage_office", options(ACREAGE_OFFICE, false));
            d.put("acreage_shop", options(ACREAGE_SHOP, false));
            d.put("acreage_villa", options(ACREAGE_VILLA, false));
            return d;
        });
    }

    // ---------------------------------------------------------------- publishing

    /** Publishes a new listing, or saves an edit of the caller's own when id is sent. */
    private static Object publish(ApiServer s, ApiServer.Req req, String trade) {
        Listings ls = s.listings;
        JSONObject u = verifiedAgent(s.store, req);
        boolean want = "3".equals(trade) || "4".equals(trade);
        if (!want && !"1".equals(trade) && !"2".equals(trade)) throw new ApiServer.Fail(300, "发布类型错误");
        JSONObject l;
        if (!req.get("id").isEmpty()) {
            l = own(ls, u, req.get("id"));
        } else {
            l = new JSONObject(true);
            String parentId = req.get("parentId");
            l.put("id", "house/rents".equals(req.path) && !parentId.isEmpty() && ls.get(parentId) == null ? parentId : ls.newId());
            l.put("accId", u.getString("accId"));
            l.put("state", 1);
            l.put("pics", new JSONArray());
            l.put("timeCreate", Listings.now());
        }
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            switch (e.getKey()) {
                case "id": case "accId": case "access_token": case "imgs": case "delImg": case "imgType":
                case "firstImg": case "parentId":
                    break;
                case "salePrice":                   // the older shop-for-sale form's total price
                    l.put("price", e.getValue());
                    break;
                default:
                    l.put(e.getKey(), e.getValue());
            }
        }
        l.put("trade", trade);
        l.put("parentId", "");
        boolean shared = "house/rents".equals(req.path);
        if (shared) l.put("rentType", "2");
        // What every form requires; the forms check these too, with their own messages.
        if (!want && nz(l.getString("title")).trim().isEmpty()) {
            throw new ApiServer.Fail(300, "标题不能为空");
        }
        if (shared) {
            if (ls.rooms(l.getString("id")).isEmpty()) throw new ApiServer.Fail(300, "请添加合租房间");
        } else if (nz(l.getString("price")).trim().isEmpty()) {
            throw new ApiServer.Fail(300, want ? "预算不能为空" : "价格不能为空");
        }
        JSONArray pics = images(s, req, l.getJSONArray("pics"), "house" + l.getString("id"));
        if (!want && pics.isEmpty() && !shared) throw new ApiServer.Fail(300, "图片不能为空");
        l.put("pics", pics);
        l.put("img", pics.isEmpty() ? "" : pics.getString(0));
        for (String proof : new String[]{"idCardFront", "houseProperty", "businessLicense"}) {
            byte[] file = req.files.get(proof + "[]");
            if (file != null) l.put(proof, store(s, file, "proof" + l.getString("id") + "-" + proof));
        }
        l.put("type", Listings.typeCode(trade, l.getString("houseType1"), l.getString("houseType2"), l.getString("rentType")));
        touch(l);
        ls.put(l);
        // Its rooms go on the market with the house.
        for (JSONObject room : ls.rooms(l.getString("id"))) room.put("state", l.getIntValue("state"));
        // The reviewer's decision: with the setting, the listing is refused (state 5) and the
        // system account tells its agent why.
        String refusal = System.getProperty(REFUSE_PROPERTY, "");
        if (!want && !refusal.isEmpty()) {
            l.put("reason", refusal);
            setState(ls, l, 5);
            ImStore.get().putUserInfo(SYSTEM_ACCOUNT, "系统消息", "");
            ImStore.get().send(SYSTEM_ACCOUNT, new MessageImpl(u.getString("accId"), SessionTypeEnum.P2P, MsgTypeEnum.text,
                    "房源审核不通过,您发布的“" + l.getString("title") + "”未通过审核：" + refusal, 0));
        }
        JSONObject d = new JSONObject(true);
        d.put("id", l.getString("id"));
        d.put("type", l.getString("type"));
        return d;
    }

    /**
     * The listing's photo URLs after this request: the kept ones ("imgs" when sent, less
     * "delImg"), then the uploads (img[]). The cover goes first: "firstImg" when imgType is "1",
     * the first upload when it is "2".
     */
    private static JSONArray images(ApiServer s, ApiServer.Req req, JSONArray old, String prefix) {
        List<String> pics = new ArrayList<>(old.toJavaList(String.class));
        if (req.params.containsKey("imgs")) {
            pics.clear();
            for (String url : req.get("imgs").split(",")) if (!url.trim().isEmpty()) pics.add(url.trim());
        }
        pics.removeAll(Arrays.asList(req.get("delImg").split(",")));
        List<String> uploaded = new ArrayList<>();
        for (Map.Entry<String, byte[]> f : req.files.entrySet()) {
            if (f.getKey().equals("img[]") || f.getKey().startsWith("img[]#")) {
                uploaded.add(store(s, f.getValue(), prefix));
            }
        }
        String cover = "1".equals(req.get("imgType")) ? req.get("firstImg") : "2".equals(req.get("imgType")) && !uploaded.isEmpty() ? uploaded.get(0) : null;
        pics.addAll(uploaded);
        if (cover != null && pics.remove(cover)) pics.add(0, cover);
        return new JSONArray(new ArrayList<>(pics));
    }

    /** Keeps an uploaded file in the store and answers the URL it is served back at. */
    private static String store(ApiServer s, byte[] file, String prefix) {
        String name = prefix + "-" + FILES.incrementAndGet() + ".jpg";
        s.store.files.put(name, file);
        return s.url() + "/files/" + name;
    }

    private static JSONObject verifiedAgent(Store st, ApiServer.Req req) {
        JSONObject u = st.caller(req);
        if (!"2".equals(u.getString("idCard_verify"))) throw new ApiServer.Fail(300, "请先通过经纪人认证再发布房源");
        return u;
    }

    private static JSONObject own(Listings ls, JSONObject u, String id) {
        JSONObject l = ls.get(id);
        if (l == null) throw new ApiServer.Fail(300, "房源不存在或已删除");
        if (!u.getString("accId").equals(l.getString("accId"))) throw new ApiServer.Fail(300, "只能操作自己发布的房源");
        return l;
    }

    private static void touch(JSONObject l) {
        l.put("timeUpdate", Listings.now());
        l.put("refreshTime", System.currentTimeMillis());
    }

    private static void setState(Listings ls, JSONObject l, int state) {
        l.put("state", state);
        for (JSONObject room : ls.rooms(l.getString("id"))) room.put("state", state);
    }

    private static boolean isRoom(JSONObject l) {
        return l.getString("parentId") != null && !l.getString("parentId").isEmpty();
    }

    /** A shared-rent room as the form reads it back (HouseReleasePo). */
    private static JSONObject roomForm(JSONObject room) {
        JSONObject d = new JSONObject(true);
        d.put("roomId", room.getString("id"));
        d.put("parentId", room.getString("parentId"));
        d.put("roomType", room.getString("roomType"));
        d.put("price", room.getString("price"));
        d.put("priceUnit", room.getString("priceUnit"));
        d.put("acreage", room.getString("acreage"));
        d.put("sImg", String.join(",", room.getJSONArray("pics").toJavaList(String.class)));
        d.put("pics", new JSONArray());
        return d;
    }

    // ---------------------------------------------------------------- lists

    /** A row of "my listings" (ManagerHouse). */
    private static JSONObject row(ApiServer s, JSONObject l) {
        String type = l.getString("type");
        JSONObject r = new JSONObject(true);
        r.put("id", l.getString("id"));
        r.put("accId", l.getString("accId"));
        r.put("parentId", "");
        r.put("type", type);
        r.put("trade", l.getString("trade"));
        r.put("state", l.getIntValue("state"));
        r.put("reason", nz(l.getString("reason")));
        r.put("title", l.getString("title") == null ? Listings.kindName(type) + " " + nz(l.getString("roomStr")) : l.getString("title"));
        r.put("info", nz(l.getString("location")));
        r.put("houseRoom", nz(l.getString("roomStr")));
        r.put("roomStr", roomLabel(l.getString("roomStr")));
        String rooms = roomRents(s.listings, l);
        r.put("price", rooms.isEmpty() ? price(l) : rooms);
        r.put("houseType", Listings.kindName(type));
        r.put("name", nz(l.getString("community")));
        r.put("cityArea", nz(l.getString("cityArea")));
        r.put("businessArea", nz(l.getString("businessArea")));
        r.put("address", nz(l.getString("community")).isEmpty() ? nz(l.getString("address")) : l.getString("community"));
        String area = nz(l.getString("acreage")).isEmpty() ? nz(l.getString("practicalArea")) : l.getString("acreage");
        r.put("acreage", area.isEmpty() ? "" : area + "㎡");
        r.put("floor", nz(l.getString("currentFloor")).isEmpty() ? "" : l.getString("currentFloor") + "/" + nz(l.getString("totalFloor")) + "层");
        r.put("describe", nz(l.getString("describe")));
        r.put("img", nz(l.getString("img")));
        r.put("timeCreate", l.getString("timeCreate"));
        r.put("timeUpdate", l.getString("timeUpdate"));
        r.put("shareUrl", s.url() + "/v10/house/share?id=" + l.getString("id"));
        return r;
    }

    private static JSONObject page(List<JSONObject> rows, ApiServer.Req req) {
        int pg = Math.max(1, req.getInt("pg", 1)), ps = Math.max(1, req.getInt("ps", 15));
        int from = Math.min(rows.size(), (pg - 1) * ps), to = Math.min(rows.size(), pg * ps);
        JSONObject r = ApiServer.reply(200, "ok");
        r.put("data", new JSONArray(new ArrayList<>(rows.subList(from, to))));
        r.put("isEnd", to >= rows.size() ? "1" : "0");
        return r;
    }

    /** The proof a district's listings need (VERIFIED_AREAS' verifyType); null when none. */
    static String verifyType(String cityAreaId) {
        for (String[] v : VERIFIED_AREAS) if (v[0].equals(cityAreaId)) return v[1];
        return null;
    }

    /** "3_2_1" → "3室2厅1卫"; other text as it is. */
    static String roomLabel(String roomStr) {
        if (roomStr == null) return "";
        String[] p = roomStr.split("_");
        if (p.length != 3) return roomStr;
        return p[0] + "室" + p[1] + "厅" + p[2] + "卫";
    }

    /** The price as the lists show it: sales in 万元, rents in their unit, requests as a budget. */
    static String price(JSONObject l) {
        String p = nz(l.getString("price"));
        if (p.isEmpty()) return "";
        switch (nz(l.getString("trade"))) {
            case "1":
                return p + "万元";
            case "4":
                return "预算" + p + "万元";
            case "3":
                return "预算" + p + "元/月";
            default:
                return p + rentUnit(l.getString("priceUnit"));
        }
    }

    /** A rent's unit by the forms' priceUnit code (1 per month, 2 per ㎡ a day, 3 per ㎡ a month). */
    static String rentUnit(String priceUnit) {
        return "2".equals(priceUnit) ? "元/平米·天" : "3".equals(priceUnit) ? "元/平米·月" : "元/月";
    }

    /** A shared-rent house's price: its rooms' rents ("1800-2500元/月"); "" for other listings. */
    static String roomRents(Listings ls, JSONObject l) {
        if (!"2".equals(l.getString("rentType")) || !nz(l.getString("price")).isEmpty()) return "";
        double lo = Double.MAX_VALUE, hi = 0;
        for (JSONObject room : ls.rooms(l.getString("id"))) {
            double p = BrowseRoutes.num(room.getString("price"));
            lo = Math.min(lo, p);
            hi = Math.max(hi, p);
        }
        if (hi == 0) return "";
        String a = String.valueOf(Math.round(lo)), b = String.valueOf(Math.round(hi));
        return (a.equals(b) ? a : a + "-" + b) + "元/月";
    }

    /** The name the forms give an option code of faceTo, fitment or paymentType; other fields as sent. */
    static String optionName(String field, String code) {
        String[] names = "faceTo".equals(field) ? FACE_TO : "fitment".equals(field) ? FITMENT
                : "paymentType".equals(field) ? PAYMENT : null;
        int i = names == null || !code.matches("\\d+") ? 0 : Integer.parseInt(code);
        return i > 0 && i < names.length && !names[i].isEmpty() ? names[i] : code;
    }

    private static String nz(String v) {
        return v == null ? "" : v;
    }

    private static String esc(String v) {
        return nz(v).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- reference data helpers

    private static JSONObject community(JSONObject c, String houseType1) {
        JSONObject o = new JSONObject(true);
        o.put("id", c.getString("id"));
        o.put("name", c.getString("name"));
        o.put("houseType1", houseType1);
        return o;
    }

    /** The city's districts with their business areas, centred on their communities. */
    private static JSONArray areas(Communities ref, JSONObject city) {
        JSONArray list = new JSONArray();
        if (city == null) return list;
        for (JSONObject a : ref.areasOf(city.getString("cityId"))) {
            JSONObject o = new JSONObject(true);
            o.put("cityAreaId", Integer.parseInt(a.getString("cityAreaId")));
            o.put("cityArea", a.getString("cityArea"));
            double[] centre = centre(ref, "cityAreaId", a.getString("cityAreaId"));
            o.put("latitude", centre[0]);
            o.put("longitude", centre[1]);
            JSONArray business = new JSONArray();
            for (JSONObject b : ref.businessOf(a.getString("cityAreaId"))) {
                JSONObject bo = new JSONObject(true);
                bo.put("businessAreaId", Integer.parseInt(b.getString("businessAreaId")));
                bo.put("businessArea", b.getString("businessArea"));
                double[] bc = centre(ref, "businessAreaId", b.getString("businessAreaId"));
                bo.put("latitude", bc[0]);
                bo.put("longitude", bc[1]);
                business.add(bo);
            }
            o.put("businessArea", business);
            list.add(o);
        }
        return list;
    }

    /** The mean position of the communities whose key has this value (0,0 when none). */
    private static double[] centre(Communities ref, String key, String value) {
        double lat = 0, lon = 0;
        int n = 0;
        for (JSONObject c : ref.byId.values()) {
            if (value.equals(c.getString(key))) {
                lat += c.getDoubleValue("lat");
                lon += c.getDoubleValue("lon");
                n++;
            }
        }
        return n == 0 ? new double[]{0, 0} : new double[]{lat / n, lon / n};
    }

    /**
     * The city's subway lines, from the map's place list (the line search reads the same): line id
     * by list order, station id line id * 100 + its place on the line.
     */
    private static JSONArray subway(JSONObject city) {
        JSONArray list = new JSONArray();
        if (city == null) return list;
        int id = 0;
        for (List<PoiInfo> line : PoiSearch.subwayLines(city.getString("city")).values()) {
            id++;
            JSONObject o = new JSONObject(true);
            o.put("subwayLineId", id);
            o.put("subwayLine", line.get(0).name);
            JSONArray stations = new JSONArray();
            for (int i = 1; i < line.size(); i++) {
                JSONObject so = new JSONObject(true);
                so.put("subwayStationId", id * 100 + i);
                so.put("subwayStation", line.get(i).name);
                so.put("latitude", line.get(i).location.latitude);
                so.put("longitude", line.get(i).location.longitude);
                stations.add(so);
            }
            o.put("subwayStation", stations);
            list.add(o);
        }
        return list;
    }

    private static JSONArray options(String[][] options, boolean intType) {
        JSONArray list = new JSONArray();
        for (String[] op : options) {
            JSONObject o = new JSONObject(true);
            o.put("name", op[0]);
            o.put("type", intType ? (Object) Integer.parseInt(op[1]) : op[1]);
            list.add(o);
        }
        return list;
    }

    /** The labels of a kind (by type code); with tagIds ("1,3"), only those picked. */
    private static JSONArray tags(String tagIds, String type) {
        String[] names = type == null ? TAGS_HOME : type.startsWith("30") && type.endsWith("1") ? TAGS_HOME
                : type.startsWith("30") ? TAGS_RENT : TAGS_BIZ;
        int base = names == TAGS_HOME ? 100 : names == TAGS_RENT ? 120 : 140;
        JSONArray all = tagList(names, base);
        if (tagIds == null) return all;
        List<String> picked = Arrays.asList(tagIds.split(","));
        JSONArray list = new JSONArray();
        for (Object t : all) if (picked.contains(String.valueOf(((JSONObject) t).getIntValue("id")))) list.add(t);
        return list;
    }

    private static JSONArray tagList(String[] names, int base) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < names.length; i++) {
            JSONObject t = new JSONObject(true);
            t.put("id", base + i + 1);
            t.put("name", names[i]);
            list.add(t);
        }
        return list;
    }

    /** Residences for rent: whole (rentType 1) and shared (rentType 2), then villas. */
    private static final String[][] RESIDENCE_RENT = {{"整租", "301", "1"}, {"合租", "301", "2"}, {"别墅", "304"}};

    /** The publish header (HouseLists): per trade, per kind, the types with their tags. */
    private static JSONArray publishHeader() {
        Object[][] kinds = {
                {"住宅", "3", new String[][]{{"住宅", "301"}, {"别墅", "304"}}},
                {"写字楼", "2", new String[][]{{"纯写字楼", "201"}, {"商业综合体楼", "203"}, {"创意产业园", "207"}}},
                {"商铺", "1", new String[][]{{"住宅底商", "101"}, {"商业街商铺", "102"}, {"写字楼底商", "104"}, {"购物中心商铺", "105"}}},
                {"厂房", "401", new String[][]{{"厂房", ""}}},
                {"仓库", "402", new String[][]{{"仓库", ""}}},
                {"土地", "403", new String[][]{{"土地", ""}}},
        };
        JSONArray trades = new JSONArray();
        for (String trade : new String[]{"1", "2"}) {
            JSONArray groups = new JSONArray();
            for (Object[] k : kinds) {
                JSONArray types = new JSONArray();
                for (String[] t : "3".equals(k[1]) && "2".equals(trade) ? RESIDENCE_RENT : (String[][]) k[2]) {
                    String code = Listings.typeCode(trade, (String) k[1], t[1], t.length > 2 ? t[2] : "1");
                    JSONObject o = new JSONObject(true);
                    o.put("name", t[0]);
                    o.put("type", code);
                    o.put("houseType2", t[1]);
                    o.put("tags", tags(null, code));
                    o.put("equipment", tagList(code.startsWith("30") ? EQUIPMENT : EQUIPMENT_BIZ, 200));
                    types.add(o);
                }
                JSONObject g = new JSONObject(true);
                g.put("name", k[0]);
                g.put("houseType1", k[1]);
                g.put("data", types);
                groups.add(g);
            }
            JSONObject t = new JSONObject(true);
            t.put("trade", Integer.parseInt(trade));
            t.put("data", groups);
            trades.add(t);
        }
        return trades;
    }
}
