/*
 * Part of the API server stand-in: cities, districts, business areas and communities (reference
 * data shipped below as plain text tables), and what users do with them: memberships (of a
 * community, and of any other parent the app's common/member path serves), visits, error reports,
 * short links. CommunityRoutes serves it; other parts ask it who is a member of what.
 *
 * Parents: a community is addressed with parentType "community" or "comagent" (the agent's seat in
 * it); both name the same membership. Positions: 0 member, 1 manager, 2 owner, -2 applicant.
 */
package com.evtavel.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

public class Communities {

    /** provinceId|province|its letter|cityId|city|city letter|hot (1 = among the hot cities) */
    static final String CITIES = ""
            + "110000|北京市|B|110100|北京|B|1\n"
            + "310000|上海市|S|310100|上海|S|1\n"
            + "120000|天津市|T|120100|天津|T|0\n"
            + "440000|广东省|G|440100|广州|G|1\n"
            + "440000|广东省|G|440300|深圳|S|1\n"
            + "330000|浙江省|Z|330100|杭州|H|1\n"
            + "320000|江苏省|J|320100|南京|N|0\n"
            + "510000|四川省|S|510100|成都|C|1\n"
            + "420000|湖北省|H|420100|武汉|W|0\n";

    /** areaId|cityId|district */
    static final String AREAS = ""
            + "110101|110100|东城区\n"
            + "110102|110100|西城区\n"
            + "110105|110100|朝阳区\n"
            + "110108|110100|海淀区\n"
            + "310101|310100|黄浦区\n"
            + "310115|310100|浦东新区\n"
            + "120101|120100|和平区\n";

    /** businessAreaId|areaId|business area */
    static final String BUSINESS = ""
            + "1101011|110101|王府井\n"
            + "1101012|110101|东单\n"
            + "1101013|110101|建国门\n"
            + "1101021|110102|西单\n"
            + "1101022|110102|金融街\n"
            + "1101051|110105|国贸\n"
            + "1101052|110105|三里屯\n"
            + "1101053|110105|望京\n"
            + "1101081|110108|中关村\n"
            + "1101082|110108|五道口\n"
            + "3101011|310101|人民广场\n"
            + "3101151|310115|陆家嘴\n"
            + "1201011|120101|南京路\n";

    /** id|name|businessAreaId|address|lat|lon|colour|sale price yuan/m²|rent yuan/month|intro */
    static final String COMMUNITIES = ""
            + "20001|南池子花园|1101011|东城区南池子大街12号|39.9118|116.4021|E67E22|98000|8800|紧邻故宫东墙的老胡同社区\n"
            + "20002|晨光家园|1101011|东城区王府井大街88号|39.9145|116.4107|2E86C1|92000|9500|王府井商圈里的板楼小区\n"
            + "20003|东单北苑|1101012|东城区东单北大街26号|39.9120|116.4180|27AE60|88000|8200|东单路口北侧的塔楼社区\n"
            + "20004|建国门外公寓|1101013|东城区建国门内大街7号|39.9080|116.4350|8E44AD|85000|9000|长安街边的涉外公寓\n"
            + "20005|西单华庭|1101021|西城区西单北大街120号|39.9100|116.3740|C0392B|105000|9800|西单商圈的次新小区\n"
            + "20006|金融街融园|1101022|西城区金融大街33号|39.9150|116.3580|16A085|120000|12000|金融街核心区的高端住宅\n"
            + "20007|国贸世纪公寓|1101051|朝阳区建国门外大街1号|39.9090|116.4600|D35400|95000|11000|国贸桥东的精装公寓\n"
            + "20008|三里屯新城|1101052|朝阳区工体北路8号|39.9340|116.4540|2C3E50|90000|10500|三里屯酒吧街旁的社区\n"
            + "20009|望京花园|1101053|朝阳区望京街9号|39.9960|116.4700|F39C12|70000|7000|望京的大型成熟社区\n"
            + "20010|中关村科苑|1101081|海淀区中关村大街27号|39.9830|116.3160|2980B9|100000|8000|中关村科技园旁的学区房\n"
            + "20011|五道口嘉园|1101082|海淀区成府路28号|39.9920|116.3370|7F8C8D|110000|9000|五道口高校区的小区\n"
            + "20012|人民广场南苑|3101011|黄浦区西藏中路18号|31.2300|121.4740|1ABC9C|110000|10000|人民广场南侧的老小区\n"
            + "20013|陆家嘴滨江苑|3101151|浦东新区滨江大道2号|31.2380|121.5050|9B59B6|130000|13000|陆家嘴江景住宅\n"
            + "20014|和平里花园|1201011|和平区南京路100号|39.1200|117.1950|5D6D7E|42000|4500|南京路旁的老社区\n";

