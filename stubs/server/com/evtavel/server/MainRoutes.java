/*
 * Part of the API server stand-in: the main screen's paths (app version and its download, the
 * home banner), the agent state kept in step (verify, app/updateUser, user/info/sync) and the
 * Mine tab (mine/info, mine/count, mine/house, mine/friendlog, mine/collect/moment). It ships the
 * banner adverts of its cities (each a plain picture it serves and a page); a release is offered
 * only when the settings api.release.version (its version code), api.release.title,
 * api.release.text and api.release.apk (the file it serves) name one.
 */
package com.evtavel.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class MainRoutes {

    /** The shipped home-banner adverts: cityId|title|colour of its picture. */
    private static final String ADVERTS = ""
            + "110100|新房开盘 看房有礼|3F7FBF\n"
            + "110100|经纪人认证 免费发布房源|E0813A\n"
            + "310100|陆家嘴滨江好房推荐|4CA36B\n";

    private static final Map<ApiServer, MainRoutes> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    /** The newest release the server offers, or null while none was published. */
    private JSONObject release;
    /** Home banner adverts, in the order they were added; each names the cityId it shows in. */
    private final List<JSONObject> adverts = new ArrayList<>();
    private int advertCount;

    /** This area's state on one server. */
    public static MainRoutes of(ApiServer server) {
        return BY_SERVER.get(server);
    }

    /**
     * Publishes a release: apps with a lower version code are offered it; its apk is kept with the
     * server's files and downloaded from there. Clients below minimum must update.
     */
    public synchronized void publishRelease(ApiServer s, int versionCode, int minimum, String title, String text, byte[] apk) {
        String name = "release-" + versionCode + ".apk";
        s.store.files.put(name, apk);
        JSONObject r = new JSONObject(true);
        r.put("versionCode", versionCode);
        r.put("minimum", minimum);
        r.put("title", title);
        r.put("text", text);
        r.put("file", name);
        release = r;
    }

    /** Withdraws the release offered: apps are told they have the newest version. */
    public synchronized void withdrawRelease() {
        release = null;
    }

    /** Adds a home-banner advert for a city ("" shows everywhere); returns its id. */
    public synchronized String addAdvert(String cityId, String image, String url) {
        JSONObject a = new JSONObject(true);
        a.put("id", String.valueOf(++advertCount));
        a.put("cityId", cityId);
        a.put("img", image);
        a.put("image", image);
        a.put("urlType", url.isEmpty() ? "0" : "1");
        a.put("url", url);
        adverts.add(a);
        return a.getString("id");
    }

    static void register(ApiServer s) {
        Store st = s.store;
        MainRoutes me = new MainRoutes();
        BY_SERVER.put(s, me);
        for (String line : ADVERTS.split("\n")) {
            String[] f = line.split("\\|");
            String name = "advert-" + (me.advertCount + 1) + ".png";
            s.store.files.put(name, picture(Integer.parseInt(f[2], 16)));
            me.addAdvert(f[0], "/files/" + name, "/v10/adv/page?id=" + (me.advertCount + 1));
            me.adverts.get(me.adverts.size() - 1).put("title", f[1]);
        }
        if (System.getProperty("api.release.version") != null) {
            try {
                me.publishRelease(s, Integer.parseInt(System.getProperty("api.release.version")), 0,
                        System.getProperty("api.release.title", ""), System.getProperty("api.release.text", ""),
                        Files.readAllBytes(Paths.get(System.getProperty("api.release.apk"))));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        // App update (UpdateApp): 209 with the download when a newer release exists, else 200.
        s.on("GET", "version", req -> {
            JSONObject r;
            synchronized (me) {
                r = me.release;
            }
            if (r == null || r.getIntValue("versionCode") <= req.getInt("version", 0)) {
                return ApiServer.reply(200, "当前已经是最新版本");
            }
            JSONObject o = ApiServer.reply(209, "发现新版本");
            o.put("url", s.url() + "/files/" + r.getString("file"));
            o.put("title", r.getString("title"));
            o.put("text", r.getString("text"));
            o.put("minimum", r.getIntValue("minimum"));
            return o;
        });

        // An advert's page (the banner's tap opens it).
        s.on("GET", "adv/page", req -> {
            synchronized (me) {
                for (JSONObject a : me.adverts) {
                    if (a.getString("id").equals(req.get("id"))) {
                        return new ApiServer.Page("<html><body><h1>" + a.getString("title") + "</h1></body></html>");
                    }
                }
            }
            throw new ApiServer.Fail(404, "广告不存在");
        });
        // Home banner (MainFragment): the adverts of the caller's city and those for every city.
        s.on("GET", "adv/launch", req -> {
            st.caller(req);
            JSONArray list = new JSONArray();
            synchronized (me) {
                for (JSONObject a : me.adverts) {
                    String city = a.getString("cityId");
                    if (!city.isEmpty() && !city.equals(req.get("cityId"))) continue;
                    JSONObject o = new JSONObject(new LinkedHashMap<>(a));  // shipped ones name paths here
                    for (String k : new String[]{"img", "image", "url"}) {
                        if (a.getString(k).startsWith("/")) o.put(k, s.url() + a.getString(k));
                    }
                    list.add(o);
                }
            }
            return list;
        });

        // The caller's verification (AgentBean) as AgentTool.startProve reads it: what was submitted
        // and idCard_verify. Only GET here; the verification area adds the submitting paths
        // (POST verify, verify/imgs) and keeps the submitted fields on the account.
        s.on("GET", "verify", req -> {
            JSONObject u = st.caller(req);
            JSONObject a = new JSONObject(true);
            for (String key : new String[]{"idCard", "idCard_pic1", "idCard_pic2", "realName", "gender", "photo",
                    "company_name", "company_url", "intro", "birthday", "busCard_pic1", "city", "cityId",
                    "communityName", "serverCommunity", "broker_card_info"}) {
                if (u.containsKey(key)) a.put(key, u.get(key));
            }
            a.put("idCard_verify", u.getIntValue("idCard_verify"));
            return a;
        });

        // The app stores the state it was told ("2" passed, "3" refused) on the account.
        s.on("POST", "app/updateUser", req -> {
            JSONObject u = st.caller(req);
            String state = req.get("idCard_verify");
            if (!state.matches("[0-3]")) throw new ApiServer.Fail(300, "认证状态不正确");
            // Only the reviewer approves (VerifyRoutes.review): the app can't raise itself to "2".
            if ("2".equals(state) && !"2".equals(u.getString("idCard_verify"))) {
                throw new ApiServer.Fail(300, "认证尚未通过");
            }
            u.put("idCard_verify", state);
            return null;
        });

        // The account as it is now (AgentTool polls it for idCard_verify).
        s.on("GET", "user/info/sync", req -> {
            st.caller(req);
            String who = req.get("fAccId").isEmpty() ? req.get("accId") : req.get("fAccId");
            JSONObject u = st.users.get(who);
            if (u == null) throw new ApiServer.Fail(300, "用户不存在");
            return Store.publicUser(u);
        });

        // Mine tab header (HeadInfo): the user and its counters.
        s.on("GET", "mine/info", req -> {
            st.caller(req);
            String who = req.get("fAccId").isEmpty() ? req.get("accId") : req.get("fAccId");
            JSONObject u = st.users.get(who);
            if (u == null) throw new ApiServer.Fail(300, "用户不存在");
            JSONObject h = new JSONObject(true);
            for (String key : new String[]{"accId", "icon", "nick", "intro", "gender", "mobile"}) {
                h.put(key, u.getString(key));
            }
            h.put("groupCount", size(s.call("GET", "group/mine", params("accId", who, "fAccId", who, "pg", "1", "ps", "1000"))));
            h.put("collect", size(collects(s, who)));
            return h;
        });

        // Mine tab counts (HeadCount): listings on show, friends, groups, collected moments.
        s.on("GET", "mine/count", req -> {
            st.caller(req);
            String who = req.get("fAccId").isEmpty() ? req.get("accId") : req.get("fAccId");
            JSONArray counts = new JSONArray();
            counts.add(count("house", "房源", houses(s, who).size()));
            counts.add(count("friend", "好友", size(s.call("GET", "friend/list", params("accId", who)))));
            counts.add(count("group", "群组", size(s.call("GET", "group/mine", params("accId", who, "fAccId", who, "pg", "1", "ps", "1000")))));
            counts.add(count("collect", "收藏", size(collects(s, who))));
            return counts;
        });

        // The user's listings on show (MeMainLog), newest first, a page of ps.
        s.on("GET", "mine/house", req -> {
            st.caller(req);
            String who = req.get("fAccId").isEmpty() ? req.get("accId") : req.get("fAccId");
            List<JSONObject> logs = new ArrayList<>();
            for (JSONObject l : houses(s, who)) {
                JSONObject log = new JSONObject(true);
                log.putAll(l);
                log.put("title", title(l));
                // The log's place is a point (a rent / purchase request keeps its wanted place as text).
                JSONObject at = new JSONObject(true);
                at.put("lat", l.getDoubleValue("latitude"));
                at.put("lon", l.getDoubleValue("longitude"));
                log.put("location", at);
                log.put("cover", l.getString("img"));
                log.put("logType", "house");
                log.put("logAction", "发布了房源");
                logs.add(log);
            }
            return page(logs, req);
        });

        // What the user's friends did lately (FriendActive): the listings they put on show
        // (parentId the listing, parentType its type code).
        s.on("GET", "mine/friendlog", req -> {
            st.caller(req);
            List<JSONObject> logs = new ArrayList<>();
            Object friends = JSON.toJSON(s.call("GET", "friend/list", params("accId", req.get("accId"))));
            if (friends instanceof JSONArray) {
                for (Object f : (JSONArray) friends) {
                    JSONObject friend = st.users.get(((JSONObject) f).getString("accId"));
                    if (friend == null) continue;
                    for (JSONObject l : houses(s, friend.getString("accId"))) {
                        JSONObject log = new JSONObject(true);
                        log.put("accId", friend.getString("accId"));
                        log.put("nick", friend.getString("nick"));
                        log.put("icon", friend.getString("icon"));
                        log.put("logType", "house");
                        log.put("parentType", l.getString("type"));
                        log.put("parentId", l.getString("id"));
                        log.put("logId", "house" + l.getString("id"));
                        log.put("msg", "发布了房源：" + title(l));
                        log.put("timeCreate", l.getString("timeUpdate"));
                        log.put("refreshTime", l.getLongValue("refreshTime"));
                        logs.add(log);
                    }
                }
            }
            logs.sort((a, b) -> Long.compare(b.getLongValue("refreshTime"), a.getLongValue("refreshTime")));
            return page(logs, req);
        });

        // The moments the user collected (MeMainLog), a page of ps.
        s.on("GET", "mine/collect/moment", req -> {
            st.caller(req);
            String who = req.get("fAccId").isEmpty() ? req.get("accId") : req.get("fAccId");
            List<JSONObject> list = new ArrayList<>();
            for (Object o : collects(s, who)) {
                if (req.get("parentType").isEmpty() || req.get("parentType").equals(((JSONObject) o).getString("parentType"))) {
                    list.add((JSONObject) o);
                }
            }
            return page(list, req);
        });
    }

    /** A listing's title; a rent / purchase request has none: its row reads its place, rooms and budget. */
    private static String title(JSONObject l) {
        return l.getString("title") != null ? l.getString("title") : Listings.kindName(l.getString("type")) + " "
                + l.getString("location") + " " + l.getString("roomStr") + " " + HouseRoutes.price(l);
    }

    /** The user's listings on show (not taken down, not the rooms of a shared-rent house). */
    private static List<JSONObject> houses(ApiServer s, String accId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject l : s.listings.all()) {
            if (accId.equals(l.getString("accId")) && l.getIntValue("state") == 1 && l.getString("parentId").isEmpty()) {
                list.add(l);
            }
        }
        return list;
    }

    /**
     * The moments the user collected. The moments area keeps the collects (POST/DELETE
     * common/moments/collect) and lists them when it answers GET common/moments/collect; until it
     * does, there are none.
     */
    private static JSONArray collects(ApiServer s, String accId) {
        Object o = JSON.toJSON(s.call("GET", "common/moments/collect", params("accId", accId)));
        return o instanceof JSONArray ? (JSONArray) o : new JSONArray();
    }

    private static int size(Object data) {
        Object o = JSON.toJSON(data);
        return o instanceof JSONArray ? ((JSONArray) o).size() : 0;
    }

    private static JSONObject count(String type, String name, int count) {
        JSONObject c = new JSONObject(true);
        c.put("type", type);
        c.put("name", name);
        c.put("count", count);
        return c;
    }

    private static JSONArray page(List<JSONObject> list, ApiServer.Req req) {
        int ps = Math.max(1, req.getInt("ps", 20));
        int from = (Math.max(1, req.getInt("pg", 1)) - 1) * ps;
        JSONArray out = new JSONArray();
        for (int i = from; i < Math.min(list.size(), from + ps); i++) out.add(list.get(i));
        return out;
    }

    private static Map<String, String> params(String... pairs) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) m.put(pairs[i], pairs[i + 1]);
        return m;
    }

    /** A plain picture of one colour for an advert (PNG). */
    private static byte[] picture(int rgb) {
        BufferedImage img = new BufferedImage(750, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 750, 300);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
