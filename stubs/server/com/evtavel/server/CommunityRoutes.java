/*
 * Part of the API server stand-in: communities — nearby, search, cities and districts, a
 * community's page and facts, joining and quitting (common/member, for any parent), members,
 * visitors and agents, services around a point, error reports, invite and short links. The state
 * is the server's Communities.
 */
package com.evtavel.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class CommunityRoutes {

    static void register(ApiServer s) {
        Store st = s.store;
        Communities cs = s.communities;

        // Nearby communities (with a keyword, those whose name or address holds it), nearest first;
        // without a position, the communities of the city named.
        s.on("GET", "community/getNear", req -> {
            st.caller(req);
            return Communities.array(rows(cs, req, around(cs, req)));
        });
        s.on("GET", "community/getNear/key", req -> {
            st.caller(req);
            return keyed(rows(cs, req, around(cs, req)));
        });
        // The caller's communities (or fAccId's): as an array when fAccId is sent, else keyed by id.
        s.on("GET", "community/collect/key", req -> {
            String accId = st.caller(req).getString("accId");
            String who = req.get("fAccId").isEmpty() ? accId : req.get("fAccId");
            List<JSONObject> list = new ArrayList<>();
            for (String id : cs.joined(who)) list.add(cs.row(cs.community(id), accId));
            list = Communities.page(list, req.getInt("pg", 1), req.getInt("ps", 20));
            return req.params.containsKey("fAccId") ? Communities.array(list) : keyed(list);
        });
        s.on("GET", "community/recommend", req -> {
            String accId = st.caller(req).getString("accId");
            JSONObject city = cs.city(req.get("cityId"), req.get("city"));
            List<JSONObject> list = new ArrayList<>();
            if (city != null) {
                for (JSONObject c : cs.inCity(city.getString("cityId"))) list.add(cs.row(c, accId));
            }
            // The busiest communities first.
            list.sort((a, b) -> Integer.compare(b.getIntValue("memCount"), a.getIntValue("memCount")));
            return Communities.array(Communities.page(list, req.getInt("pg", 1), req.getInt("ps", 20)));
        });
        // The feed rows of the Community tab: nearby sale / rent listings, or nearby moments.
        s.on("GET", "getnear/info", req -> {
            st.caller(req);
            double[] p = point(req);
            int pg = req.getInt("pg", 1), ps = req.getInt("ps", 20);
            List<JSONObject> items;
            if ("house".equals(req.get("parentType"))) {
                items = new ArrayList<>();
                for (JSONObject l : cs.listings.get()) {
                    if (req.get("trade").equals(l.getString("trade"))) items.add(l);
                }
            } else {
                items = cs.moments.get();
            }
            items = p == null ? new ArrayList<>() : cs.within(items, p[0], p[1], Communities.NEAR_KM);
            JSONObject r = ApiServer.reply(200, "ok");
            r.put("data", Communities.page(items, pg, ps));
            r.put("timestamp", stamp(req));
            return r;
        });
        s.on("GET", "community/search", req -> {
            st.caller(req);
            JSONObject city = cs.city(req.get("cityId"), req.get("city"));
            String key = req.get("keyword").trim();
            List<JSONObject> list = new ArrayList<>();
            if (city != null && !key.isEmpty()) {
                for (JSONObject c : cs.inCity(city.getString("cityId"))) {
                    if (c.getString("name").contains(key) || c.getString("address").contains(key)) list.add(place(c));
                }
            }
            return list;
        });
        s.on("GET", "house/cityArea", req -> {
            JSONObject city = cs.city(req.get("cityId"), req.get("city"));
            if (city == null) throw new ApiServer.Fail(300, "暂不支持该城市");
            return cs.areasOf(city.getString("cityId"));
        });
        s.on("GET", "house/cityBusiness", req -> cs.businessOf(req.get("areaId")));
        s.on("GET", "community/get", req -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : cs.byId.values()) {
                if (c.getString("cityAreaId").equals(req.get("cityAreaId"))
                        && c.getString("businessAreaId").equals(req.get("cityBusinessId"))) {
                    list.add(place(c));
                }
            }
            return list;
        });
        // All cities grouped by the first letter of their pinyin.
        s.on("GET", "house/allCitys", req -> {
            Map<String, JSONArray> groups = new java.util.TreeMap<>();
            for (JSONObject c : cs.cities) {
                JSONObject info = new JSONObject(true);
                info.put("cityId", c.getString("cityId"));
                info.put("cityName", c.getString("city"));
                groups.computeIfAbsent(c.getString("letter"), k -> new JSONArray()).add(info);
            }
            return lettered(groups, null);
        });
        // The provinces by letter, and the hot cities as their own group.
        s.on("GET", "house/allprovince", req -> {
            Map<String, JSONArray> groups = new java.util.TreeMap<>();
            JSONArray hot = new JSONArray();
            List<String> seen = new ArrayList<>();
            for (JSONObject c : cs.cities) {
                if (!seen.contains(c.getString("provinceId"))) {
                    seen.add(c.getString("provinceId"));
                    JSONObject p = new JSONObject(true);
                    p.put("id", c.getString("provinceId"));
                    p.put("name", c.getString("province"));
                    groups.computeIfAbsent(c.getString("provinceLetter"), k -> new JSONArray()).add(p);
                }
                if (c.getBooleanValue("hot")) {
                    JSONObject h = new JSONObject(true);
                    h.put("id", c.getString("cityId"));
                    h.put("name", c.getString("city"));
                    h.put("cityId", c.getString("cityId"));
                    h.put("city", c.getString("city"));
                    hot.add(h);
                }
            }
            return lettered(groups, hot);
        });
        // The city the user last browsed.
        s.on("PUT", "user/recently", req -> {
            JSONObject u = st.caller(req);
            u.put("recentCity", req.get("city"));
            u.put("recentCityId", req.get("cityId"));
            return null;
        });

        // A community's page: its facts, the caller's standing, recent visitors and the first page
        // of its moments under the tab asked for. Opening it counts as a visit.
        s.on("GET", "community/detail", req -> {
            String accId = st.caller(req).getString("accId");
            JSONObject c = cs.community(req.get("id"));
            if (c == null) throw new ApiServer.Fail(300, "社区不存在");
            cs.visit(c.getString("id"), accId);
            JSONObject d = cs.row(c, accId);
            JSONObject loc = new JSONObject(true);
            loc.put("lat", c.getDoubleValue("lat"));
            loc.put("lon", c.getDoubleValue("lon"));
            d.put("location", loc);
            d.put("isAgent", cs.isMember("community", c.getString("id"), accId) ? 1 : 0);
            d.put("hasGroup", cs.groups.getOrDefault(c.getString("id"), new ArrayList<>()).isEmpty() ? 0 : 1);
            d.put("shareUrl", shareUrl(c));
            List<JSONObject> visitors = new ArrayList<>();
            for (String v : cs.visitors(c.getString("id"))) {
                if (visitors.size() < 6 && cs.user(v) != null) visitors.add(cs.user(v));
            }
            d.put("visitors", visitors);
            String tag = req.get("tag").isEmpty() ? "全部" : req.get("tag");
            d.put("moments", Communities.page(cs.momentsOf("community", c.getString("id"), tag),
                    req.getInt("pg", 1), req.getInt("ps", 10)));
            JSONObject r = ApiServer.reply(200, "ok");
            r.put("data", d);
            r.put("timestamp", stamp(req));
            return r;
        });
        s.on("GET", "common/sort", req -> {
            List<JSONObject> list = new ArrayList<>();
            for (String sort : Communities.MOMENT_SORTS) {
                JSONObject o = new JSONObject(true);
                o.put("sort", sort);
                o.put("icon", "");
                list.add(o);
            }
            return list;
        });
        s.on("GET", "community/info", req -> {
            st.caller(req);
            JSONObject c = cs.community(req.get("id"));
            if (c == null) throw new ApiServer.Fail(300, "社区不存在");
            JSONObject row = cs.row(c, "");
            JSONObject info = new JSONObject(true);
            info.put("city", c.getString("city"));
            info.put("cityId", c.getIntValue("cityId"));
            info.put("name", c.getString("name"));
            info.put("icon", c.getString("icon"));
            info.put("intro", c.getString("intro"));
            info.put("nFirst", c.getString("nFirst"));
            info.put("approveMode", 0);
            info.put("joinMode", 0);
            info.put("publishMode", 0);
            // Price facts are shown when the community has prices on record.
            info.put("priceMode", c.getIntValue("salePrice") > 0 ? 1 : 0);
            info.put("memCount", row.getIntValue("memCount"));
            info.put("houseType1", c.getIntValue("houseType1"));
            List<JSONObject> list = new ArrayList<>();
            list.add(info);
            return list;
        });
        s.on("GET", "community/group", req -> {
            st.caller(req);
            List<JSONObject> all = cs.groups.getOrDefault(req.get("communityId"), new ArrayList<>());
            JSONObject r = ApiServer.reply(200, "ok");
            r.put("data", Communities.page(all, req.getInt("pg", 1), req.getInt("ps", 20)));
            r.put("timestamp", stamp(req));
            r.put("hasGroup", all.isEmpty() ? "0" : "1");
            return r;
        });

        // Members of a parent: join (POST), list (GET), change (PUT), remove or quit (DELETE).
        s.on("POST", "common/member", req -> {
            JSONObject u = st.caller(req);
            String accId = u.getString("accId");
            String type = req.get("parentType"), id = req.get("parentId");
            boolean community = "community".equals(Communities.parentKey(type, id).split(":")[0]);
            if (community && cs.community(id) == null) throw new ApiServer.Fail(300, "社区不存在");
            JSONObject r = ApiServer.reply(200, "ok");
            JSONObject m = cs.member(type, id, accId);
            if (m != null) {
                if (m.getIntValue("position") == -2) r.put("errorEng", "applied");
                return r;
            }
            if (community) {
                if (!"2".equals(u.getString("idCard_verify"))) throw new ApiServer.Fail(300, "审核通过才能加入社区");
                if (cs.joined(accId).size() >= Communities.MAX_JOINED) {
                    throw new ApiServer.Fail(520, "置业顾问最多只能加入" + Communities.MAX_JOINED + "个社区");
                }
            }
            // The first member of a parent with no members owns it.
            cs.join(type, id, accId, cs.members(type, id).isEmpty() && !community ? 2 : 0);
            return r;
        });
        s.on("GET", "common/member", req -> {
            st.caller(req);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject m : cs.members(req.get("parentType"), req.get("parentId"))) {
                if (!req.get("position").isEmpty() && req.getInt("position", 0) != m.getIntValue("position")) continue;
                if (req.get("position").isEmpty() && m.getIntValue("position") < 0) continue;
                if (!req.get("mute").isEmpty() && req.getInt("mute", 0) != m.getIntValue("mute")) continue;
                if (!req.get("muteType").isEmpty() && req.getInt("muteType", 0) != m.getIntValue("muteType")) continue;
                JSONObject user = cs.user(m.getString("accId"));
                if (user == null) continue;
                user.putAll(m);
                user.remove("timeJoin");
                list.add(user);
            }
            JSONObject r = ApiServer.reply(200, "ok");
            r.put("data", Communities.page(list, req.getInt("pg", 1), req.getInt("ps", 20)));
            if ("1".equals(req.get("needCount"))) r.put("memCount", String.valueOf(list.size()));
            return r;
        });
        s.on("PUT", "common/member", req -> {
            String accId = st.caller(req).getString("accId");
            String type = req.get("parentType"), id = req.get("parentId");
            JSONObject me = cs.member(type, id, accId);
            for (String who : req.get("fAccIds").split(",")) {
                JSONObject m = cs.member(type, id, who.trim());
                if (m == null) throw new ApiServer.Fail(300, "该用户不是成员");
                boolean self = who.trim().equals(accId);
                boolean manager = me != null && me.getIntValue("position") >= 1
                        && me.getIntValue("position") > m.getIntValue("position");
                if (!manager && !(self && req.get("position").isEmpty() && req.get("mute").isEmpty())) {
                    throw new ApiServer.Fail(300, "没有权限");
                }
                for (String k : new String[]{"position", "state", "mute", "muteType"}) {
                    if (!req.get(k).isEmpty()) m.put(k, req.getInt(k, 0));
                }
                if (req.params.containsKey("alias")) m.put("alias", req.get("alias"));
            }
            return null;
        });
        s.on("DELETE", "common/member", req -> {
            String accId = st.caller(req).getString("accId");
            String type = req.get("parentType"), id = req.get("parentId");
            JSONObject me = cs.member(type, id, accId);
            String ids = req.get("fAccIds").isEmpty() ? accId : req.get("fAccIds");
            for (String who : ids.split(",")) {
                JSONObject m = cs.member(type, id, who.trim());
                if (m == null) throw new ApiServer.Fail(300, "不是成员");
                boolean self = who.trim().equals(accId);
                if (!self && (me == null || me.getIntValue("position") <= m.getIntValue("position"))) {
                    throw new ApiServer.Fail(300, "没有权限");
                }
                cs.leave(type, id, who.trim());
            }
            return null;
        });

        // Visitors of a community (the latest first); for "houseindex", the visitors of all
        // communities of the city.
        s.on("GET", "common/visit", req -> {
            st.caller(req);
            List<String> ids = new ArrayList<>();
            if ("houseindex".equals(req.get("visitType"))) {
                JSONObject city = cs.city("", req.get("city"));
                if (city != null) {
                    for (JSONObject c : cs.inCity(city.getString("cityId"))) {
                        for (String v : cs.visitors(c.getString("id"))) if (!ids.contains(v)) ids.add(v);
                    }
                }
            } else {
                ids.addAll(cs.visitors(req.get("visitId")));
            }
            List<JSONObject> list = new ArrayList<>();
            for (String v : ids) if (cs.user(v) != null) list.add(cs.user(v));
            JSONObject r = ApiServer.reply(200, "ok");
            r.put("data", Communities.page(list, req.getInt("pg", 1), req.getInt("ps", 20)));
            r.put("timestamp", stamp(req));
            return r;
        });
        // The agents serving a community (its members) and the caller's standing (20 joined, 0 not).
        s.on("GET", "community/agent", req -> {
            String accId = st.caller(req).getString("accId");
            String id = req.get("communityId");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject m : cs.members("community", id)) {
                JSONObject u = cs.user(m.getString("accId"));
                if (m.getIntValue("position") < 0 || u == null) continue;
                int count = 0;                              // the agent's listings on show
                for (JSONObject l : s.listings.all()) {
                    if (u.getString("accId").equals(l.getString("accId")) && l.getIntValue("state") == 1
                            && (l.getString("parentId") == null || l.getString("parentId").isEmpty())) count++;
                }
                u.put("count", String.valueOf(count));
                list.add(u);
            }
            JSONObject r = ApiServer.reply(200, "ok");
            r.put("data", Communities.page(list, req.getInt("pg", 1), req.getInt("ps", 20)));
            r.put("timestamp", stamp(req));
            r.put("memState", cs.isMember("community", id, accId) ? "20" : "0");
            return r;
        });
        s.on("GET", "service/sort", req -> {
            List<JSONObject> list = new ArrayList<>();
            for (String line : Communities.SERVICE_SORTS.split("\n")) {
                String[] f = line.split("\\|");
                JSONObject o = new JSONObject(true);
                o.put("sort", f[0]);
                o.put("intro", f[1]);
                o.put("icon", "");
                o.put("iconNormal", "");
                o.put("iconSelected", "");
                list.add(o);
            }
            return list;
        });
        // Service moments of a sort within distance km of the point.
        s.on("GET", "service/map", req -> {
            st.caller(req);
            double[] p = point(req);
            List<JSONObject> list = new ArrayList<>();
            if (p != null) {
                for (JSONObject m : cs.within(cs.moments.get(), p[0], p[1], req.getInt("distance", 5))) {
                    if (!"service".equals(m.getString("parentType"))) continue;
                    if (req.get("sort").isEmpty() || req.get("sort").equals(m.getString("sort"))) list.add(m);
                }
            }
            return list;
        });
        // The agents of the communities near the point, each placed at their community.
        s.on("GET", "community/agent/map", req -> {
            st.caller(req);
            double[] p = point(req);
            List<JSONObject> list = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            if (p != null) {
                for (JSONObject c : cs.near(p[0], p[1])) {
                    for (JSONObject m : cs.members("community", c.getString("id"))) {
                        JSONObject u = cs.user(m.getString("accId"));
                        if (u == null || m.getIntValue("position") < 0 || seen.contains(m.getString("accId"))) continue;
                        seen.add(m.getString("accId"));
                        JSONObject a = new JSONObject(true);
                        a.put("accId", u.getString("accId"));
                        a.put("icon", u.getString("icon"));
                        a.put("nick", u.getString("nick"));
                        a.put("gender", "2".equals(u.getString("gender")) ? 2 : "1".equals(u.getString("gender")) ? 1 : 0);
                        a.put("mobile", u.getString("mobile"));
                        a.put("job", "置业顾问");
                        a.put("parentType", "community");
                        a.put("parentId", c.getString("id"));
                        a.put("address", c.getString("name"));
                        a.put("lat", c.getString("lat"));
                        a.put("lon", c.getString("lon"));
                        list.add(a);
                    }
                }
            }
            return list;
        });

        s.on("POST", "sys/error", req -> {
            String accId = st.caller(req).getString("accId");
            if (req.get("msg").trim().isEmpty()) throw new ApiServer.Fail(300, "请填写反馈内容");
            JSONObject e = new JSONObject(true);
            e.put("accId", accId);
            e.put("guid", req.get("guid"));
            e.put("msg", req.get("msg"));
            e.put("type", req.get("type"));
            e.put("time", System.currentTimeMillis());
            cs.errorReports.add(e);
            JSONObject d = new JSONObject();
            d.put("msg", "感谢反馈，我们会尽快核实");
            return d;
        });
        // The caller's invite link and text.
        s.on("GET", "invite", req -> {
            JSONObject u = st.caller(req);
            String link = "https://app.example/invite?from=" + u.getString("accId");
            JSONObject r = ApiServer.reply(200, "ok");
            r.put("android", link);
            r.put("ios", link);
            r.put("text", u.getString("nick") + "邀请你一起用经纪人工具，找房源、查房价、拓人脉。点击：");
            return r;
        });
        s.on("GET", "url/short", req -> {
            if (req.get("url").isEmpty()) throw new ApiServer.Fail(300, "缺少链接");
            // The app writes '&' as '!' so the link survives as one parameter.
            JSONObject d = new JSONObject();
            d.put("url", cs.shorten(req.get("url").replace("!", "&")));
            return d;
        });
    }

    /** The point asked about, or null when lat/lon are not sent or not numbers. */
    static double[] point(ApiServer.Req req) {
        try {
            return new double[]{Double.parseDouble(req.get("lat")), Double.parseDouble(req.get("lon"))};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Communities around the caller's point, else in the city named; filtered by keyword. */
    private static List<JSONObject> around(Communities cs, ApiServer.Req req) {
        double[] p = point(req);
        List<JSONObject> list;
        if (p != null) {
            list = cs.near(p[0], p[1]);
        } else {
            JSONObject city = cs.city(req.get("cityId"), req.get("city"));
            list = city == null ? new ArrayList<>() : cs.inCity(city.getString("cityId"));
        }
        String key = req.get("keyword").trim();
        if (!key.isEmpty()) {
            list.removeIf(c -> !c.getString("name").contains(key) && !c.getString("address").contains(key));
        }
        return list;
    }

    private static List<JSONObject> rows(Communities cs, ApiServer.Req req, List<JSONObject> list) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : Communities.page(list, req.getInt("pg", 1), req.getInt("ps", 20))) {
            rows.add(cs.row(c, req.get("accId")));
        }
        return rows;
    }

    /** Rows keyed by id, in order (the shape the app walks with keys()). */
    private static JSONObject keyed(List<JSONObject> rows) {
        JSONObject o = new JSONObject(true);
        for (JSONObject r : rows) o.put(r.getString("id"), r);
        return o;
    }

    /** A community as the search and district lists read it (CityArea). */
    private static JSONObject place(JSONObject c) {
        JSONObject o = new JSONObject(true);
        o.put("id", c.getString("id"));
        o.put("name", c.getString("name"));
        o.put("address", c.getString("address"));
        o.put("cityAreaId", c.getString("cityAreaId"));
        o.put("cityArea", c.getString("cityArea"));
        o.put("businessAreaId", c.getString("businessAreaId"));
        o.put("businessArea", c.getString("businessArea"));
        return o;
    }

    private static List<JSONObject> lettered(Map<String, JSONArray> groups, JSONArray hot) {
        List<JSONObject> list = new ArrayList<>();
        if (hot != null) {
            JSONObject h = new JSONObject(true);
            h.put("aname", "热门城市");
            h.put("val", hot);
            list.add(h);
        }
        for (Map.Entry<String, JSONArray> e : groups.entrySet()) {
            JSONObject g = new JSONObject(true);
            g.put("aname", e.getKey());
            g.put("val", e.getValue());
            list.add(g);
        }
        return list;
    }

    static String shareUrl(JSONObject c) {
        return "https://app.example/community?id=" + c.getString("id");
    }

    /** Paging keeps the first page's time: later pages send it back. */
    private static String stamp(ApiServer.Req req) {
        return req.get("timestamp").isEmpty() ? String.valueOf(System.currentTimeMillis()) : req.get("timestamp");
    }
}