    /** The moment tabs of a community page ("全部" first, the sorts a moment can carry after it). */
    static final String[] MOMENT_SORTS = {"全部", "邻里", "求助", "活动", "闲置"};

    /** sort|intro: the service categories shown around a community on the map. */
    static final String SERVICE_SORTS = ""
            + "家政|保洁、保姆、月嫂\n"
            + "维修|水电、家电、开锁\n"
            + "搬家|搬家、货运\n"
            + "教育|家教、兴趣班\n"
            + "二手|闲置物品转让\n";

    /** Nearby means within this many km of the point asked about. */
    public static final double NEAR_KM = 5;
    /** How many communities an agent may serve at once (the app reads code 520 as this limit). */
    public static final int MAX_JOINED = 15;

    public final List<JSONObject> cities = new ArrayList<>();
    public final List<JSONObject> areas = new ArrayList<>();
    public final List<JSONObject> businessAreas = new ArrayList<>();
    /** Communities by id, in the order of the table. */
    public final Map<String, JSONObject> byId = new LinkedHashMap<>();

    /** Members by parent ("community:20001", "circle:7", ...), by accId, in joining order. */
    private final Map<String, LinkedHashMap<String, JSONObject>> members = new ConcurrentHashMap<>();
    /** Visitors of a community by its id: accId → time of the last visit (millis), newest last. */
    private final Map<String, LinkedHashMap<String, Long>> visits = new ConcurrentHashMap<>();
    /** Error reports as sent: accId, guid, msg, type, time. */
    public final List<JSONObject> errorReports = Collections.synchronizedList(new ArrayList<>());
    /** Short link code → long URL. */
    public final Map<String, String> shortLinks = new ConcurrentHashMap<>();
    /** Chat groups that belong to a community, by community id (the groups part adds them). */
    public final Map<String, List<JSONObject>> groups = new ConcurrentHashMap<>();

    /**
     * Where the feeds of other parts come from. moments: all moments (keys of CircleDetailInfo:
     * mid, accId, parentType, parentId, sort, lat, lon, city, timeCreate ...), newest first.
     * listings: the listed houses as the house lists read them (HouseListEntity keys, plus trade
     * "1" sale / "2" rent and lat/lon, communityId or the community's name), newest first.
     * Until those parts hand theirs over, both are empty.
     */
    public Supplier<List<JSONObject>> moments = ArrayList::new;
    public Supplier<List<JSONObject>> listings = ArrayList::new;

    private final Store store;
    private final AtomicInteger nextLink = new AtomicInteger(1000);

    public Communities(Store store) {
        this.store = store;
        for (String[] f : rows(CITIES)) {
            JSONObject c = new JSONObject(true);
            c.put("provinceId", f[0]);
            c.put("province", f[1]);
            c.put("provinceLetter", f[2]);
            c.put("cityId", f[3]);
            c.put("city", f[4]);
            c.put("letter", f[5]);
            c.put("hot", "1".equals(f[6]));
            cities.add(c);
        }
        for (String[] f : rows(AREAS)) {
            JSONObject a = new JSONObject(true);
            a.put("cityAreaId", f[0]);
            a.put("cityId", f[1]);
            a.put("cityArea", f[2]);
            areas.add(a);
        }
        for (String[] f : rows(BUSINESS)) {
            JSONObject b = new JSONObject(true);
            b.put("businessAreaId", f[0]);
            b.put("cityAreaId", f[1]);
            b.put("businessArea", f[2]);
            businessAreas.add(b);
        }
        for (String[] f : rows(COMMUNITIES)) {
            JSONObject b = find(businessAreas, "businessAreaId", f[2]);
            JSONObject a = find(areas, "cityAreaId", b.getString("cityAreaId"));
            JSONObject city = find(cities, "cityId", a.getString("cityId"));
            JSONObject c = new JSONObject(true);
            c.put("id", f[0]);
            c.put("name", f[1]);
            c.put("nFirst", f[1].substring(0, 1));
            c.put("icon", f[6]);
            c.put("intro", f[9]);
            c.put("address", f[3]);
            c.put("lat", f[4]);
            c.put("lon", f[5]);
            c.put("city", city.getString("city"));
            c.put("cityId", city.getString("cityId"));
            c.put("cityArea", a.getString("cityArea"));
            c.put("cityAreaId", a.getString("cityAreaId"));
            c.put("businessArea", b.getString("businessArea"));
            c.put("businessAreaId", b.getString("businessAreaId"));
            c.put("salePrice", Integer.parseInt(f[7]));
            c.put("rentPrice", Integer.parseInt(f[8]));
            c.put("houseType1", 3);
            byId.put(f[0], c);
        }
    }

