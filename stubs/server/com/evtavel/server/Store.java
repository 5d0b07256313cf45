/*
 * Part of the API server stand-in: the server's whole state, in memory.
 */
package com.evtavel.server;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.standin.ImStore;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Store {
    /** Uploaded files by name, served back under /files/NAME. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Accounts by accid: the User bean's keys, plus pwd and the tokens issued at log-in. */
    public final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** The last SMS code "sent" to a phone, by mobile + ":" + type. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** The code a voice call last read out to a phone, by mobile. */
    public final Map<String, String> calls = new ConcurrentHashMap<>();
    /** The type of the code last sent to a phone, by mobile. */
    private final Map<String, String> lastType = new ConcurrentHashMap<>();

    private final AtomicInteger nextId = new AtomicInteger(10001);
    private final SecureRandom random = new SecureRandom();

    public synchronized JSONObject userByMobile(String mobile) {
        for (JSONObject u : users.values()) {
            if (mobile.equals(u.getString("mobile"))) return u;
        }
        return null;
    }

    /** A new account for this phone; its accid is also its IM account. */
    public synchronized JSONObject newUser(String mobile, String pwd, String nick, String icon) {
        String accid = "evt" + nextId.getAndIncrement();
        JSONObject u = new JSONObject(true);
        u.put("accId", accid);
        u.put("mobile", mobile);
        u.put("phone", mobile);
        u.put("pwd", pwd);
        u.put("nick", nick == null || nick.isEmpty() ? "用户" + mobile.substring(Math.max(0, mobile.length() - 4)) : nick);
        u.put("icon", icon == null ? "" : icon);
        u.put("gender", "");
        u.put("city", "");
        u.put("serve_city", "");
        u.put("type", "1");
        u.put("idCard_verify", "0");
        users.put(accid, u);
        // Others see the new account's name in the IM from the start.
        ImStore.get().putUserInfo(accid, u.getString("nick"), u.getString("icon"));
        return u;
    }

    /**
     * Setting that makes every code sent this value, so a run whose steps are written up front can
     * type it (codes are random otherwise).
     */
    public static final String FIXED_CODE_PROPERTY = "api.sms.code";

    /** "Sends" an SMS code: records it where a run or a test reads it, and prints it. */
    public String sendCode(String mobile, String type) {
        String fixed = System.getProperty(FIXED_CODE_PROPERTY, "");
        String code = fixed.isEmpty() ? String.format("%06d", random.nextInt(1000000)) : fixed;
        codes.put(mobile + ":" + type, code);
        lastType.put(mobile, type);
        System.out.println("[API server stand-in] SMS code for " + mobile + " (type " + type + "): " + code);
        return code;
    }

    /** "Calls" the phone with the code last sent to it (printed); null when none is pending. */
    public String callCode(String mobile) {
        String type = lastType.get(mobile);
        String code = type == null ? null : codes.get(mobile + ":" + type);
        if (code != null) {
            calls.put(mobile, code);
            System.out.println("[API server stand-in] voice call to " + mobile + " (type " + type + "): " + code);
        }
        return code;
    }

    /** Whether vc is the code last sent to this phone for this type; a right code is used up. */
    public boolean takeCode(String mobile, String type, String vc) {
        String code = codes.get(mobile + ":" + type);
        if (code == null || !code.equals(vc)) return false;
        codes.remove(mobile + ":" + type);
        return true;
    }

    /** Issues fresh tokens to the user (a new log-in ends the old session). */
    public synchronized void issueTokens(JSONObject u) {
        u.put("access_token", UUID.randomUUID().toString().replace("-", ""));
        u.put("token", UUID.randomUUID().toString().replace("-", ""));
        // The IM service accepts this account with this token from now on (see ImStore).
        ImStore.get().registerAccount(u.getString("accId"), u.getString("token"));
        ImStore.get().putUserInfo(u.getString("accId"), u.getString("nick"), u.getString("icon"));
    }

    /** The caller's account: accId must name one and access_token, when sent, must be its own. */
    public JSONObject caller(ApiServer.Req req) {
        JSONObject u = users.get(req.get("accId"));
        if (u == null) throw new ApiServer.Fail(401, "登录过期，请重新登录");
        String token = req.params.get("access_token");
        if (token != null && !token.isEmpty() && !token.equals(u.getString("access_token"))) {
            throw new ApiServer.Fail(402, "该账号在其他设备登录");
        }
        return u;
    }

    /**
     * The city a request names (cityId, else city), else its caller's own city (by accId or
     * token): a screen whose cached account holds no city yet sends none.
     */
    public JSONObject cityOf(Communities cs, ApiServer.Req req) {
        JSONObject city = cs.city(req.get("cityId"), req.get("city"));
        for (JSONObject u : users.values()) {
            boolean caller = req.get("accId").equals(u.getString("accId"))
                    || !req.get("access_token").isEmpty() && req.get("access_token").equals(u.getString("access_token"));
            if (city == null && caller) city = cs.city(u.getString("cityId"), u.getString("city"));
        }
        return city;
    }

    /** The user as others see it: the account without its secrets. */
    public static JSONObject publicUser(JSONObject u) {
        JSONObject p = new JSONObject(true);
        p.putAll(u);
        p.remove("pwd");
        p.remove("access_token");
        p.remove("token");
        p.remove("tt_token");
        return p;
    }
}
