/*
 * Part of the API server stand-in: moments (posts in communities and circles), their comments
 * and replies, likes, collects and reports. Kept in memory per server; counts, paging and the
 * times shown are computed from what was stored. Whether someone is a member or a manager of a
 * community is asked of the communities part.
 */
package com.evtavel.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class MomentRoutes {

    /** One moment as posted; likes and collects by accId, likes in the order given. */
    static final class Moment {
        String mid, accId, content, title, tags, sort, parentId, parentName, parentType, city, cityId;
        final List<String> communityIds = new ArrayList<>();
        final List<String> replyAccIds = new ArrayList<>();
        /** {url, width, height} per picture, in the order posted. */
        final List<JSONObject> pics = new ArrayList<>();
        long time;
        int isTop, isEssence, isApproved = 1, viewCount;
        final Map<String, Long> ups = new LinkedHashMap<>();
        final Set<String> collectors = new LinkedHashSet<>();
        /** A service's place and terms (lat, lon, location, address, price, contactWay, mobile). */
        final JSONObject service = new JSONObject(true);
    }

    /**
     * The services shipped near the communities (parentType "service", in the sorts of service/sort):
     * community id|sort|provider|phone|what it offers|address|price|lat|lon|contactWay (the
     * provider's choice: 1 or 0 for SMS, call, chat, as the cards and the detail read it).
     */
    static final String SERVICES = ""
            + "20002|家政|王阿姨家政|13700000101|日常保洁、擦玻璃，两小时起约|东城区王府井大街90号|50元/小时|39.9150|116.4112|111\n"
            + "20003|维修|李师傅维修|13700000102|水电维修、家电清洗、开锁换锁|东城区东单北大街30号|上门费30元|39.9125|116.4175|011\n"
            + "20009|搬家|望京搬家|13700000103|小区内外搬家，车辆齐全|朝阳区望京街12号|300元起|39.9965|116.4710|110\n"
            + "20013|家政|滨江保洁|13700000104|深度保洁、开荒保洁|浦东新区滨江大道6号|45元/小时|31.2385|121.5045|101\n";

    /** A comment on a moment (parentCid null) or a reply under a comment (parentCid its cid). */
    static final class Comment {
        String cid, mid, parentCid, accId, content, replyAccId;
        long time;
        final Map<String, Long> ups = new LinkedHashMap<>();
    }

    private static final Map<ApiServer, MomentRoutes> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    /** The moments of this server (for the routes of other areas that show moments). */
    public static MomentRoutes of(ApiServer s) {
        return BY_SERVER.get(s);
    }

    private final ApiServer server;
    private final Store st;
    /** Moments by mid, in posting order. Guard with synchronized (this). */
    private final Map<String, Moment> moments = new LinkedHashMap<>();
    /** Comments and replies by cid, in posting order. */
    private final Map<String, Comment> comments = new LinkedHashMap<>();
    /** Reports received: the request's fields plus accId and time. */
    final List<JSONObject> complaints = new ArrayList<>();
    private final AtomicInteger nextMid = new AtomicInteger(70001);
    private final AtomicInteger nextCid = new AtomicInteger(80001);

    private MomentRoutes(ApiServer s) {
        server = s;
        st = s.store;
    }

    static void register(ApiServer s) {
        MomentRoutes m = new MomentRoutes(s);
        BY_SERVER.put(s, m);
        s.communities.moments = m::all;
        for (String line : SERVICES.split("\n")) {
            String[] f = line.split("\\|");
            JSONObject c = s.communities.community(f[0]);
            Moment v = new Moment();
            v.mid = String.valueOf(m.nextMid.getAndIncrement());
            v.accId = s.store.newUser(f[3], Long.toHexString(Double.doubleToLongBits(Math.random())), f[2], "").getString("accId");
            v.content = f[4];
            v.sort = f[1];
            v.tags = f[1];
            v.parentType = "service";
            v.parentId = f[0];
            v.parentName = c.getString("name");
            v.city = c.getString("city");
            v.cityId = c.getString("cityId");
            v.time = System.currentTimeMillis();
            JSONObject at = new JSONObject(true);
            at.put("lat", Double.parseDouble(f[7]));
            at.put("lon", Double.parseDouble(f[8]));
            v.service.put("lat", f[7]);
            v.service.put("lon", f[8]);
            v.service.put("location", at);
            v.service.put("address", f[5]);
            v.service.put("price", f[6]);
            v.service.put("contactWay", f[9]);
            v.service.put("mobile", f[3]);
            m.moments.put(v.mid, v);
        }
        s.on("POST", "common/moments", m::post);
        s.on("GET", "common/moments", m::detail);
        s.on("PUT", "common/moments", m::moderate);
        s.on("DELETE", "common/moments", m::delete);
        s.on("GET", "common/moments/more", m::more);
        s.on("GET", "common/comment", req -> {
            if (isHouse(req)) return BrowseRoutes.houseComment(s, req);
            return m.comments(req);
        });
        s.on("POST", "common/comment", req -> {
            if (isHouse(req)) return BrowseRoutes.houseComment(s, req);
            return m.comment(req);
        });
        s.on("DELETE", "common/comment", req -> {
            if (isHouse(req)) return BrowseRoutes.houseComment(s, req);
            return m.deleteComment(req);
        });
        s.on("GET", "common/up", m::likers);
        s.on("POST", "common/up", m::like);
        s.on("DELETE", "common/up", m::unlike);
        s.on("GET", "common/moments/collect", req -> m.collected(req.get("accId")));
        s.on("POST", "common/moments/collect", m::collect);
        s.on("DELETE", "common/moments/collect", m::uncollect);
        s.on("POST", "sys/complain", m::complain);
        s.on("GET", "h5/moment", m::sharePage);
    }

    /**
     * common/comment serves two clients: comments on moments (CommunityClient; parentType is the
     * moment's parent, never "house") and comments on listings / rent requests (HouseClient sends
     * parentType "house").
     */
    private static boolean isHouse(ApiServer.Req req) {
        return "house".equals(req.get("parentType"));
    }

    // ---------------------------------------------------------------- moments

    private synchronized Object post(ApiServer.Req req) throws Exception {
        JSONObject u = st.caller(req);
        String content = req.get("content").trim();
        List<byte[]> images = new ArrayList<>();
        for (Map.Entry<String, byte[]> f : req.files.entrySet()) {
            if (f.getKey().startsWith("pics[]") && f.getValue().length > 0) images.add(f.getValue());
        }
        if (content.isEmpty() && images.isEmpty()) throw new ApiServer.Fail(300, "您还没有编辑要发布的内容");
        if (content.length() > 200) throw new ApiServer.Fail(300, "最多可编辑200字");
        String parentType = req.get("parentType");
        String parentId = req.get("parentId");
        if ("community".equals(parentType)) {
            if (parentId.isEmpty()) throw new ApiServer.Fail(300, "请选择社区");
            if (req.get("sort").isEmpty()) throw new ApiServer.Fail(300, "您还没有选择帖子的标签");
            if (!isMember(u.getString("accId"), parentId)) throw new ApiServer.Fail(520, "加入社区后才能发帖");
        }
        Moment m = new Moment();
        m.mid = String.valueOf(nextMid.getAndIncrement());
        m.accId = u.getString("accId");
        m.content = content;
        m.title = req.get("title");
        m.tags = req.get("tags");
        m.sort = req.get("sort");
        m.parentId = parentId;
        m.parentName = req.get("parentName");
        m.parentType = parentType;
        m.city = req.get("city");
        m.cityId = req.get("cityId");
        for (String id : req.get("communityIds").split(",")) {
            if (!id.trim().isEmpty() && !id.trim().equals(parentId)) m.communityIds.add(id.trim());
        }
        for (String id : req.get("replyAccId").split(",")) {
            if (st.users.containsKey(id.trim())) m.replyAccIds.add(id.trim());
        }
        m.time = System.currentTimeMillis();
        for (int i = 0; i < images.size(); i++) {
            String name = "moment" + m.mid + "-" + (i + 1) + ".jpg";
            st.files.put(name, images.get(i));
            int[] size = imageSize(images.get(i));
            JSONObject pic = new JSONObject(true);
            pic.put("url", server.url() + "/files/" + name);
            pic.put("width", size[0]);
            pic.put("height", size[1]);
            m.pics.add(pic);
        }
        moments.put(m.mid, m);
        JSONObject d = new JSONObject(true);
        d.put("mid", m.mid);
        d.put("moment", item(m, m.accId));
        return d;
    }

    /** The moment with its first likers and first page of comments (CommonMoments). */
    private synchronized Object detail(ApiServer.Req req) {
        String viewer = st.caller(req).getString("accId");
        Moment m = moments.get(req.get("mid"));
        JSONObject d = new JSONObject(true);
        if (m == null) return d; // no comments list: the app shows the post as deleted
        m.viewCount++;
        JSONObject info = person(m.accId);
        info.put("mid", m.mid);
        info.put("mobile", st.users.get(m.accId) == null ? "" : st.users.get(m.accId).getString("mobile"));
        info.put("content", m.content);
        info.put("title", m.title);
        info.put("tags", m.tags);
        info.put("sort", m.sort);
        info.put("pics", new JSONArray(new ArrayList<>(m.pics)));
        info.put("thumbnail", m.pics.isEmpty() ? "" : m.pics.get(0).getString("url"));
        info.put("parentId", m.parentId);
        info.put("parentName", m.parentName);
        info.put("parentType", m.parentType);
        info.put("timeUpdate", shown(m.time));
        info.put("isTop", m.isTop);
        info.put("isEssence", m.isEssence);
        info.put("isUped", m.ups.containsKey(viewer) ? 1 : 0);
        info.put("isCollected", m.collectors.contains(viewer) ? 1 : 0);
        info.put("isManager", isManager(viewer, m.parentType, m.parentId) ? 1 : 0);
        JSONObject seat = server.communities.member(m.parentType, m.parentId, m.accId);
        info.put("isMute", seat != null && seat.getIntValue("mute") == 1 ? 1 : 0); // the author's mute in the parent
        JSONArray reply = new JSONArray();
        for (String id : m.replyAccIds) reply.add(person(id));
        info.put("replyAccId", reply);
        info.putAll(m.service);
        d.put("moments", info);
        JSONArray ups = new JSONArray();
        for (String id : newestFirst(m.ups)) {
            if (ups.size() == 6) break;
            JSONObject f = person(id);
            f.put("upId", m.mid + ":" + id);
            ups.add(f);
        }
        d.put("ups", ups);
        d.put("comments", commentPage(m.mid, null, viewer, 1, 10));
        d.put("shareUrl", shareUrl(m));
        d.put("upCount", String.valueOf(m.ups.size()));
        d.put("commentCount", String.valueOf(topComments(m.mid).size()));
        return d;
    }

    /** A manager pins, marks essence or approves a moment; only the flags sent change. */
    private synchronized Object moderate(ApiServer.Req req) {
        String accId = st.caller(req).getString("accId");
        Moment m = existing(req.get("mid"));
        if (!isManager(accId, m.parentType, m.parentId)) throw new ApiServer.Fail(300, "只有管理员可以操作");
        m.isEssence = flag(req, "isEssence", m.isEssence);
        m.isTop = flag(req, "isTop", m.isTop);
        m.isApproved = flag(req, "isApproved", m.isApproved);
        return item(m, accId);
    }

    private synchronized Object delete(ApiServer.Req req) {
        String accId = st.caller(req).getString("accId");
        Moment m = existing(req.get("mid"));
        if (!accId.equals(m.accId) && !isManager(accId, m.parentType, m.parentId)) {
            throw new ApiServer.Fail(300, "只能删除自己的帖子");
        }
        moments.remove(m.mid);
        comments.values().removeIf(c -> m.mid.equals(c.mid));
        return null;
    }

    /**
     * A page of a parent's moments for one tag ("全部" or none: all), pinned ones first, then the
     * newest. Page 1 fixes the time the later pages are counted from, so new posts don't shift
     * them.
     */
    private Object more(ApiServer.Req req) {
        String viewer = st.caller(req).getString("accId");
        int pg = Math.max(1, req.getInt("pg", 1));
        long timestamp = pg == 1 ? System.currentTimeMillis() : parseLong(req.get("timestamp"), System.currentTimeMillis());
        JSONObject r = ApiServer.reply(200, "ok");
        r.put("data", feed(req.get("parentId"), req.get("sort"), viewer, pg, req.getInt("ps", 20), timestamp));
        r.put("timestamp", String.valueOf(timestamp));
        return r;
    }

    /**
     * The feed rows (CircleDetailInfo) of a parent (a community id, or null for every parent) for
     * a tag ("全部", "" or null for all tags), as the viewer sees them; page pg of size ps counted
     * among the moments posted up to timestamp (millis).
     */
    public synchronized JSONArray feed(String parentId, String sort, String viewer, int pg, int ps, long timestamp) {
        List<Moment> list = new ArrayList<>();
        for (Moment m : moments.values()) {
            if (m.time > timestamp) continue;
            if (parentId != null && !parentId.equals(m.parentId) && !m.communityIds.contains(parentId)) continue;
            if (sort != null && !sort.isEmpty() && !"全部".equals(sort) && !sort.equals(m.sort)) continue;
            list.add(m);
        }
        list.sort((a, b) -> a.isTop != b.isTop ? b.isTop - a.isTop
                : a.time != b.time ? Long.compare(b.time, a.time) : Integer.parseInt(b.mid) - Integer.parseInt(a.mid));
        JSONArray page = new JSONArray();
        for (int i = (pg - 1) * ps; i < list.size() && i < pg * ps; i++) page.add(item(list.get(i), viewer));
        return page;
    }

    /** Every moment as a feed row seen by nobody in particular, newest first. */
    public synchronized List<JSONObject> all() {
        List<JSONObject> list = new ArrayList<>();
        for (Moment m : moments.values()) list.add(0, item(m, ""));
        return list;
    }

    /** How many moments a parent (community id) has. */
    public synchronized int count(String parentId) {
        int n = 0;
        for (Moment m : moments.values()) {
            if (parentId.equals(m.parentId) || m.communityIds.contains(parentId)) n++;
        }
        return n;
    }

    /** A feed row (CircleDetailInfo) for the viewer. */
    private JSONObject item(Moment m, String viewer) {
        JSONObject o = person(m.accId);
        o.put("mid", m.mid);
        o.put("content", m.content);
        o.put("title", m.title);
        o.put("tags", m.tags);
        o.put("sort", m.sort);
        o.put("parentId", m.parentId);
        o.put("parentName", m.parentName);
        o.put("parentType", m.parentType);
        o.put("city", m.city);
        o.put("cityId", m.cityId);
        o.put("timeCreate", shown(m.time));
        o.put("timeUpdate", shown(m.time));
        o.put("timestamp", String.valueOf(m.time));
        List<String> urls = new ArrayList<>();
        for (JSONObject p : m.pics) urls.add(p.getString("url"));
        o.put("pics", urls);
        o.put("picsCount", m.pics.size());
        o.put("picsMatrix", matrix(m.pics));
        o.put("thumbnail", urls.isEmpty() ? "" : urls.get(0));
        o.put("isTop", m.isTop);
        o.put("isEssence", m.isEssence);
        o.put("isApproved", String.valueOf(m.isApproved));
        o.put("isUped", m.ups.containsKey(viewer) ? 1 : 0);
        o.put("isCollected", m.collectors.contains(viewer) ? 1 : 0);
        o.put("isCollect", m.collectors.contains(viewer) ? 1 : 0);
        o.put("collectCount", m.collectors.size());
        o.put("isManager", isManager(viewer, m.parentType, m.parentId) ? 1 : 0);
        String ups = String.valueOf(m.ups.size());
        String count = String.valueOf(topComments(m.mid).size());
        o.put("upCount", ups);
        o.put("uCount", ups);
        o.put("commentCount", count);
        o.put("commentsCount", count);
        o.put("cCount", count);
        o.put("viewCount", m.viewCount);
        o.put("shareUrl", shareUrl(m));
        o.putAll(m.service);
        return o;
    }

    /**
     * How the feed lays out the pictures (PicsMatrix): rows ("h") of up to two, then three;
     * dw / dh keep each picture's shape at a common row height; more than five show as "+N".
     */
    private static JSONObject matrix(List<JSONObject> pics) {
        JSONObject mx = new JSONObject(true);
        mx.put("dir", "h");
        int first = pics.size() == 3 ? 1 : Math.min(2, pics.size());
        JSONArray row1 = new JSONArray(), row2 = new JSONArray();
        for (int i = 0; i < pics.size() && i < first + 3; i++) {
            JSONObject p = pics.get(i);
            JSONObject s = new JSONObject(true);
            s.put("url", p.getString("url"));
            s.put("width", p.getIntValue("width"));
            s.put("height", p.getIntValue("height"));
            s.put("dh", 100);
            s.put("dw", Math.max(50, Math.min(200, 100 * p.getIntValue("width") / Math.max(1, p.getIntValue("height")))));
            (i < first ? row1 : row2).add(s);
        }
        mx.put("pics1", row1);
        mx.put("pics2", row2);
        return mx;
    }

    // ---------------------------------------------------------------- comments

    /** mid: the moment's comments, newest first; cid: the replies under a comment, oldest first. */
    private synchronized Object comments(ApiServer.Req req) {
        String viewer = st.caller(req).getString("accId");
        int pg = Math.max(1, req.getInt("pg", 1));
        int ps = req.getInt("ps", 10);
        if (!req.get("cid").isEmpty()) {
            Comment parent = comments.get(req.get("cid"));
            if (parent == null) return new JSONArray();
            return commentPage(parent.mid, parent.cid, viewer, pg, ps);
        }
        return commentPage(existing(req.get("mid")).mid, null, viewer, pg, ps);
    }

    private JSONArray commentPage(String mid, String parentCid, String viewer, int pg, int ps) {
        List<Comment> list = parentCid == null ? topComments(mid) : replies(parentCid);
        if (parentCid == null) Collections.reverse(list);
        JSONArray page = new JSONArray();
        for (int i = (pg - 1) * ps; i < list.size() && i < pg * ps; i++) page.add(comment(list.get(i), viewer));
        return page;
    }

    /** A comment as MyComment: its author, likes, and (for a comment) its newest two replies. */
    private JSONObject comment(Comment c, String viewer) {
        JSONObject o = person(c.accId);
        String gender = o.getString("gender");
        o.put("gender", "0".equals(gender) || "1".equals(gender) ? Integer.parseInt(gender) : -1);
        o.put("cid", c.cid);
        o.put("content", c.content);
        o.put("timeUpdate", shown(c.time));
        o.put("upCount", String.valueOf(c.ups.size()));
        o.put("isUped", c.ups.containsKey(viewer) ? 1 : 0);
        JSONArray ups = new JSONArray();
        for (String id : c.ups.keySet()) ups.add(person(id));
        o.put("ups", ups);
        JSONArray reply = new JSONArray();
        if (c.replyAccId != null) reply.add(person(c.replyAccId));
        o.put("replyAccId", reply);
        if (c.parentCid == null) {
            List<Comment> rs = replies(c.cid);
            o.put("commentCount", String.valueOf(rs.size()));
            JSONArray preview = new JSONArray();
            for (int i = rs.size() - 1; i >= 0 && preview.size() < 2; i--) preview.add(comment(rs.get(i), viewer));
            o.put("comments", preview);
        }
        return o;
    }

    /**
     * A comment on moment mid, or with cid a reply under that comment: to its author, or to
     * replyAccId when one of the replies was answered.
     */
    private synchronized Object comment(ApiServer.Req req) {
        String accId = st.caller(req).getString("accId");
        String content = req.get("content").trim();
        if (content.isEmpty()) throw new ApiServer.Fail(300, "评论不能为空");
        Moment m = existing(req.get("mid"));
        Comment c = new Comment();
        c.cid = String.valueOf(nextCid.getAndIncrement());
        c.mid = m.mid;
        c.accId = accId;
        c.content = content;
        c.time = System.currentTimeMillis();
        if (!req.get("cid").isEmpty()) {
            Comment parent = comments.get(req.get("cid"));
            if (parent == null || !m.mid.equals(parent.mid)) throw new ApiServer.Fail(300, "该评论已删除");
            if (parent.parentCid != null) parent = comments.get(parent.parentCid);
            c.parentCid = parent.cid;
            c.replyAccId = st.users.containsKey(req.get("replyAccId")) ? req.get("replyAccId") : parent.accId;
        }
        comments.put(c.cid, c);
        JSONObject d = new JSONObject(true);
        d.put("cid", c.cid);
        d.put("comment", comment(c, accId));
        return d;
    }

    /** Deletes comment dcId (with its replies): its author, the moment's author or a manager may. */
    private synchronized Object deleteComment(ApiServer.Req req) {
        String accId = st.caller(req).getString("accId");
        Comment c = comments.get(req.get("dcId"));
        if (c == null) throw new ApiServer.Fail(300, "该评论已删除");
        Moment m = moments.get(c.mid);
        boolean allowed = accId.equals(c.accId)
                || (m != null && (accId.equals(m.accId) || isManager(accId, m.parentType, m.parentId)));
        if (!allowed) throw new ApiServer.Fail(300, "只能删除自己的评论");
        comments.remove(c.cid);
        comments.values().removeIf(r -> c.cid.equals(r.parentCid));
        return null;
    }

    // ---------------------------------------------------------------- likes

    /** mid: who liked the moment (Member rows); cid: who liked the comment (Favoirte rows). */
    private synchronized Object likers(ApiServer.Req req) {
        st.caller(req);
        Map<String, Long> ups = !req.get("cid").isEmpty() ? existingComment(req.get("cid")).ups : existing(req.get("mid")).ups;
        int pg = Math.max(1, req.getInt("pg", 1));
        int ps = req.getInt("ps", 20);
        List<String> ids = newestFirst(ups);
        JSONArray page = new JSONArray();
        for (int i = (pg - 1) * ps; i < ids.size() && i < pg * ps; i++) page.add(person(ids.get(i)));
        return page;
    }

    private synchronized Object like(ApiServer.Req req) {
        String accId = st.caller(req).getString("accId");
        Map<String, Long> ups = target(req);
        if (ups.containsKey(accId)) throw new ApiServer.Fail(300, "您已经赞过了");
        ups.put(accId, System.currentTimeMillis());
        return count(ups);
    }

    private synchronized Object unlike(ApiServer.Req req) {
        String accId = st.caller(req).getString("accId");
        Map<String, Long> ups = target(req);
        if (ups.remove(accId) == null) throw new ApiServer.Fail(300, "您还没有赞过");
        return count(ups);
    }

    /** The likes a request is about: comment cid when sent, else moment mid. */
    private Map<String, Long> target(ApiServer.Req req) {
        return !req.get("cid").isEmpty() ? existingComment(req.get("cid")).ups : existing(req.get("mid")).ups;
    }

    private static JSONObject count(Map<String, Long> ups) {
        JSONObject d = new JSONObject(true);
        d.put("upCount", String.valueOf(ups.size()));
        return d;
    }

    // ---------------------------------------------------------------- collects, reports, sharing

    private synchronized Object collect(ApiServer.Req req) {
        String accId = st.caller(req).getString("accId");
        existing(req.get("collectId")).collectors.add(accId);
        return null;
    }

    private synchronized Object uncollect(ApiServer.Req req) {
        String accId = st.caller(req).getString("accId");
        Moment m = moments.get(req.get("collectId"));
        if (m == null || !m.collectors.remove(accId)) throw new ApiServer.Fail(300, "您还没有收藏");
        return null;
    }

    /** The moments a user collected, as feed rows (for the Mine tab's collects). */
    public synchronized JSONArray collected(String accId) {
        JSONArray list = new JSONArray();
        for (Moment m : moments.values()) if (m.collectors.contains(accId)) list.add(item(m, accId));
        return list;
    }

    /** A report of a moment, comment or user (guid), with the reason (msg); kept for review. */
    private synchronized Object complain(ApiServer.Req req) {
        String accId = st.caller(req).getString("accId");
        if (req.get("guid").isEmpty()) throw new ApiServer.Fail(300, "举报对象不存在");
        if (req.get("msg").isEmpty()) throw new ApiServer.Fail(300, "请选择举报原因");
        for (JSONObject c : complaints) {
            if (accId.equals(c.getString("accId")) && req.get("guid").equals(c.getString("guid"))) {
                throw new ApiServer.Fail(300, "您已经举报过了");
            }
        }
        JSONObject c = new JSONObject(true);
        c.putAll(req.params);
        c.put("time", shown(System.currentTimeMillis()));
        complaints.add(c);
        JSONObject d = new JSONObject(true);
        d.put("msg", "举报成功，我们会尽快处理");
        return d;
    }

    private String shareUrl(Moment m) {
        return server.url() + "/v10/h5/moment?mid=" + m.mid;
    }

    /** The page a shared link opens: the moment's text, author and pictures. */
    private synchronized Object sharePage(ApiServer.Req req) {
        Moment m = moments.get(req.get("mid"));
        if (m == null) return new ApiServer.Page("<html><body><p>此帖子已被删除</p></body></html>");
        StringBuilder sb = new StringBuilder("<html><head><title>").append(escape(m.parentName))
                .append("</title></head><body><h1>").append(escape(person(m.accId).getString("nick")))
                .append("</h1><p>").append(escape(m.content)).append("</p>");
        for (JSONObject p : m.pics) sb.append("<img src=\"").append(p.getString("url")).append("\">");
        return new ApiServer.Page(sb.append("</body></html>").toString());
    }

    // ---------------------------------------------------------------- helpers

    private Moment existing(String mid) {
        Moment m = moments.get(mid);
        if (m == null) throw new ApiServer.Fail(300, "该帖子已删除");
        return m;
    }

    private Comment existingComment(String cid) {
        Comment c = comments.get(cid);
        if (c == null) throw new ApiServer.Fail(300, "该评论已删除");
        return c;
    }

    private List<Comment> topComments(String mid) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments.values()) if (mid.equals(c.mid) && c.parentCid == null) list.add(c);
        return list;
    }

    private List<Comment> replies(String cid) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments.values()) if (cid.equals(c.parentCid)) list.add(c);
        return list;
    }

    private static List<String> newestFirst(Map<String, Long> ups) {
        List<String> ids = new ArrayList<>(ups.keySet());
        Collections.reverse(ids);
        return ids;
    }

    /** A user as moments show them: accId, nick, icon, gender, generation (not the phone). */
    private JSONObject person(String accId) {
        JSONObject u = st.users.get(accId);
        JSONObject o = new JSONObject(true);
        o.put("accId", accId);
        o.put("nick", u == null ? "" : u.getString("nick"));
        o.put("icon", u == null ? "" : u.getString("icon"));
        o.put("gender", u == null ? "" : u.getString("gender"));
        String birthday = u == null ? null : u.getString("birthday");
        o.put("generation", birthday != null && birthday.length() > 3 ? birthday.charAt(2) + "0" : "");
        return o;
    }

    /** "刚刚", "N分钟前", "N小时前", else the date and time. */
    static String shown(long time) {
        long ago = System.currentTimeMillis() - time;
        if (ago < 60_000) return "刚刚";
        if (ago < 3_600_000) return ago / 60_000 + "分钟前";
        if (ago < 86_400_000) return ago / 3_600_000 + "小时前";
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
    }

    private static int flag(ApiServer.Req req, String name, int old) {
        int v = req.getInt(name, old);
        return v == 0 || v == 1 ? v : old;
    }

    private static long parseLong(String s, long def) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Width and height of an uploaded picture, or a square when it can't be read. */
    private static int[] imageSize(byte[] bytes) {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
            if (img != null) return new int[]{img.getWidth(), img.getHeight()};
        } catch (Exception ignored) {
            // not a picture ImageIO reads: shown square
        }
        return new int[]{100, 100};
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private boolean isMember(String accId, String communityId) {
        return server.communities.isMember("community", communityId, accId);
    }

    /** A manager (position 1) or the owner (2) of the community or circle. */
    private boolean isManager(String accId, String parentType, String parentId) {
        JSONObject m = server.communities.member(parentType, parentId, accId);
        return m != null && m.getIntValue("position") >= 1;
    }
}
