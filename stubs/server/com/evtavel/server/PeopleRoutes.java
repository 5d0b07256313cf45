/*
 * Part of the API server stand-in: the download link an invitation SMS carries, and the visitors
 * of the communities an agent serves (who visited me). Visits are the ones Communities records
 * when a community's page is opened; seats are its "comagent" memberships.
 */
package com.evtavel.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class PeopleRoutes {
    private final Store st;
    private final Communities cs;

    private PeopleRoutes(ApiServer s) {
        this.st = s.store;
        this.cs = s.communities;
    }

    static void register(ApiServer s) {
        PeopleRoutes r = new PeopleRoutes(s);
        // The caller's download link and the invitation text before it (top level, as read).
        s.on("GET", "h5/downurl", req -> {
            JSONObject u = r.st.caller(req);
            JSONObject reply = ApiServer.reply(200, "ok");
            reply.put("url", "https://app.example/invite?from=" + u.getString("accId"));
            reply.put("text", u.getString("nick") + "邀请你一起用经纪人工具，找房源、查房价、拓人脉。点击：");
            return reply;
        });
        s.on("GET", "visitors/recode", r::visitors);
    }

    /**
     * Others' visits to the communities the caller serves, newest first: count, those newer than
     * timeFirst (the newest the caller has seen); visitors, ps of those older than timeLast (all
     * when it is empty), as CommunityVisitorBean reads them.
     */
    private Object visitors(ApiServer.Req req) {
        String me = st.caller(req).getString("accId");
        long first = time(req.get("timeFirst"), 0);
        long last = time(req.get("timeLast"), Long.MAX_VALUE);
        List<JSONObject> all = new ArrayList<>();
        for (String id : cs.joined(me)) {
            JSONObject c = cs.community(id);
            for (Map.Entry<String, Long> v : cs.visitTimes(id).entrySet()) {
                JSONObject u = st.users.get(v.getKey());
                if (v.getKey().equals(me) || u == null) continue;
                JSONObject o = new JSONObject(true);
                o.put("communityId", id);
                o.put("community", c == null ? "" : c.getString("name"));
                o.put("accId", v.getKey());
                o.put("nick", u.getString("nick"));
                o.put("icon", u.getString("icon"));
                o.put("timeUpdate", String.valueOf(v.getValue()));
                all.add(o);
            }
        }
        all.sort((a, b) -> Long.compare(b.getLongValue("timeUpdate"), a.getLongValue("timeUpdate")));
        int count = 0;
        List<JSONObject> older = new ArrayList<>();
        for (JSONObject o : all) {
            if (o.getLongValue("timeUpdate") > first) count++;
            if (o.getLongValue("timeUpdate") < last) older.add(o);
        }
        JSONObject d = new JSONObject(true);
        d.put("count", String.valueOf(count));
        d.put("visitors", Communities.array(older.subList(0, Math.min(older.size(), req.getInt("ps", 20)))));
        return d;
    }

    private static long time(String s, long none) {
        try {
            return s.isEmpty() ? none : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return none;
        }
    }
}
