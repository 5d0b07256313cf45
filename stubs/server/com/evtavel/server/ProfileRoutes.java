/*
 * Part of the API server stand-in: the user's profile (mine/detail, user/icon, PUT user/info), the
 * job list, schools (user/schools, user/school), interest tags (friend/interestlists) and finding
 * people with the same school, hometown or interests (friend/school, friend/home, friend/interest).
 * The profile fields live on the account (Store.users); the schools here, per server.
 */
package com.evtavel.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.standin.ImStore;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class ProfileRoutes {

    /** The jobs an agent picks from (EditJobActivity). */
    static final String[] JOBS = {"置业顾问", "店长", "区域经理", "租赁经纪人", "买卖经纪人", "新房销售", "商铺顾问", "其他"};
    /** The interest tags the server offers (AddCustomInterestActivity adds the user's own). */
    static final String[] INTERESTS = {"旅游", "美食", "电影", "音乐", "运动", "读书", "摄影", "游戏"};
    /** Fields PUT user/info may change, each alone or with its id (hometown, current city). */
    private static final String[] EDITABLE = {"nick", "gender", "birthday", "intro", "emotion", "job",
            "interest", "home", "homeId", "liveCity", "liveCityId"};

    /** Schools by accId, in the order added. */
    private final Map<String, List<JSONObject>> schools = new ConcurrentHashMap<>();
    private final AtomicInteger nextSchool = new AtomicInteger(1);

    static void register(ApiServer s) {
        Store st = s.store;
        ProfileRoutes p = new ProfileRoutes();

        // A profile as MeInfoActivity shows it (Info): the account's fields, the schools joined
        // with "|", and whether the caller has the user as a friend.
        s.on("GET", "mine/detail", req -> {
            JSONObject me = st.users.get(req.get("accId"));
            if (me == null) throw new ApiServer.Fail(401, "登录过期，请重新登录");
            String who = req.get("fAccId").isEmpty() ? req.get("accId") : req.get("fAccId");
            JSONObject u = st.users.get(who);
            if (u == null) throw new ApiServer.Fail(300, "用户不存在");
            JSONObject info = new JSONObject(true);
            for (String key : new String[]{"accId", "nick", "gender", "icon", "intro", "city", "liveCity", "home",
                    "emotion", "interest", "job", "birthday"}) {
                info.put(key, u.getString(key) == null ? "" : u.getString(key));
            }
            info.put("school", p.schoolNames(who));
            info.put("isFriend", ImStore.get().isFriend(me.getString("accId"), who) ? 1 : 0);
            return info;
        });

        // The avatar: a picture (base64, as the app encodes it) is stored and served under /files/.
        s.on("PUT", "user/icon", req -> {
            JSONObject u = st.caller(req);
            String sent = req.get("icon");
            if (sent.isEmpty()) throw new ApiServer.Fail(300, "请选择头像");
            String name = "icon-" + u.getString("accId") + "-" + UUID.randomUUID().toString().substring(0, 8) + ".jpg";
            try {
                st.files.put(name, Base64.getMimeDecoder().decode(sent));
            } catch (IllegalArgumentException e) {
                throw new ApiServer.Fail(300, "图片格式不正确");
            }
            u.put("icon", s.url() + "/files/" + name);
            ImStore.get().putUserInfo(u.getString("accId"), u.getString("nick"), u.getString("icon"));
            JSONObject r = ApiServer.reply(200, "修改成功");
            r.put("icon", u.getString("icon"));
            return r;
        });

        // One field (or a city with its id) of the caller's profile, checked as the screens enter it.
        s.on("PUT", "user/info", req -> {
            JSONObject u = st.caller(req);
            JSONObject changes = new JSONObject(true);
            for (String key : EDITABLE) {
                if (req.params.containsKey(key)) changes.put(key, req.get(key).trim());
            }
            if (changes.isEmpty()) throw new ApiServer.Fail(300, "没有要修改的内容");
            String nick = changes.getString("nick");
            if (nick != null && (nick.isEmpty() || nick.length() > 15)) throw new ApiServer.Fail(300, "昵称为1-15个字");
            String gender = changes.getString("gender");
            if (gender != null && !gender.matches("[01]")) throw new ApiServer.Fail(300, "性别不正确");
            String birthday = changes.getString("birthday");
            if (birthday != null) {
                try {
                    if (LocalDate.parse(birthday).isAfter(LocalDate.now())) throw new ApiServer.Fail(300, "生日不正确");
                } catch (DateTimeParseException e) {
                    throw new ApiServer.Fail(300, "生日格式为yyyy-MM-dd");
                }
            }
            String emotion = changes.getString("emotion");
            if (emotion != null && (emotion.isEmpty() || emotion.length() > 20)) throw new ApiServer.Fail(300, "情感状态不正确");
            String job = changes.getString("job");
            if (job != null && !java.util.Arrays.asList(JOBS).contains(job)) throw new ApiServer.Fail(300, "没有这个职业");
            String intro = changes.getString("intro");
            if (intro != null && intro.length() > 200) throw new ApiServer.Fail(300, "简介最多200字");
            u.putAll(changes);
            if (nick != null) ImStore.get().putUserInfo(u.getString("accId"), nick, u.getString("icon"));
            return null;
        });

        s.on("GET", "common/sort/job", req -> {
            JSONArray list = new JSONArray();
            for (String job : JOBS) {
                JSONObject o = new JSONObject(true);
                o.put("sort", job);
                o.put("icon", "");
                list.add(o);
            }
            return list;
        });

        s.on("GET", "user/schools", req -> p.schoolsOf(st.caller(req).getString("accId")));

        // Adds a school, or changes the one named by id.
        s.on("POST", "user/school", req -> {
            JSONObject u = st.caller(req);
            String name = req.get("schoolName").trim();
            if (name.isEmpty()) throw new ApiServer.Fail(300, "请填写学校名称");
            List<JSONObject> list = p.schools.computeIfAbsent(u.getString("accId"), k -> Collections.synchronizedList(new ArrayList<>()));
            JSONObject school = null;
            if (!req.get("id").isEmpty()) {
                for (JSONObject o : list) {
                    if (o.getString("id").equals(req.get("id"))) school = o;
                }
                if (school == null) throw new ApiServer.Fail(300, "学校不存在");
            } else {
                for (JSONObject o : list) {
                    if (o.getString("schoolName").equals(name)) throw new ApiServer.Fail(300, "已添加过这所学校");
                }
                school = new JSONObject(true);
                school.put("id", String.valueOf(p.nextSchool.getAndIncrement()));
                list.add(school);
            }
            for (String key : new String[]{"country", "provinceId", "province", "cityId", "city", "schoolType",
                    "entranceTime", "educateTime"}) {
                school.put(key, req.get(key));
            }
            school.put("schoolName", name);
            school.put("time", req.get("entranceTime"));
            JSONObject r = ApiServer.reply(200, "保存成功");
            r.put("data", school);
            return r;
        });

        s.on("DELETE", "user/school", req -> {
            JSONObject u = st.caller(req);
            List<JSONObject> list = p.schools.get(u.getString("accId"));
            if (list == null || !list.removeIf(o -> o.getString("id").equals(req.get("id")))) {
                throw new ApiServer.Fail(300, "学校不存在");
            }
            return null;
        });

        // The server's tags, with the caller's own ("interest", joined with "|").
        s.on("GET", "friend/interestlists", req -> {
            JSONObject u = st.caller(req);
            JSONArray list = new JSONArray();
            for (String tag : INTERESTS) {
                JSONObject o = new JSONObject(true);
                o.put("name", tag);
                list.add(o);
            }
            JSONObject r = ApiServer.reply(200, "ok");
            r.put("data", list);
            r.put("interest", value(u, "interest"));
            return r;
        });

        // Schoolmates: others with a school of the same name.
        s.on("GET", "friend/school", req -> {
            JSONObject u = st.caller(req);
            List<String> mine = p.names(u.getString("accId"));
            JSONObject r = p.people(st, u, req, other -> !Collections.disjoint(mine, p.names(other.getString("accId"))));
            r.put("school", p.schoolNames(u.getString("accId")));
            return r;
        });

        // Townsfolk: others from the same hometown.
        s.on("GET", "friend/home", req -> {
            JSONObject u = st.caller(req);
            String home = value(u, "home");
            JSONObject r = p.people(st, u, req, other -> !home.isEmpty() && home.equals(value(other, "home")));
            r.put("home", home);
            return r;
        });

        // Others sharing at least one interest tag.
        s.on("GET", "friend/interest", req -> {
            JSONObject u = st.caller(req);
            List<String> mine = tags(value(u, "interest"));
            JSONObject r = p.people(st, u, req, other -> !Collections.disjoint(mine, tags(value(other, "interest"))));
            r.put("interest", value(u, "interest"));
            return r;
        });
    }

    private JSONArray schoolsOf(String accId) {
        JSONArray out = new JSONArray();
        List<JSONObject> list = schools.get(accId);
        if (list != null) out.addAll(list);
        return out;
    }

    private List<String> names(String accId) {
        List<String> out = new ArrayList<>();
        for (Object o : schoolsOf(accId)) out.add(((JSONObject) o).getString("schoolName"));
        return out;
    }

    /** The school names joined with "|" (MeInfoActivity strips a trailing one). */
    private String schoolNames(String accId) {
        return String.join("|", names(accId));
    }

    /** A page (pg, ps) of the other users that match, as the User bean. */
    private JSONObject people(Store st, JSONObject me, ApiServer.Req req, java.util.function.Predicate<JSONObject> match) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject other : st.users.values()) {
            if (other.getString("accId").equals(me.getString("accId")) || !match.test(other)) continue;
            JSONObject f = Store.publicUser(other);
            f.put("isFriend", ImStore.get().isFriend(me.getString("accId"), other.getString("accId")) ? 1 : 0);
            found.add(f);
        }
        found.sort((a, b) -> a.getString("accId").compareTo(b.getString("accId")));
        int ps = Math.max(1, req.getInt("ps", 20));
        int from = (Math.max(1, req.getInt("pg", 1)) - 1) * ps;
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(found.size(), from + ps); i++) page.add(found.get(i));
        JSONObject r = ApiServer.reply(200, "ok");
        r.put("data", page);
        return r;
    }

    private static List<String> tags(String joined) {
        List<String> out = new ArrayList<>();
        for (String t : joined.split("\\|")) {
            if (!t.trim().isEmpty()) out.add(t.trim());
        }
        return out;
    }

    private static String value(JSONObject u, String key) {
        String v = u.getString(key);
        return v == null ? "" : v;
    }
}
