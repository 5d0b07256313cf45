/*
 * Part of the API server stand-in: friends, friend requests, labels, the blacklist, groups and
 * customer service. Friends, blacklists and group members are the IM's (ImStore, same JVM): the
 * paths here change and read them there, so both sides of a friendship or a group see the same.
 * What the IM does not keep (requests, aliases, labels, group settings, uploaded phone books)
 * lives in this class, one instance per server.
 */
package com.evtavel.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.standin.ImStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

class SocialRoutes {
    /** Friend request states as FriendNewAdapter reads them. */
    private static final String PENDING = "20";
    private static final String ACCEPTED = "30";
    /** The customer-service hotline the list screen offers to call. */
    private static final String HOTLINE = "4000000000";

    private final Store st;
    private final ImStore im = ImStore.get();
    /** By receiver, the requests it got, by sender: accId, msg, state. */
    private final Map<String, LinkedHashMap<String, JSONObject>> requests = new LinkedHashMap<>();
    /** By owner, the aliases it gave its friends. */
    private final Map<String, LinkedHashMap<String, String>> aliases = new LinkedHashMap<>();
    /** By owner, its labels with their members. */
    private final Map<String, LinkedHashMap<String, List<String>>> labels = new LinkedHashMap<>();
    /** Group settings by tid; the members are the IM team's. */
    private final Map<String, JSONObject> groups = new LinkedHashMap<>();
    /** By tid, the pending join requests and invitations: accId, inviteId, msg. */
    private final Map<String, List<JSONObject>> joins = new LinkedHashMap<>();
    /** By owner, the phone book it uploaded: name, mobile. */
    private final Map<String, JSONArray> phoneBooks = new LinkedHashMap<>();
    private final AtomicLong nextTid = new AtomicLong(3000001);
    private JSONObject kefu;
    /** For the names of the communities groups belong to. */
    private Communities communities;

    private SocialRoutes(Store st) {
        this.st = st;
    }

    static void register(ApiServer s) {
        SocialRoutes r = new SocialRoutes(s.store);
        r.communities = s.communities;
        r.friendRoutes(s);
        r.groupRoutes(s);
        r.otherRoutes(s);
    }

    // ---- friends ----

