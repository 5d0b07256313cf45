/*
 * Part of the API server stand-in: agent verification (verify/imgs, POST verify; GET verify is in
 * MainRoutes and reads the fields kept on the account), the brokerage companies (company/search)
 * and the partner account (user/bindTT, user/getTokens; user/checkBindTT is in AccountRoutes and
 * reads the binding kept on the account).
 * The verification state changes only here: a submission puts it under review ("1"), and the
 * reviewer (review()) approves ("2") or refuses ("3") it: a second after the submission as the
 * setting api.review (approve|refuse) says; without it the verification stays under review. The
 * app learns the decision from the IM custom notification {"type":4,"idCard_verify":state}.
 */
package com.evtavel.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.standin.ImStore;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class VerifyRoutes {

    private static final Map<ApiServer, VerifyRoutes> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    /** Pictures verify/imgs takes, by the form field the app sends them in. */
    private static final String[] PICTURES = {"photo", "idCard_pic1", "idCard_pic2", "broker_card_info", "company_img_url"};

    /** Brokerage companies by city: city|name (small reference data). */
    static final String COMPANIES = ""
            + "北京|链家地产\n"
            + "北京|我爱我家\n"
            + "北京|麦田房产\n"
            + "北京|中原地产\n"
            + "南京|链家地产\n"
            + "南京|我爱我家\n"
            + "南京|南京房产经纪有限公司\n"
            + "武汉|中原地产\n"
            + "武汉|武汉安居房产\n"
            + "上海|德佑地产\n"
            + "上海|中原地产\n";

    /** The partner's sub-sites by city (the third part of its token names the one to open). */
    static final String PARTNER_CITIES = ""
            + "北京|bj\n"
            + "上海|sh\n"
            + "天津|tj\n"
            + "广州|gz\n"
            + "深圳|sz\n"
            + "杭州|hz\n"
            + "成都|cd\n"
            + "南京|nj\n"
            + "武汉|wh\n";

    private static final ScheduledExecutorService REVIEWER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "reviewer");
        t.setDaemon(true);
        return t;
    });

    private final ApiServer server;

    private VerifyRoutes(ApiServer server) {
        this.server = server;
    }

    /** This area's state on one server. */
    public static VerifyRoutes of(ApiServer server) {
        return BY_SERVER.get(server);
    }

    /**
     * The reviewer's decision on a submitted verification: approved ("2") or refused ("3").
     * Only a verification under review ("1") can be decided.
     */
    public void review(String accId, boolean approve) {
        JSONObject u = server.store.users.get(accId);
        if (u == null || !"1".equals(u.getString("idCard_verify"))) {
            throw new IllegalStateException("no verification under review for " + accId);
        }
        u.put("idCard_verify", approve ? "2" : "3");
        ImStore.get().sendCustomNotification(accId, "{\"type\":4,\"idCard_verify\":\"" + u.getString("idCard_verify") + "\"}");
    }

    static void register(ApiServer s) {
        Store st = s.store;
        VerifyRoutes v = new VerifyRoutes(s);
        BY_SERVER.put(s, v);

        // The pictures of a verification, each kept with the server's files; their addresses back.
        s.on("POST", "verify/imgs", req -> {
            JSONObject u = st.caller(req);
            JSONObject urls = new JSONObject(true);
            for (String field : PICTURES) {
                byte[] file = req.files.get(field);
                if (file == null) continue;
                if (file.length == 0) throw new ApiServer.Fail(300, "图片为空，请重新上传");
                String name = "verify-" + u.getString("accId") + "-" + field + "-"
                        + UUID.randomUUID().toString().substring(0, 8) + ".jpg";
                st.files.put(name, file);
                urls.put(field, s.url() + "/files/" + name);
            }
            if (urls.isEmpty()) throw new ApiServer.Fail(300, "请上传认证图片");
            return urls;
        });

        // The verification form: what is sent is kept on the account over what was there, then the
        // whole must be complete; it goes under review.
        s.on("POST", "verify", req -> {
            JSONObject u = st.caller(req);
            if ("1".equals(u.getString("idCard_verify"))) throw new ApiServer.Fail(300, "认证审核中，请耐心等待");
            JSONObject next = new JSONObject(true);
            for (String key : new String[]{"realName", "idCard", "birthday", "photo", "idCard_pic1", "idCard_pic2",
                    "broker_card_info"}) {
                next.put(key, req.params.containsKey(key) ? req.get(key).trim() : value(u, key));
            }
            next.put("company_name", req.params.containsKey("company") ? req.get("company").trim() : value(u, "company_name"));
            next.put("company_url", req.params.containsKey("company_img_url") ? req.get("company_img_url") : value(u, "company_url"));
            String city = req.params.containsKey("city") ? req.get("city").trim() : value(u, "serve_city");
            if (next.getString("photo").isEmpty()) throw new ApiServer.Fail(300, "请上传证件照");
            if (next.getString("idCard_pic1").isEmpty() || next.getString("idCard_pic2").isEmpty()) {
                throw new ApiServer.Fail(300, "请上传身份证正反面照片");
            }
            if (next.getString("realName").isEmpty()) throw new ApiServer.Fail(300, "请填写真实姓名");
            if (!next.getString("idCard").matches("\\d{17}[\\dXx]|\\d{15}")) throw new ApiServer.Fail(300, "身份证号码不正确");
            if (next.getString("company_name").isEmpty()) throw new ApiServer.Fail(300, "请填写就职公司");
            if (city.isEmpty()) throw new ApiServer.Fail(300, "请选择服务城市");
            if (city.equals("北京") && next.getString("broker_card_info").isEmpty()) {
                throw new ApiServer.Fail(300, "请上传经纪人信息卡");
            }
            u.putAll(next);
            u.put("serve_city", city);
            // The ID card's gender (男/女) is the profile's "1"/"0".
            String gender = req.get("gender");
            if (gender.equals("男") || gender.equals("1")) u.put("gender", "1");
            if (gender.equals("女") || gender.equals("0")) u.put("gender", "0");
            u.put("idCard_verify", "1");
            String decision = System.getProperty("api.review", "");
            if (decision.equals("approve") || decision.equals("refuse")) {
                REVIEWER.schedule(() -> v.review(u.getString("accId"), decision.equals("approve")), 1, TimeUnit.SECONDS);
            }
            return ApiServer.reply(200, "提交成功，等待审核");
        });

        // Companies of the city whose name holds the keyword (all of the city for none).
        s.on("GET", "company/search", req -> {
            st.caller(req);
            String city = bare(req.get("city"));
            String keyword = req.get("keyword").trim();
            JSONArray list = new JSONArray();
            for (String line : COMPANIES.split("\n")) {
                String[] f = line.split("\\|");
                if (!f[0].equals(city) || !f[1].contains(keyword)) continue;
                JSONObject c = new JSONObject(true);
                c.put("name", f[1]);
                // No licence is on file for a company here: the agent uploads it.
                c.put("company_url", "");
                list.add(c);
            }
            return list;
        });

        // Binds the partner account: the partner serves some cities; its account is a phone and a
        // password of at least 6. The token names the partner's user, session and sub-site.
        s.on("POST", "user/bindTT", req -> {
            JSONObject u = st.caller(req);
            String mobile = req.get("mobile").trim();
            if (!mobile.matches("1\\d{10}")) throw new ApiServer.Fail(300, "账号为11位手机号");
            if (req.get("pwd").length() < 6) throw new ApiServer.Fail(300, "密码错误");
            String site = partnerSite(value(u, "city"));
            if (site == null) throw new ApiServer.Fail(300, "您所在的城市暂未开通");
            u.put("bind_user_tt", mobile);
            u.put("tt_token", token(mobile, site));
            JSONObject r = ApiServer.reply(200, "绑定成功");
            r.put("tt_token", u.getString("tt_token"));
            return r;
        });

        // A fresh partner token for the bound account.
        s.on("GET", "user/getTokens", req -> {
            JSONObject u = st.caller(req);
            String old = value(u, "tt_token");
            if (old.isEmpty()) throw new ApiServer.Fail(300, "请先绑定账号");
            String[] parts = old.split("\\|");
            u.put("tt_token", token(value(u, "bind_user_tt"), parts[2]));
            JSONObject d = new JSONObject(true);
            d.put("tt_token", u.getString("tt_token"));
            return d;
        });
    }

    private static String token(String mobile, String site) {
        return "tt" + mobile + "|" + UUID.randomUUID().toString().replace("-", "") + "|" + site;
    }

    /** The partner's sub-site for the city, or null where it serves none. */
    static String partnerSite(String city) {
        String name = bare(city);
        for (String line : PARTNER_CITIES.split("\n")) {
            String[] f = line.split("\\|");
            if (f[0].equals(name)) return f[1];
        }
        return null;
    }

    /** "北京市" and "北京" are one city. */
    private static String bare(String city) {
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    private static String value(JSONObject u, String key) {
        String v = u.getString(key);
        return v == null ? "" : v;
    }
}