    private static List<String[]> rows(String table) {
        List<String[]> list = new ArrayList<>();
        for (String line : table.split("\n")) {
            if (!line.isEmpty()) list.add(line.split("\\|"));
        }
        return list;
    }

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject o : list) {
            if (value.equals(o.getString(key))) return o;
        }
        throw new IllegalStateException("reference data: no " + key + " " + value);
    }

    // ---- cities ----

    /** The city named by id, else by name ("北京" and "北京市" are the same city); null if none. */
    public JSONObject city(String cityId, String name) {
        for (JSONObject c : cities) {
            if (!cityId.isEmpty() && cityId.equals(c.getString("cityId"))) return c;
        }
        if (name == null || name.isEmpty()) return null;
        String bare = name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
        for (JSONObject c : cities) {
            String n = c.getString("city");
            if (n.equals(bare)) return c;
        }
        return null;
    }

    public List<JSONObject> areasOf(String cityId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : areas) {
            if (a.getString("cityId").equals(cityId)) list.add(a);
        }
        return list;
    }

    public List<JSONObject> businessOf(String areaId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject b : businessAreas) {
            if (b.getString("cityAreaId").equals(areaId)) list.add(b);
        }
        return list;
    }

    // ---- communities and distances ----

    public JSONObject community(String id) {
        return byId.get(id);
    }

    /** Great-circle distance in km. */
    public static double km(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    public static double km(JSONObject c, double lat, double lon) {
        return km(c.getDoubleValue("lat"), c.getDoubleValue("lon"), lat, lon);
    }

    /** Communities within NEAR_KM of the point, nearest first. */
    public List<JSONObject> near(double lat, double lon) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : byId.values()) {
            if (km(c, lat, lon) <= NEAR_KM) list.add(c);
        }
        list.sort((a, b) -> Double.compare(km(a, lat, lon), km(b, lat, lon)));
        return list;
    }

    public List<JSONObject> inCity(String cityId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : byId.values()) {
            if (c.getString("cityId").equals(cityId)) list.add(c);
        }
        return list;
    }

    // ---- memberships ----

    /** "comagent" is an agent's seat in a community: the same membership as "community". */
    static String parentKey(String parentType, String parentId) {
        String type = "comagent".equals(parentType) ? "community" : parentType;
        return type + ":" + parentId;
    }

    private LinkedHashMap<String, JSONObject> table(String parentType, String parentId) {
        return members.computeIfAbsent(parentKey(parentType, parentId), k -> new LinkedHashMap<>());
    }

    /** The membership record (accId, position, mute, muteType, alias, state, timeJoin), or null. */
    public synchronized JSONObject member(String parentType, String parentId, String accId) {
        return table(parentType, parentId).get(accId);
    }

    /** Whether accId is a member (an applicant, position -2, is not). */
    public synchronized boolean isMember(String parentType, String parentId, String accId) {
        JSONObject m = member(parentType, parentId, accId);
        return m != null && m.getIntValue("position") >= 0;
    }

    /** Adds accId with this position, or changes the position of one already there. */
    public synchronized JSONObject join(String parentType, String parentId, String accId, int position) {
        LinkedHashMap<String, JSONObject> t = table(parentType, parentId);
        JSONObject m = t.get(accId);
        if (m == null) {
            m = new JSONObject(true);
            m.put("accId", accId);
            m.put("mute", 0);
            m.put("muteType", 0);
            m.put("alias", "");
            m.put("state", 0);
            m.put("timeJoin", System.currentTimeMillis());
            t.put(accId, m);
        }
        m.put("position", position);
        return m;
    }

    public synchronized boolean leave(String parentType, String parentId, String accId) {
        return table(parentType, parentId).remove(accId) != null;
    }

    /** The members' records in joining order (applicants included). */
    public synchronized List<JSONObject> members(String parentType, String parentId) {
        return new ArrayList<>(table(parentType, parentId).values());
    }

    /** Ids of the communities accId has joined, the latest joined first. */
    public synchronized List<String> joined(String accId) {
        List<JSONObject> mine = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, LinkedHashMap<String, JSONObject>> e : members.entrySet()) {
            JSONObject m = e.getValue().get(accId);
            if (e.getKey().startsWith("community:") && m != null && m.getIntValue("position") >= 0) {
                JSONObject r = new JSONObject();
                r.put("id", e.getKey().substring("community:".length()));
                r.put("t", m.getLongValue("timeJoin"));
                mine.add(r);
            }
        }
        mine.sort((a, b) -> Long.compare(b.getLongValue("t"), a.getLongValue("t")));
        for (JSONObject r : mine) ids.add(r.getString("id"));
        return ids;
    }

    // ---- visits ----

    public synchronized void visit(String communityId, String accId) {
        LinkedHashMap<String, Long> v = visits.computeIfAbsent(communityId, k -> new LinkedHashMap<>());
        v.remove(accId);
        v.put(accId, System.currentTimeMillis());
    }

    /** The visitors' accIds, the latest first. */
    public synchronized List<String> visitors(String communityId) {
        List<String> list = new ArrayList<>(visits.getOrDefault(communityId, new LinkedHashMap<>()).keySet());
        Collections.reverse(list);
        return list;
    }

    /** When each visitor last came (accId → millis), oldest first. */
    public synchronized LinkedHashMap<String, Long> visitTimes(String communityId) {
        return new LinkedHashMap<>(visits.getOrDefault(communityId, new LinkedHashMap<>()));
    }

    // ---- the rows the app reads ----

    /** A community as CircleDetailInfo / CommunityBean read it, seen by accId. */
    public JSONObject row(JSONObject c, String accId) {
        JSONObject r = new JSONObject(true);
        for (String k : new String[]{"id", "name", "nFirst", "icon", "intro", "address", "lat", "lon", "city",
                "cityId", "cityArea", "cityAreaId", "businessArea", "businessAreaId", "houseType1"}) {
            r.put(k, c.get(k));
        }
        String id = c.getString("id");
        int count = 0;
        for (JSONObject m : members("community", id)) {
            if (m.getIntValue("position") >= 0) count++;
        }
        List<JSONObject> posts = momentsOf("community", id, "全部");
        r.put("memCount", String.valueOf(count));
        r.put("momentCount", String.valueOf(posts.size()));
        r.put("lastMoment", posts.isEmpty() ? "" : posts.get(0).getString("content"));
        boolean in = isMember("community", id, accId);
        r.put("isIn", in ? "1" : "0");
        r.put("memState", in ? 20 : 0);
        return r;
    }

    /** A member / visitor as the User bean reads it, with isFriend as seen by nobody in particular. */
    public JSONObject user(String accId) {
        JSONObject u = store.users.get(accId);
        if (u == null) return null;
        JSONObject p = Store.publicUser(u);
        p.put("isFriend", 0);
        return p;
    }

    /** The moments of one parent with this sort ("全部": all), newest first. */
    public List<JSONObject> momentsOf(String parentType, String parentId, String sort) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : moments.get()) {
            if (!parentKey(parentType, parentId).equals(parentKey(m.getString("parentType"), m.getString("parentId")))) continue;
            if (!"全部".equals(sort) && sort != null && !sort.isEmpty() && !sort.equals(m.getString("sort"))) continue;
            list.add(m);
        }
        return list;
    }

    /** Where a moment or listing is: its own lat/lon, else its community's. Null if unknown. */
    public double[] position(JSONObject o) {
        String lat = o.getString("lat"), lon = o.getString("lon");
        if (lat != null && lon != null && !lat.isEmpty() && !lon.isEmpty()) {
            try {
                return new double[]{Double.parseDouble(lat), Double.parseDouble(lon)};
            } catch (NumberFormatException ignored) {
                // falls back to the community
            }
        }
        JSONObject c = byId.get(String.valueOf(o.get("communityId")));
        if (c == null && "community".equals(o.getString("parentType"))) c = byId.get(o.getString("parentId"));
        if (c == null && o.getString("community") != null) {
            for (JSONObject each : byId.values()) {
                if (each.getString("name").equals(o.getString("community"))) c = each;
            }
        }
        return c == null ? null : new double[]{c.getDoubleValue("lat"), c.getDoubleValue("lon")};
    }

    /** The items within km of the point, in the order given. */
    public List<JSONObject> within(List<JSONObject> items, double lat, double lon, double km) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : items) {
            double[] p = position(o);
            if (p != null && km(p[0], p[1], lat, lon) <= km) list.add(o);
        }
        return list;
    }

    /** A short link for url: the same url always gets the same code. */
    public synchronized String shorten(String url) {
        for (Map.Entry<String, String> e : shortLinks.entrySet()) {
            if (e.getValue().equals(url)) return "https://s.example/" + e.getKey();
        }
        String code = Integer.toString(nextLink.getAndIncrement(), 36);
        shortLinks.put(code, url);
        return "https://s.example/" + code;
    }

    /** One page (1-based) of a list. */
    public static <T> List<T> page(List<T> list, int pg, int ps) {
        if (pg < 1 || ps < 1) return list;
        int from = Math.min(list.size(), (pg - 1) * ps);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + ps)));
    }

    static JSONArray array(List<?> list) {
        return new JSONArray(new ArrayList<Object>(list));
    }
}