    private void friendRoutes(ApiServer s) {
        s.on("GET", "friend/list", req -> {
            String me = account(req);
            JSONArray list = new JSONArray();
            for (String f : im.friendsOf(me)) {
                JSONObject u = userFor(me, f);
                if (u != null) list.add(u);
            }
            return list;
        });
        s.on("POST", "friend/apply", req -> {
            String me = account(req);
            String to = req.get("fAccId");
            if (me.equals(to)) throw new ApiServer.Fail(300, "不能添加自己为好友");
            if (st.users.get(to) == null) throw new ApiServer.Fail(300, "对不起，此用户已不存在");
            if (im.isFriend(me, to)) throw new ApiServer.Fail(300, "你们已经是好友了");
            synchronized (this) {
                JSONObject q = new JSONObject(true);
                q.put("accId", me);
                q.put("msg", req.get("msg"));
                q.put("state", PENDING);
                map(requests, to).put(me, q);
            }
            im.sendCustomNotification(to, "{\"type\":0,\"faccId\":\"" + me + "\"}");
            return null;
        });
        s.on("GET", "friend/apply", req -> {
            String me = account(req);
            JSONArray list = new JSONArray();
            synchronized (this) {
                List<JSONObject> got = new ArrayList<>(map(requests, me).values());
                Collections.reverse(got);
                for (JSONObject q : page(got, req)) {
                    JSONObject u = userFor(me, q.getString("accId"));
                    if (u == null) continue;
                    u.put("inviteMsg", q.getString("msg"));
                    u.put("state", q.getString("state"));
                    list.add(u);
                }
            }
            return list;
        });
        s.on("PUT", "friend/apply", req -> {
            String me = account(req);
            String from = req.get("fAccId");
            synchronized (this) {
                JSONObject q = map(requests, me).get(from);
                if (q == null) throw new ApiServer.Fail(300, "该好友申请已不存在");
                q.put("state", ACCEPTED);
                // A request the accepted side had sent the other way is settled too.
                map(requests, from).remove(me);
            }
            im.addFriend(me, from);
            return null;
        });
        s.on("DELETE", "friend/apply", req -> {
            String me = account(req);
            synchronized (this) {
                map(requests, me).remove(req.get("fAccId"));
            }
            return null;
        });
        s.on("DELETE", "friend", req -> {
            String me = account(req);
            String f = req.get("fAccId");
            if (!im.isFriend(me, f)) throw new ApiServer.Fail(300, "对方不是您的好友");
            im.deleteFriend(me, f);
            synchronized (this) {
                map(aliases, me).remove(f);
                map(requests, me).remove(f);
                map(requests, f).remove(me);
            }
            return null;
        });
        s.on("PUT", "friend/alias", req -> {
            String me = account(req);
            String f = req.get("fAccId");
            if (!im.isFriend(me, f)) throw new ApiServer.Fail(300, "对方不是您的好友");
            synchronized (this) {
                if (req.get("alias").trim().isEmpty()) {
                    map(aliases, me).remove(f);
                } else {
                    map(aliases, me).put(f, req.get("alias").trim());
                }
            }
            return null;
        });
        s.on("GET", "friend/blacklist", req -> {
            String me = account(req);
            JSONArray list = new JSONArray();
            for (String b : im.blackListOf(me)) {
                JSONObject u = userFor(me, b);
                if (u != null) list.add(u);
            }
            return list;
        });
        // Labels: tag with faccId (comma list) adds the accounts not in it yet and takes out the
        // ones in it (the add and remove screens send the same fields), an empty faccId removes
        // the label, tagOld with tagNew renames it.
        s.on("POST", "friend/group", req -> {
            String me = account(req);
            synchronized (this) {
                LinkedHashMap<String, List<String>> mine = map(labels, me);
                if (!req.get("tagOld").isEmpty()) {
                    List<String> members = mine.remove(req.get("tagOld"));
                    if (members == null) throw new ApiServer.Fail(300, "标签不存在");
                    mine.put(req.get("tagNew").trim(), members);
                } else if (req.get("tag").trim().isEmpty()) {
                    throw new ApiServer.Fail(300, "标签名不能为空");
                } else if (req.get("faccId").isEmpty()) {
                    mine.remove(req.get("tag").trim());
                } else {
                    List<String> members = mine.computeIfAbsent(req.get("tag").trim(), k -> new ArrayList<>());
                    for (String f : ids(req.get("faccId"))) {
                        if (!members.remove(f)) members.add(f);
                    }
                    if (members.isEmpty()) mine.remove(req.get("tag").trim());
                }
            }
            return null;
        });
        s.on("GET", "friend/group", req -> {
            String me = account(req);
            JSONArray list = new JSONArray();
            synchronized (this) {
                for (Map.Entry<String, List<String>> e : map(labels, me).entrySet()) {
                    JSONObject o = new JSONObject(true);
                    o.put("tag", e.getKey());
                    o.put("count", e.getValue().size());
                    o.put("faccIds", e.getValue());
                    list.add(o);
                }
            }
            return list;
        });
        // Sent without the caller's account: isFriend is then seen from nobody.
        s.on("GET", "user/mobile", req -> {
            JSONObject u = st.userByMobile(req.get("mobile"));
            // No such user: empty data, which the search screen shows as "not found".
            return u == null ? new JSONObject() : userFor(req.get("accId"), u.getString("accId"));
        });
        s.on("POST", "user/contact", req -> {
            String me = account(req);
            JSONArray book = JSONArray.parseArray(req.get("contacts").isEmpty() ? "[]" : req.get("contacts"));
            synchronized (this) {
                phoneBooks.put(me, book);
            }
            return null;
        });
        // The uploaded phone book, registered users first: each row is the user when the number
        // has an account (isFriend as seen by the caller), else the book's name and number.
        s.on("GET", "friends/contacts", req -> {
            String me = account(req);
            List<JSONObject> rows = new ArrayList<>();
            List<JSONObject> others = new ArrayList<>();
            synchronized (this) {
                JSONArray book = phoneBooks.get(me);
                for (int i = 0; book != null && i < book.size(); i++) {
                    // A contact as ContactReader reads it: memo (the name) and its numbers.
                    JSONObject c = book.getJSONObject(i);
                    JSONArray mobiles = c.getJSONArray("mobile");
                    JSONObject u = null;
                    String mobile = null;
                    for (int k = 0; mobiles != null && k < mobiles.size() && u == null; k++) {
                        mobile = digits(mobiles.getString(k));
                        u = st.userByMobile(mobile);
                    }
                    if (u != null && !u.getString("accId").equals(me)) {
                        JSONObject row = userFor(me, u.getString("accId"));
                        row.put("name", c.getString("memo"));
                        row.put("memo", c.getString("memo"));
                        // "30" (friends already) hides the row; "20" asked and waiting.
                        row.put("state", row.getIntValue("isFriend") == 1 ? ACCEPTED : row.getIntValue("isFriend") == 2 ? PENDING : "0");
                        rows.add(row);
                    } else if (u == null && mobile != null) {
                        JSONObject row = new JSONObject(true);
                        row.put("name", c.getString("memo"));
                        row.put("memo", c.getString("memo"));
                        row.put("mobile", mobile);
                        row.put("isFriend", 0);
                        others.add(row);
                    }
                }
            }
            rows.addAll(others);
            return new JSONArray(new ArrayList<Object>(page(rows, req)));
        });
        // People you may know: friends of friends who are not friends yet, most shared first.
        s.on("GET", "friends/more", req -> recommend(account(req), req));
        s.on("GET", "friends/recommend", req -> recommend(account(req), req));
    }

