/*
 * Part of the API server stand-in: accounts, log-in (phone, SMS code, third-party), passwords,
 * closing an account, the new-user profile, the registration city (from the city table that
 * Communities ships), the launch page, the version check and the agreement pages.
 */
package com.evtavel.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.standin.ImStore;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class AccountRoutes {

    /** Third-party sign-ins bound to accounts: login_type + ":" + uid → accId. */
    private final Map<String, String> oauth = new ConcurrentHashMap<>();
    /** The one-time permission to change the password, given by verifycode/check: accId → OPToken. */
    private final Map<String, String> opTokens = new ConcurrentHashMap<>();
    /** Provinces in table order: provinceId → [provinceId, province, letter]; and their cities. */
    private final Map<String, String[]> provinces = new LinkedHashMap<>();
    private final List<String[]> cities = new ArrayList<>();

    private AccountRoutes() {
        for (String line : Communities.CITIES.split("\n")) {
            if (line.isEmpty()) continue;
            String[] f = line.split("\\|");
            provinces.putIfAbsent(f[0], new String[]{f[0], f[1], f[2]});
            cities.add(f);
        }
    }

    static void register(ApiServer s) {
        Store st = s.store;
        AccountRoutes a = new AccountRoutes();
        s.on("GET", "mobile/check", req -> {
            JSONObject r = ApiServer.reply(200, "ok");
            r.put("exists", st.userByMobile(req.get("mobile")) != null ? "1" : "0");
            return r;
        });
        s.on("POST", "verifycode", req -> {
            String mobile = req.get("mobile");
            if (mobile.length() != 11) throw new ApiServer.Fail(300, "手机号格式不正确");
            st.sendCode(mobile, req.get("type"));
            return null;
        });
        // The voice call reads out the code last sent to this phone, whatever it was for.
        s.on("POST", "voiceVerifycode", req -> {
            if (st.callCode(req.get("mobile")) == null) throw new ApiServer.Fail(300, "请先获取验证码");
            return null;
        });
        s.on("POST", "user/login", req -> {
            String mobile = req.get("mobile");
            JSONObject u = st.userByMobile(mobile);
            if ("password".equals(req.get("grant_type"))) {
                if (u == null) throw new ApiServer.Fail(300, "该手机号未注册");
                String pwd = u.getString("pwd");
                if (pwd == null || pwd.isEmpty() || !pwd.equals(req.get("pwd"))) {
                    throw new ApiServer.Fail(300, "帐号或密码错误");
                }
                return a.login(st, u, "0");
            }
            if (!st.takeCode(mobile, "2", req.get("vc"))) throw new ApiServer.Fail(300, "验证码错误");
            // A code log-in of a phone not yet registered opens its account.
            if (u == null) return a.login(st, st.newUser(mobile, "", "", ""), "1");
            return a.login(st, u, "0");
        });
        s.on("POST", "user/register", req -> {
            String mobile = req.get("mobile");
            if (st.userByMobile(mobile) != null) throw new ApiServer.Fail(300, "该手机号已被注册");
            if (req.get("pwd").length() < 6) throw new ApiServer.Fail(300, "密码至少6位");
            if (!st.takeCode(mobile, "", req.get("vc"))) throw new ApiServer.Fail(300, "验证码错误");
            JSONObject u = st.newUser(mobile, req.get("pwd"), req.get("nick"), "");
            u.put("icon", icon(s, u, req.get("icon")));
            if (!req.get("city").isEmpty()) a.setCity(u, req.get("city"));
            return a.login(st, u, "1");
        });
        s.on("PUT", "user/pwd", req -> {
            JSONObject u = st.userByMobile(req.get("mobile"));
            if (u == null) throw new ApiServer.Fail(300, "该手机号未注册");
            if (req.get("pwd").length() < 6) throw new ApiServer.Fail(300, "密码至少6位");
            if (!st.takeCode(req.get("mobile"), "5", req.get("vc"))) throw new ApiServer.Fail(300, "验证码错误");
            u.put("pwd", req.get("pwd"));
            return a.login(st, u, "0");
        });
        // Logging out a session that is already over (or of a closed account) still succeeds.
        s.on("POST", "user/logout", req -> {
            JSONObject u = st.users.get(req.get("accId"));
            if (u != null && req.get("access_token").equals(u.getString("access_token"))) {
                u.remove("access_token");
            }
            return null;
        });
        s.on("GET", "user/info", req -> {
            st.caller(req);
            String who = req.get("fAccId").isEmpty() ? req.get("accId") : req.get("fAccId");
            JSONObject u = st.users.get(who);
            if (u == null) throw new ApiServer.Fail(300, "用户不存在");
            return Store.publicUser(u);
        });
        s.on("POST", "user/iconick", req -> {
            JSONObject u = st.caller(req);
            if (req.get("nick").trim().isEmpty()) throw new ApiServer.Fail(300, "昵称不能为空");
            u.put("nick", req.get("nick").trim());
            if (!req.get("icon").isEmpty()) u.put("icon", icon(s, u, req.get("icon")));
            if (!req.get("city").isEmpty()) a.setCity(u, req.get("city"));
            ImStore.get().putUserInfo(u.getString("accId"), u.getString("nick"), u.getString("icon"));
            JSONObject r = a.partnerState(u);
            r.put("icon", u.getString("icon"));
            r.put("bind_user_tt", "");
            r.put("data", Store.publicUser(u));
            return r;
        });
        s.on("PUT", "user/updateRegisCity", req -> {
            JSONObject u = st.caller(req);
            if (req.get("city").trim().isEmpty()) throw new ApiServer.Fail(300, "请选择城市");
            a.setCity(u, req.get("city").trim());
            return null;
        });
        // The partner (TT) account bound, if any; the city decides whether the partner serves it.
        s.on("GET", "user/checkBindTT", req -> a.partnerState(st.caller(req)));
        s.on("GET", "house/province", req -> a.provinceGroups());
        s.on("GET", "house/citylist", req -> {
            String provinceId = req.get("provinceId");
            if (!a.provinces.containsKey(provinceId)) throw new ApiServer.Fail(300, "没有这个省份");
            JSONArray list = new JSONArray();
            for (String[] c : a.cities) {
                if (!c[0].equals(provinceId)) continue;
                JSONObject o = new JSONObject(true);
                o.put("cityId", c[3]);
                o.put("city", c[4]);
                list.add(o);
            }
            return list;
        });
        s.on("POST", "verifycode/check", req -> {
            JSONObject u = st.users.get(req.get("accId"));
            if (u == null || !req.get("mobile").equals(u.getString("mobile"))) {
                throw new ApiServer.Fail(300, "请输入本账号的手机号");
            }
            if (!st.takeCode(req.get("mobile"), req.get("type"), req.get("vc"))) {
                throw new ApiServer.Fail(300, "验证码错误");
            }
            String op = UUID.randomUUID().toString().replace("-", "");
            a.opTokens.put(u.getString("accId"), op);
            JSONObject r = ApiServer.reply(200, "ok");
            r.put("OPToken", op);
            return r;
        });
        // The new password ends the session: the app goes back to its log-in screen.
        s.on("PUT", "user/modifyPwd/new", req -> {
            JSONObject u = st.users.get(req.get("accId"));
            String op = u == null ? null : a.opTokens.get(u.getString("accId"));
            if (op == null || !op.equals(req.get("OPToken"))) throw new ApiServer.Fail(300, "请先验证手机号");
            if (req.get("pwd1").length() < 6) throw new ApiServer.Fail(300, "密码至少6位");
            if (!req.get("pwd1").equals(req.get("pwd2"))) throw new ApiServer.Fail(300, "两次密码不一致");
            a.opTokens.remove(u.getString("accId"));
            u.put("pwd", req.get("pwd1"));
            u.remove("access_token");
            return null;
        });
        s.on("POST", "user/accountCancel", req -> {
            JSONObject u = st.users.get(req.get("accId"));
            if (u == null || !req.get("mobile").equals(u.getString("mobile"))) {
                throw new ApiServer.Fail(300, "请输入本账号的手机号");
            }
            if (!st.takeCode(req.get("mobile"), "2", req.get("vc"))) throw new ApiServer.Fail(300, "验证码错误");
            st.users.remove(u.getString("accId"));
            a.oauth.values().removeIf(u.getString("accId")::equals);
            return ApiServer.reply(200, "账号已注销");
        });
        s.on("GET", "user/oauth/check", req -> {
            JSONObject u = st.userByMobile(req.get("mobile"));
            String bound = u == null ? null : a.boundUid(req.get("login_type"), u.getString("accId"));
            JSONObject d = new JSONObject(true);
            d.put("isRegistered", u != null ? "1" : "0");
            d.put("isBinded", bound != null && !bound.equals(req.get("uid")) ? "1" : "0");
            d.put("city", u == null ? "" : u.getString("city"));
            return d;
        });
        s.on("POST", "user/oauth/bind", req -> {
            String mobile = req.get("mobile");
            if (mobile.length() != 11) throw new ApiServer.Fail(300, "手机号格式不正确");
            if (req.get("uid").isEmpty()) throw new ApiServer.Fail(300, "授权信息缺失");
            if (!st.takeCode(mobile, "", req.get("vc"))) throw new ApiServer.Fail(300, "验证码错误");
            JSONObject u = st.userByMobile(mobile);
            String isNew = "0";
            if (u == null) {
                u = st.newUser(mobile, "", req.get("screen_name"), req.get("profile_image_url"));
                u.put("gender", req.get("gender"));
                if (!req.get("city").isEmpty()) a.setCity(u, req.get("city"));
                isNew = "1";
            }
            String accId = u.getString("accId");
            String type = req.get("login_type");
            // A phone has one sign-in per platform: the one bound before is let go.
            a.oauth.entrySet().removeIf(e -> e.getKey().startsWith(type + ":") && e.getValue().equals(accId));
            a.oauth.put(type + ":" + req.get("uid"), accId);
            return a.login(st, u, isNew);
        });
        s.on("POST", "user/oauth/login", req -> {
            String accId = a.oauth.get(req.get("login_type") + ":" + req.get("uid"));
            JSONObject u = accId == null ? null : st.users.get(accId);
            if (u == null) {
                JSONObject r = ApiServer.reply(300, "请先绑定手机号");
                r.put("isBinded", "0");
                return r;
            }
            return a.login(st, u, "0");
        });
        // The friends the log-in caches: the caller's IM friends, as the User bean.
        s.on("GET", "friend/list", req -> {
            String me = st.caller(req).getString("accId");
            JSONArray list = new JSONArray();
            for (JSONObject u : st.users.values()) {
                if (ImStore.get().isFriend(me, u.getString("accId"))) {
                    JSONObject f = Store.publicUser(u);
                    f.put("isFriend", 1);
                    list.add(f);
                }
            }
            return list;
        });
        // The launch page: no advertisement is configured, so the app keeps its own splash.
        s.on("GET", "launchPage", req -> new JSONObject());
        s.on("POST", "login/result", req -> null);
        s.on("GET", "h5/agreement", req -> new ApiServer.Page(page("用户服务协议",
                "使用本应用即表示您同意只发布您有权发布的房源。")));
        s.on("GET", "h5/privacypolicy", req -> new ApiServer.Page(page("隐私保护政策",
                "您的手机号和房源只用于您的账户，不作他用。")));
    }

    /**
     * The log-in reply (AppLogin): fresh tokens, the IM account (its token made the one the IM
     * service accepts) and the user.
     */
    JSONObject login(Store st, JSONObject u, String isNewUser) {
        st.issueTokens(u);
        ImStore.get().registerAccount(u.getString("accId"), u.getString("token"));
        ImStore.get().putUserInfo(u.getString("accId"), u.getString("nick"), u.getString("icon"));
        JSONObject partner = partnerState(u);
        JSONObject d = new JSONObject(true);
        d.put("access_token", u.getString("access_token"));
        d.put("refresh_token", u.getString("access_token"));
        d.put("accid", u.getString("accId"));
        d.put("token", u.getString("token"));
        d.put("isNewUser", isNewUser);
        d.put("isSupportCity", partner.getString("isSupportCity"));
        d.put("tt_token", partner.getString("tt_token"));
        d.put("isBindedTT", partner.getString("isBinded"));
        d.put("userState", 6);
        d.put("userInfo", Store.publicUser(u));
        return d;
    }

    /**
     * The partner-account reply: the token of the partner account bound (user/bindTT, in
     * VerifyRoutes), if any; the partner serves the hot cities of the table.
     */
    private JSONObject partnerState(JSONObject u) {
        JSONObject r = ApiServer.reply(200, "ok");
        String tt = u.getString("tt_token") == null ? "" : u.getString("tt_token");
        r.put("tt_token", tt);
        r.put("isBinded", tt.isEmpty() ? "0" : "1");
        r.put("isBindedTT", tt.isEmpty() ? "0" : "1");
        String[] city = city(u.getString("city"));
        r.put("isSupportCity", city != null && "1".equals(city[6]) ? "1" : "0");
        return r;
    }

    /** The city row of the table named so ("北京" and "北京市" are one city), or null. */
    private String[] city(String name) {
        if (name == null || name.isEmpty()) return null;
        String bare = name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
        for (String[] c : cities) {
            if (c[4].equals(bare)) return c;
        }
        return null;
    }

    private void setCity(JSONObject u, String name) {
        String[] c = city(name);
        u.put("city", c == null ? name : c[4]);
        u.put("cityId", c == null ? "" : c[3]);
    }

    /** The uid of the platform bound to the account, or null. */
    private String boundUid(String type, String accId) {
        for (Map.Entry<String, String> e : oauth.entrySet()) {
            if (e.getKey().startsWith(type + ":") && e.getValue().equals(accId)) {
                return e.getKey().substring(type.length() + 1);
            }
        }
        return null;
    }

    /**
     * House/province as RegiserCityActivity reads it: a group per initial letter of the provinces
     * (val: id = provinceId, name), and the group "热门城市" of the hot cities (val: id = cityId).
     */
    private JSONArray provinceGroups() {
        Map<String, JSONArray> byLetter = new TreeMap<>();
        for (String[] p : provinces.values()) {
            JSONObject o = new JSONObject(true);
            o.put("id", p[0]);
            o.put("name", p[1]);
            byLetter.computeIfAbsent(p[2], k -> new JSONArray()).add(o);
        }
        JSONArray groups = new JSONArray();
        JSONArray hot = new JSONArray();
        for (String[] c : cities) {
            if (!"1".equals(c[6])) continue;
            JSONObject o = new JSONObject(true);
            o.put("id", c[3]);
            o.put("name", c[4]);
            hot.add(o);
        }
        groups.add(group("热门城市", hot));
        for (Map.Entry<String, JSONArray> e : byLetter.entrySet()) groups.add(group(e.getKey(), e.getValue()));
        return groups;
    }

    private static JSONObject group(String name, JSONArray val) {
        JSONObject g = new JSONObject(true);
        g.put("aname", name);
        g.put("val", val);
        return g;
    }

    /**
     * The icon as sent: an address is kept, a picture (base64, as the app encodes it) is stored
     * and served back under /files/.
     */
    private static String icon(ApiServer s, JSONObject u, String sent) {
        if (sent == null || sent.isEmpty() || sent.startsWith("http")) return sent == null ? "" : sent;
        String name = "icon-" + u.getString("accId") + "-" + UUID.randomUUID().toString().substring(0, 8) + ".jpg";
        s.store.files.put(name, Base64.getMimeDecoder().decode(sent));
        return s.url() + "/files/" + name;
    }

    private static String page(String title, String body) {
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>"
                + body + "</p></body></html>";
    }
}