    private JSONArray recommend(String me, ApiServer.Req req) {
        Map<String, Integer> shared = new LinkedHashMap<>();
        for (String f : im.friendsOf(me)) {
            for (String ff : im.friendsOf(f)) {
                if (!ff.equals(me) && !im.isFriend(me, ff)) {
                    shared.merge(ff, 1, Integer::sum);
                }
            }
        }
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(shared.entrySet());
        sorted.sort((a, b) -> b.getValue() - a.getValue());
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Integer> e : page(sorted, req)) {
            JSONObject u = userFor(me, e.getKey());
            if (u == null) continue;
            u.put("cc", String.valueOf(e.getValue()));
            list.add(u);
        }
        return list;
    }

    // ---- groups ----

    private void groupRoutes(ApiServer s) {
        s.on("POST", "group", req -> {
            String me = account(req);
            String tname = req.get("tname").trim();
            if (tname.isEmpty()) throw new ApiServer.Fail(300, "群名称不能为空");
            List<String> members = new ArrayList<>();
            for (String m : ids(req.get("members"))) {
                if (!m.equals(me) && st.users.get(m) != null) members.add(m);
            }
            String tid = String.valueOf(nextTid.getAndIncrement());
            JSONObject g = new JSONObject(true);
            g.put("tid", tid);
            g.put("name", tname);
            g.put("owner", me);
            g.put("ann", "");
            g.put("join", req.get("verify").isEmpty() ? "0" : req.get("verify"));
            g.put("visible", "1");
            g.put("parentId", req.get("parentId"));
            g.put("parentType", req.get("parentType").isEmpty() ? "customer" : req.get("parentType"));
            g.put("city", req.get("city"));
            g.put("cityId", req.get("cityId"));
            g.put("nicks", new JSONObject());
            g.put("muted", new JSONArray());
            synchronized (this) {
                groups.put(tid, g);
            }
            im.createTeam(tid, tname, me, members);
            JSONObject r = ApiServer.reply(200, "ok");
            r.put("tid", tid);
            return r;
        });
        s.on("DELETE", "group", req -> {
            JSONObject g = group(req.get("tid"));
            ownerOnly(g, req.get("owner"));
            synchronized (this) {
                groups.remove(g.getString("tid"));
                joins.remove(g.getString("tid"));
            }
            im.dismissTeam(g.getString("tid"));
            return null;
        });
        s.on("POST", "group/adduser", req -> {
            String me = account(req);
            JSONObject g = group(req.get("tid"));
            memberOnly(g, me);
            addMembers(g, me, ids(req.get("members")));
            return null;
        });
        s.on("POST", "group/adduser2", req -> {
            String me = account(req);
            JSONObject g = group(req.get("tid"));
            // Joining oneself (the group card) needs no membership; adding others does.
            boolean self = ids(req.get("members")).equals(Collections.singletonList(me));
            if (!self) memberOnly(g, me);
            if ("1".equals(g.getString("join"))) {
                // The owner must agree: each becomes an invitation waiting in group/apply.
                synchronized (this) {
                    for (String m : ids(req.get("members"))) {
                        joins.computeIfAbsent(g.getString("tid"), k -> new ArrayList<>()).add(join(m, me, ""));
                    }
                }
                im.sendCustomNotification(g.getString("owner"), "{\"type\":1,\"faccId\":\"" + me
                        + "\",\"tid\":\"" + g.getString("tid") + "\"}");
            } else {
                addMembers(g, self ? g.getString("owner") : me, ids(req.get("members")));
            }
            return null;
        });
        s.on("POST", "group/kick", req -> {
            JSONObject g = group(req.get("tid"));
            ownerOnly(g, req.get("owner"));
            String member = req.get("member");
            if (member.equals(g.getString("owner"))) throw new ApiServer.Fail(300, "群主不能被移出群");
            if (!im.teamMembers(g.getString("tid")).contains(member)) throw new ApiServer.Fail(300, "对方不在群内");
            im.removeTeamMember(g.getString("tid"), member);
            return null;
        });
        s.on("POST", "group/quit", req -> {
            JSONObject g = group(req.get("tid"));
            String member = req.get("member");
            memberOnly(g, member);
            if (member.equals(g.getString("owner"))) throw new ApiServer.Fail(300, "群主请先转让群或解散群");
            im.removeTeamMember(g.getString("tid"), member);
            return null;
        });
        s.on("PUT", "group/updateOwner", req -> {
            JSONObject g = group(req.get("tid"));
            ownerOnly(g, req.get("owner"));
            String next = req.get("nowner");
            memberOnly(g, next);
            synchronized (this) {
                g.put("owner", next);
            }
            if ("1".equals(req.get("leave"))) im.removeTeamMember(g.getString("tid"), req.get("owner"));
            return null;
        });
        s.on("GET", "group/info", req -> {
            String me = account(req);
            return groupView(group(req.get("tid")), me, true);
        });
        s.on("GET", "group/card", req -> {
            String me = account(req);
            return groupView(group(req.get("tid")), me, true);
        });
        s.on("GET", "group/users", req -> {
            String me = account(req);
            return members(group(req.get("tid")), me);
        });
        s.on("PUT", "group/update", req -> {
            JSONObject g = group(req.get("tid"));
            ownerOnly(g, req.get("uid"));
            String name = req.get("name").trim();
            synchronized (this) {
                if (!req.get("ann").isEmpty()) g.put("ann", req.get("ann"));
                if (!name.isEmpty()) g.put("name", name);
            }
            if (!name.isEmpty()) im.renameTeam(g.getString("tid"), name);
            return null;
        });
        s.on("PUT", "group/changeNick", req -> {
            String me = account(req);
            JSONObject g = group(req.get("tid"));
            memberOnly(g, me);
            synchronized (this) {
                g.getJSONObject("nicks").put(me, req.get("nick").trim());
            }
            return null;
        });
        s.on("PUT", "group/changeMute", req -> {
            String me = account(req);
            JSONObject g = group(req.get("tid"));
            memberOnly(g, me);
            // "1" keeps the notices on, as the settings switch shows it.
            boolean on = "1".equals(req.get("mute"));
            synchronized (this) {
                JSONArray muted = g.getJSONArray("muted");
                muted.remove(me);
                if (!on) muted.add(me);
            }
            im.setMessageNotify(me, g.getString("tid"), on);
            return null;
        });
        s.on("PUT", "group/enableAudit", req -> {
            JSONObject g = group(req.get("tid"));
            ownerOnly(g, req.get("owner"));
            synchronized (this) {
                g.put("join", "1".equals(req.get("audit")) ? "1" : "0");
            }
            return null;
        });
        s.on("PUT", "group/enablePublic", req -> {
            JSONObject g = group(req.get("tid"));
            ownerOnly(g, req.get("owner"));
            synchronized (this) {
                g.put("visible", "1".equals(req.get("visible")) ? "1" : "0");
            }
            return null;
        });
        s.on("GET", "group/mine", req -> {
            String me = account(req);
            String who = req.get("fAccId").isEmpty() ? me : req.get("fAccId");
            List<JSONObject> list = new ArrayList<>();
            for (String tid : im.teamsOf(who)) {
                JSONObject g = groupOrNull(tid);
                if (g != null) list.add(groupView(g, me, false));
            }
            return new JSONArray(new ArrayList<Object>(page(list, req)));
        });
        // Public groups whose name holds the key, newest first.
        s.on("GET", "group/search", req -> {
            String me = account(req);
            List<JSONObject> list = new ArrayList<>();
            synchronized (this) {
                for (JSONObject g : groups.values()) {
                    if ("1".equals(g.getString("visible")) && g.getString("name").contains(req.get("key"))) {
                        list.add(0, g);
                    }
                }
            }
            JSONArray out = new JSONArray();
            for (JSONObject g : page(list, req)) out.add(groupView(g, me, false));
            return out;
        });
        // Groups my friends are in and I am not.
        s.on("GET", "group/friends", req -> {
            String me = account(req);
            JSONArray out = new JSONArray();
            List<String> mine = im.teamsOf(me);
            List<String> seen = new ArrayList<>();
            for (String f : im.friendsOf(me)) {
                for (String tid : im.teamsOf(f)) {
                    JSONObject g = groupOrNull(tid);
                    if (g != null && !mine.contains(tid) && !seen.contains(tid)) {
                        seen.add(tid);
                        out.add(groupView(g, me, false));
                    }
                }
            }
            return out;
        });
        s.on("POST", "group/apply", req -> {
            String me = account(req);
            JSONObject g = group(req.get("tid"));
            if (im.teamMembers(g.getString("tid")).contains(me)) throw new ApiServer.Fail(300, "您已在群内");
            if (!"1".equals(g.getString("join"))) {
                im.addTeamMembers(g.getString("tid"), g.getString("owner"), Collections.singletonList(me), new ArrayList<String>());
                return null;
            }
            synchronized (this) {
                joins.computeIfAbsent(g.getString("tid"), k -> new ArrayList<>()).add(join(me, me, req.get("msg")));
            }
            im.sendCustomNotification(g.getString("owner"), "{\"type\":1,\"faccId\":\"" + me
                    + "\",\"tid\":\"" + g.getString("tid") + "\"}");
            return null;
        });
        // The join requests and invitations waiting for the caller: for the groups it owns.
        s.on("GET", "group/apply", req -> {
            String me = account(req);
            JSONArray out = new JSONArray();
            synchronized (this) {
                for (Map.Entry<String, List<JSONObject>> e : joins.entrySet()) {
                    JSONObject g = groups.get(e.getKey());
                    if (g == null || !me.equals(g.getString("owner"))) continue;
                    for (JSONObject j : e.getValue()) {
                        JSONObject u = st.users.get(j.getString("accId"));
                        if (u == null) continue;
                        JSONObject o = groupView(g, me, false);
                        o.put("faccid", j.getString("accId"));
                        o.put("accId", j.getString("accId"));
                        o.put("inviteId", j.getString("inviteId"));
                        o.put("nick", u.getString("nick"));
                        o.put("icon", u.getString("icon"));
                        o.put("msg", j.getString("msg"));
                        o.put("isIn", "0");
                        o.put("agree", "0");
                        out.add(o);
                    }
                }
            }
            return out;
        });
        s.on("POST", "group/agree", req -> {
            String me = req.get("inviteId");
            JSONObject g = group(req.get("tid"));
            ownerOnly(g, me);
            String who = req.get("fAccId");
            boolean found = false;
            synchronized (this) {
                List<JSONObject> list = joins.get(g.getString("tid"));
                for (int i = 0; list != null && i < list.size(); i++) {
                    if (who.equals(list.get(i).getString("accId"))) {
                        list.remove(i--);
                        found = true;
                    }
                }
            }
            if (!found) throw new ApiServer.Fail(300, "该申请已处理");
            if ("1".equals(req.get("agree"))) {
                im.addTeamMembers(g.getString("tid"), me, Collections.singletonList(who), new ArrayList<String>());
            }
            return null;
        });
        // Sent with the groups only (comma list): the waiting requests of those groups are dropped.
        s.on("DELETE", "group/ignoreall", req -> {
            for (String tid : ids(req.get("tid"))) {
                JSONObject g = group(tid);
                synchronized (this) {
                    joins.remove(g.getString("tid"));
                }
            }
            return null;
        });
    }

    private void addMembers(JSONObject g, String by, List<String> accounts) {
        List<String> known = new ArrayList<>();
        for (String a : accounts) {
            if (st.users.get(a) != null) known.add(a);
        }
        if (known.isEmpty()) throw new ApiServer.Fail(300, "请选择要添加的成员");
        im.addTeamMembers(g.getString("tid"), by, known, new ArrayList<String>());
    }

    /** The group as GroupInfo reads it, as the viewer sees it; with its members when asked. */
    private JSONObject groupView(JSONObject g, String viewer, boolean withMembers) {
        JSONObject o = new JSONObject(true);
        synchronized (this) {
            String tid = g.getString("tid");
            List<String> members = im.teamMembers(tid);
            JSONObject owner = st.users.get(g.getString("owner"));
            o.put("tid", tid);
            o.put("tname", g.getString("name"));
            o.put("name", g.getString("name"));
            o.put("owner", g.getString("owner"));
            o.put("ownerNick", owner == null ? "" : owner.getString("nick"));
            o.put("ownerIcon", owner == null ? "" : owner.getString("icon"));
            o.put("ann", g.getString("ann"));
            o.put("announcement", g.getString("ann"));
            o.put("join", g.getString("join"));
            o.put("joinMode", g.getString("join"));
            o.put("visible", g.getString("visible"));
            o.put("parentType", g.getString("parentType"));
            o.put("city", g.getString("city"));
            JSONObject community = "community".equals(g.getString("parentType"))
                    ? communities.byId.get(g.getString("parentId")) : null;
            o.put("communityName", community == null ? "" : community.getString("name"));
            o.put("count", String.valueOf(members.size()));
            o.put("c", String.valueOf(members.size()));
            o.put("isIn", members.contains(viewer) ? "1" : "0");
            String nick = g.getJSONObject("nicks").getString(viewer);
            o.put("nick", nick == null ? "" : nick);
            o.put("nute", g.getJSONArray("muted").contains(viewer) ? "0" : "1");
            List<String> icons = new ArrayList<>();
            for (String m : members.subList(0, Math.min(4, members.size()))) {
                JSONObject u = st.users.get(m);
                if (u != null) icons.add(u.getString("icon"));
            }
            o.put("icons", String.join(",", icons));
        }
        if (withMembers) o.put("members", members(g, viewer));
        return o;
    }

    private JSONArray members(JSONObject g, String viewer) {
        JSONArray list = new JSONArray();
        for (String m : im.teamMembers(g.getString("tid"))) {
            JSONObject u = userFor(viewer, m);
            if (u == null) continue;
            synchronized (this) {
                String nick = g.getJSONObject("nicks").getString(m);
                u.put("nickInGroup", nick == null ? "" : nick);
            }
            list.add(u);
        }
        return list;
    }

    private synchronized JSONObject groupOrNull(String tid) {
        return groups.get(tid);
    }

    private JSONObject group(String tid) {
        JSONObject g = groupOrNull(tid);
        if (g == null) throw new ApiServer.Fail(300, "该群已解散");
        return g;
    }

    private void ownerOnly(JSONObject g, String who) {
        if (!g.getString("owner").equals(who)) throw new ApiServer.Fail(300, "只有群主可以操作");
    }

    private void memberOnly(JSONObject g, String who) {
        if (!im.teamMembers(g.getString("tid")).contains(who)) throw new ApiServer.Fail(300, "您不在该群内");
    }

    private static JSONObject join(String accId, String inviteId, String msg) {
        JSONObject j = new JSONObject(true);
        j.put("accId", accId);
        j.put("inviteId", inviteId);
        j.put("msg", msg);
        return j;
    }

    // ---- customer service ----

    private void otherRoutes(ApiServer s) {
        // The customer-service account: one per server, made on first ask.
        s.on("GET", "customcare", req -> {
            account(req);
            return Store.publicUser(kefu());
        });
        s.on("GET", "customcare/tui", req -> {
            JSONObject d = new JSONObject(true);
            d.put("mobile400", HOTLINE);
            d.put("customers", new JSONArray(Collections.<Object>singletonList(Store.publicUser(kefu()))).toJSONString());
            return d;
        });
    }

    private synchronized JSONObject kefu() {
        if (kefu == null) {
            kefu = st.newUser("40000000000", UUID.randomUUID().toString(), "客服", "");
            st.issueTokens(kefu);
        }
        return kefu;
    }

    // ---- helpers ----

    private String account(ApiServer.Req req) {
        return st.caller(req).getString("accId");
    }

    /** The user as the viewer sees it: alias, showName and isFriend (1 friend, 2 asked, 0 not). */
    private JSONObject userFor(String viewer, String accId) {
        JSONObject u = st.users.get(accId);
        if (u == null) return null;
        JSONObject p = Store.publicUser(u);
        synchronized (this) {
            String alias = map(aliases, viewer).get(accId);
            p.put("alias", alias == null ? "" : alias);
            p.put("showName", alias == null ? u.getString("nick") : alias);
            int isFriend = im.isFriend(viewer, accId) ? 1
                    : map(requests, accId).containsKey(viewer) ? 2 : 0;
            p.put("isFriend", isFriend);
        }
        return p;
    }

    private static <K, V> LinkedHashMap<K, V> map(Map<String, LinkedHashMap<K, V>> m, String key) {
        return m.computeIfAbsent(key, k -> new LinkedHashMap<>());
    }

    private static List<String> ids(String commaList) {
        List<String> list = new ArrayList<>();
        for (String id : Arrays.asList(commaList.split(","))) {
            if (!id.trim().isEmpty() && !list.contains(id.trim())) list.add(id.trim());
        }
        return list;
    }

    /** Page pg (from 1) of ps items; everything when ps is not given. */
    private static <T> List<T> page(List<T> all, ApiServer.Req req) {
        int ps = req.getInt("ps", all.size());
        int pg = Math.max(1, req.getInt("pg", 1));
        int from = Math.min(all.size(), (pg - 1) * ps);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + ps)));
    }

    private static String digits(String mobile) {
        return mobile.replaceAll("[^0-9]", "");
    }

}
