package com.evtavel.agent.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evtavel.agent.AppDriver;
import com.evtavel.agent.DeviceGallery;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.ImagePagerActivity;
import com.evtavel.agent.activity.community.CommunityTableActivity;
import com.evtavel.agent.activity.community.CommuntityReleaseActivity;
import com.evtavel.agent.activity.community.CommuntityShowActivity;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.community.FavoriteMemberShowActivity;
import com.evtavel.agent.activity.community.IMomentDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Moments through the app's screens: the community 南池子花园 (20001) near the
 * location stand-in's default position.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MomentJobsTest {

    private static final String COMMUNITY = "20001";
    private static final String COMMUNITY_NAME = "南池子花园";
    private static final AtomicInteger PHONE = new AtomicInteger();

    private AppDriver app;

    /** A new account that has joined the community. */
    private static JSONObject member(String nick) {
        String mobile = "1386" + String.format("%07d", PHONE.incrementAndGet());
        JSONObject u = AppDriver.server().store.newUser(mobile, "pass1234", nick, "");
        u.put("city", "北京");
        u.put("cityId", "110100");
        AppDriver.server().communities.join("community", COMMUNITY, u.getString("accId"), 0);
        return u;
    }

    /**
     * Logs in as u (a running app is logged out first, as its settings do) and opens the
     * Main screen.
     */
    private void logInAs(JSONObject u) throws Exception {
        app = (app == null ? new AppDriver() : app).logIn(u, "pass1234");
    }

    /** Opens the community's compose screen as its page's post button does (tab "全部": first tag). */
    private void openRelease() throws Exception {
        CommuntityReleaseActivity.start((BaseActivity) app.current(), "110100", "北京", COMMUNITY, "邻里",
                "community", COMMUNITY_NAME, 101);
        app.settle(500);
        assertEquals(CommuntityReleaseActivity.class, app.current().getClass());
    }

    /** Opens a moment as a row of the community's feed does. */
    private void openMoment(String mid) throws Exception {
        IMomentDetailActivity.start(app.current(), mid, "community", COMMUNITY_NAME, "110100", -1);
        app.settle(1500);
        assertEquals(app.screen(), IMomentDetailActivity.class, app.current().getClass());
    }

    /** Posts a moment as u straight to the server (multipart, as the app sends it), with pictures. */
    private static String post(JSONObject u, String content, int pictures) throws Exception {
        return post(u, "community", COMMUNITY, COMMUNITY_NAME, content, pictures);
    }

    private static String post(JSONObject u, String parentType, String parentId, String parentName, String content,
                               int pictures) throws Exception {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("accId", u.getString("accId"))
                .addFormDataPart("content", content)
                .addFormDataPart("sort", "邻里")
                .addFormDataPart("parentId", parentId)
                .addFormDataPart("parentName", parentName)
                .addFormDataPart("parentType", parentType);
        for (int i = 0; i < pictures; i++) {
            File f = picture("seed" + i, 400, 300);
            body.addFormDataPart("pics[]", f.getName(), RequestBody.create(MediaType.parse("image/jpeg"), f));
        }
        Request request = new Request.Builder().url(AppDriver.server().url() + "/v10/common/moments")
                .post(body.build()).build();
        try (Response r = new OkHttpClient().newCall(request).execute()) {
            JSONObject reply = JSON.parseObject(r.body().string());
            assertEquals(reply.toString(), 200, reply.getIntValue("code"));
            return reply.getJSONObject("data").getString("mid");
        }
    }

    /** Sends a request to the server as the app would (query or form); answers the whole reply. */
    private static JSONObject api(String method, String path, String... pairs) throws Exception {
        okhttp3.HttpUrl.Builder url = okhttp3.HttpUrl.get(AppDriver.server().url() + "/v10/" + path).newBuilder();
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (method.equals("GET")) url.addQueryParameter(pairs[i], pairs[i + 1]);
            else form.add(pairs[i], pairs[i + 1]);
        }
        Request request = new Request.Builder().url(url.build())
                .method(method, method.equals("GET") ? null : form.build()).build();
        try (Response r = new OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(r.body().string());
        }
    }

    /** A JPEG of the given size in the app's files dir. */
    private static File picture(String name, int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(Color.rgb(40 + name.length() * 10, 120, 200));
        File f = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), name + ".jpg");
        try (FileOutputStream os = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        return f;
    }

    /** Taps the child at index of the grid (the tappable "click" view of a gallery cell). */
    private void tapCell(String gridId, int index) throws Exception {
        tapCell(gridId, index, "click");
    }

    /** Taps the view with this id name inside the child at index of the grid (else the child). */
    private void tapCell(String gridId, int index, String id) throws Exception {
        ViewGroup grid = (ViewGroup) app.find(gridId);
        View cell = grid.getChildAt(index);
        View click = cell.findViewById(app.app().getResources().getIdentifier(id, "id", app.app().getPackageName()));
        (click != null ? click : cell).performClick();
        app.settle(300);
    }

    /** Taps the row (the tappable "item" view of the row) that shows this text. */
    private void tapRow(String text) throws Exception {
        int item = app.app().getResources().getIdentifier("item", "id", app.app().getPackageName());
        View v = app.find(text);
        while (v.findViewById(item) == null && v.getParent() instanceof View) v = (View) v.getParent();
        v.findViewById(item).performClick();
        app.settle(800);
    }

    /** Taps the row of a menu dialog's list that shows this text. */
    private void pick(String text) throws Exception {
        View v = app.find(text);
        while (v.getParent() instanceof View && !(v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        if (!(v.getParent() instanceof android.widget.AdapterView)) {
            app.click(text);
            return;
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v);
        if (!list.performItemClick(v, position, list.getItemIdAtPosition(position))) v.performClick();
        app.settle(1000);
    }

    /** Chooses the row with this text in the menu that drops from the title bar (a PopupWindow). */
    private void choose(String text) throws Exception {
        PopupWindow popup = shadowOf(app.app()).getLatestPopupWindow();
        assertNotNull("no menu shown", popup);
        View row = find(popup.getContentView(), text);
        assertNotNull("no menu row " + text, row);
        ((View) row.getParent()).performClick();
        app.settle(1000);
    }

    /** The feed's moment row (the innermost view holding a menu dot) whose content is this text. */
    private static View momentRow(View v, String content) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View row = momentRow(((ViewGroup) v).getChildAt(i), content);
            if (row != null) return row;
        }
        TextView text = v.findViewById(R.id.contentTv);
        return text != null && v.findViewById(R.id.dotBody) != null && content.contentEquals(text.getText()) ? v : null;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static JSONObject detail(String mid, JSONObject viewer) throws Exception {
        return api("GET", "common/moments", "accId", viewer.getString("accId"), "mid", mid).getJSONObject("data");
    }

    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void emptyPostIsRefused() throws Exception {
        logInAs(member("空帖人"));
        openRelease();
        app.click("goToSelecTabel").settle(1000);
        tapRow("邻里");
        app.type("editText", "   ");
        app.click("titleBar_rightTv").settle(1000);
        assertEquals("您还没有编辑要发布的内容", toast());
        assertEquals(CommuntityReleaseActivity.class, app.current().getClass());
    }

    @Test
    public void memberPostsMomentWithTagAndTwoPhotos() throws Exception {
        File photo = DeviceGallery.takePhoto("gal1.jpg", 640, 480);
        DeviceGallery.takePhoto("gal2.jpg", 480, 640);
        // Decoding once on the test thread sets up the native graphics' class references, which
        // Robolectric's native runtime otherwise sets up from whichever of the app's image threads
        // comes first (a race that can abort the JVM).
        android.graphics.BitmapFactory.decodeFile(photo.getPath());
        JSONObject me = member("发图人");
        logInAs(me);
        openRelease();
        app.click("goToSelecTabel").settle(1000);
        tapRow("闲置");
        app.type("editText", "出两把椅子");
        tapCell("noScrollGV", 0, "image");             // the add cell: the app asks for camera + storage
        tapCell("noScrollGV", 0, "image");             // granted, the tap opens the gallery
        app.settle(1000);
        app.click("folder").row("DCIM");                // its folders: the camera folder
        tapCell("gridview", 1);
        tapCell("gridview", 2);
        app.click("titleBar_rightTv").settle(500);      // the gallery's 确定
        assertEquals(3, ((ViewGroup) app.find("noScrollGV")).getChildCount());
        app.click("titleBar_rightTv").settle(2000);     // 发布
        assertFalse(app.screen(), app.current() instanceof CommuntityReleaseActivity);

        JSONObject moment = api("GET", "common/moments/more", "accId", me.getString("accId"), "parentId", COMMUNITY,
                "sort", "闲置", "pg", "1", "ps", "5").getJSONArray("data").getJSONObject(0);
        assertEquals("出两把椅子", moment.getString("content"));
        assertEquals(2, moment.getJSONArray("pics").size());
        app.click("tabLayout2").settle(1500);           // the Community tab's feed
        assertTrue(app.screen(), app.shows("出两把椅子"));
        CommuntityShowActivity.start(app.current(), COMMUNITY);
        app.settle(1500);
        assertTrue(app.screen(), app.shows("出两把椅子"));
    }

    @Test
    public void viewMomentWithItsComments() throws Exception {
        JSONObject author = member("作者甲");
        JSONObject neighbour = member("邻居乙");
        String mid = post(author, "周末小区有集市", 0);
        api("POST", "common/comment", "accId", neighbour.getString("accId"), "mid", mid, "content", "几点开始？");
        String reply = "早上九点" + "，有卖菜的有卖水果的还有卖小吃的".repeat(6);   // a comment of several lines
        api("POST", "common/comment", "accId", author.getString("accId"), "mid", mid, "content", reply);
        api("POST", "common/comment", "accId", neighbour.getString("accId"), "mid", mid, "content", "好的");
        logInAs(neighbour);
        openMoment(mid);
        assertTrue(app.screen(), app.shows("作者甲"));
        assertTrue(app.shows("几点开始？"));
        assertTrue(app.shows(reply));
        RecyclerView list = (RecyclerView) app.find("noScrollListview");
        View last = list.getChildAt(list.getChildCount() - 1);       // the list is as tall as its rows:
        assertEquals(list.getAdapter().getItemCount() - 1, list.getChildAdapterPosition(last));
        assertTrue(last.getBottom() <= list.getHeight());             // the last one is laid out whole
        assertTrue(app.shows("好的"));
        assertTrue(app.shows("评论 3"));
        assertTrue(app.shows("点赞 0"));
    }

    @Test
    public void imagesOfMomentFullScreen() throws Exception {
        JSONObject author = member("晒图人");
        String mid = post(author, "今天的晚霞", 2);
        logInAs(member("看图人"));
        openMoment(mid);
        ViewGroup images = (ViewGroup) app.find("multiImagView");
        View first = firstImage(images);
        assertNotNull(app.screen(), first);
        first.performClick();
        app.settle(1000);
        assertEquals(ImagePagerActivity.class, app.current().getClass());
        assertEquals(2, app.current().getIntent().getStringArrayListExtra("imgurls").size());
        assertEquals(0, app.current().getIntent().getIntExtra("position", -1));
    }

    private static View firstImage(View v) {
        if (v instanceof android.widget.ImageView && v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = firstImage(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return v.hasOnClickListeners() ? v : null;
    }

    @Test
    public void likeAndUnlikeMomentAndCommentAndSeeWhoLiked() throws Exception {
        JSONObject author = member("作者丙");
        JSONObject fan = member("点赞丁");
        String mid = post(author, "新开了一家面包店", 0);
        api("POST", "common/comment", "accId", author.getString("accId"), "mid", mid, "content", "就在东门");
        logInAs(fan);
        openMoment(mid);

        app.click("support_ll").settle(800);
        assertTrue(app.screen(), app.shows("点赞 1"));
        assertEquals("1", detail(mid, fan).getString("upCount"));
        app.click("favoriteBody").settle(1000);
        assertEquals(FavoriteMemberShowActivity.class, app.current().getClass());
        assertTrue(app.screen(), app.shows("点赞丁"));
        app.back();

        app.click("zanBody").settle(800);           // the comment's like
        assertEquals("1", app.find("zanCount") instanceof TextView ? ((TextView) app.find("zanCount")).getText().toString() : "");
        JSONObject comment = detail(mid, fan).getJSONArray("comments").getJSONObject(0);
        assertEquals(1, comment.getIntValue("isUped"));

        app.click("support_ll").settle(800);        // unlike the moment
        assertTrue(app.screen(), app.shows("点赞 0"));
        app.click("zanBody").settle(800);           // unlike the comment
        assertEquals("0", detail(mid, fan).getJSONArray("comments").getJSONObject(0).getString("upCount"));
    }

    @Test
    public void commentReplyAndDeleteComment() throws Exception {
        JSONObject author = member("作者戊");
        JSONObject neighbour = member("邻居己");
        String mid = post(author, "谁家的猫丢了", 0);
        logInAs(neighbour);
        openMoment(mid);
        app.click("commentEt").settle(300);
        app.click("sendButton").settle(300);       // nothing typed: nothing sent, the next send goes
        app.type("commentEditText", "在三号楼下");
        app.click("sendButton").settle(1000);
        assertTrue(app.screen(), app.shows("在三号楼下"));
        assertTrue(app.shows("评论 1"));

        logInAs(author);
        openMoment(mid);
        tapRow("在三号楼下");                       // reply to the neighbour's comment
        app.type("commentEditText", "谢谢，找到了");
        app.click("sendButton").settle(1000);
        JSONObject c = detail(mid, author).getJSONArray("comments").getJSONObject(0);
        assertEquals("1", c.getString("commentCount"));
        assertEquals("谢谢，找到了", c.getJSONArray("comments").getJSONObject(0).getString("content"));
        assertEquals(neighbour.getString("accId"),
                c.getJSONArray("comments").getJSONObject(0).getJSONArray("replyAccId").getJSONObject(0).getString("accId"));

        logInAs(neighbour);
        openMoment(mid);
        tapRow("在三号楼下");                       // own comment: delete / copy
        pick("删除");
        assertFalse(app.screen(), app.shows("在三号楼下"));
        assertEquals("0", detail(mid, neighbour).getString("commentCount"));
    }

    @Test
    public void collectAndUncollectMoment() throws Exception {
        JSONObject author = member("作者庚");
        JSONObject reader = member("收藏辛");
        String mid = post(author, "物业电话换了", 0);
        logInAs(reader);
        openMoment(mid);
        app.click("titleBar_rightIv").settle(300);
        choose("收藏");
        assertEquals("收藏成功", toast());
        assertEquals(1, detail(mid, reader).getJSONObject("moments").getIntValue("isCollected"));
        app.click("titleBar_rightIv").settle(300);
        choose("取消收藏");
        assertEquals("已取消收藏", toast());
        assertEquals(0, detail(mid, reader).getJSONObject("moments").getIntValue("isCollected"));
    }

    @Test
    public void authorDeletesOwnMoment() throws Exception {
        JSONObject author = member("作者壬");
        String mid = post(author, "这条发错了", 0);
        logInAs(author);
        openMoment(mid);
        app.click("titleBar_rightIv").settle(300);
        choose("删除");
        app.click("sure_tv").settle(1500);
        assertFalse(app.screen(), app.current() instanceof IMomentDetailActivity);
        assertTrue(detail(mid, author).isEmpty());
        assertEquals(0, api("GET", "common/moments/more", "accId", author.getString("accId"), "parentId", COMMUNITY,
                "sort", "全部", "pg", "1", "ps", "50").getJSONArray("data").stream()
                .filter(o -> mid.equals(((JSONObject) o).getString("mid"))).count());
    }

    @Test
    @Config(qualifiers = "w360dp-h2400dp")              // the feed's moments below its three sections
    public void authorDeletesOwnMomentFromTheFeedsMenu() throws Exception {
        JSONObject author = member("作者癸");
        String mid = post(author, "从动态列表删掉", 0);
        logInAs(author);
        app.click("tabLayout2").settle(1500);           // the Community tab's feed
        momentRow(app.root(), "从动态列表删掉").findViewById(R.id.dotBody).performClick();
        app.settle(500);
        pick("删除");
        app.click("sure_tv").settle(1500);
        assertEquals(app.screen(), null, momentRow(app.root(), "从动态列表删掉"));
        assertTrue(detail(mid, author).isEmpty());
    }

    /** The manager menu (pin, essence, mute) belongs to circle and topic moments; a circle here. */
    @Test
    public void managerPinsMarksEssenceAndMutesAuthor() throws Exception {
        String circle = "7" + PHONE.incrementAndGet();
        JSONObject owner = member("圈主甲");
        JSONObject author = member("圈友乙");
        AppDriver.server().communities.join("circle", circle, owner.getString("accId"), 2);
        AppDriver.server().communities.join("circle", circle, author.getString("accId"), 0);
        String mid = post(author, "circle", circle, "读书圈", "本周读完一本书", 0);
        logInAs(owner);
        IMomentDetailActivity.start(app.current(), mid, "circle", "读书圈", "110100", -1);
        app.settle(1500);
        app.click("titleBar_rightIv").settle(300);
        choose("置顶");
        app.click("titleBar_rightIv").settle(300);
        choose("加精华");
        app.click("titleBar_rightIv").settle(300);
        choose("禁言");
        pick("一周");
        assertEquals("禁言成功", toast());
        JSONObject m = detail(mid, owner).getJSONObject("moments");
        assertEquals(1, m.getIntValue("isTop"));
        assertEquals(1, m.getIntValue("isEssence"));
        assertEquals(1, m.getIntValue("isMute"));
        assertEquals(1, AppDriver.server().communities.member("circle", circle, author.getString("accId")).getIntValue("muteType"));
    }

    @Test
    public void shareMomentToWeibo() throws Exception {
        JSONObject author = member("作者甲二");
        String mid = post(author, "小区樱花开了", 1);
        logInAs(member("分享乙二"));
        openMoment(mid);
        app.click("titleBar_rightIv").settle(300);
        choose("分享");
        android.widget.GridView platforms = (android.widget.GridView) app.find("gv_share");
        int weibo = -1;
        for (int i = 0; i < platforms.getChildCount(); i++) {
            if (find(platforms.getChildAt(i), "微博") != null) weibo = i;
        }
        assertTrue(app.screen(), weibo >= 0);
        platforms.performItemClick(platforms.getChildAt(weibo), weibo, weibo);
        app.settle(500);
        assertEquals("分享成功", toast());
    }

    @Test
    public void reportSomeoneElsesMoment() throws Exception {
        JSONObject author = member("作者癸");
        JSONObject reader = member("举报子");
        String mid = post(author, "低价出售名表", 0);
        logInAs(reader);
        openMoment(mid);
        app.click("titleBar_rightIv").settle(300);
        choose("举报");
        pick("广告");
        assertEquals("举报成功，我们会尽快处理", toast());
        JSONObject again = api("POST", "sys/complain", "accId", reader.getString("accId"), "guid", mid, "msg", "广告");
        assertEquals("您已经举报过了", again.getString("msg")); // a second report of the same moment is refused
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void othersSeeReportNotDeleteAndCannotDeleteAnothersMoment() throws Exception {
        JSONObject author = member("作者丑");
        JSONObject reader = member("路人寅");
        String mid = post(author, "别人的帖子", 0);
        logInAs(reader);
        openMoment(mid);
        app.click("titleBar_rightIv").settle(300);
        PopupWindow popup = shadowOf(app.app()).getLatestPopupWindow();
        assertNotNull(find(popup.getContentView(), "举报"));
        assertEquals(null, find(popup.getContentView(), "删除"));
        assertEquals(300, api("DELETE", "common/moments", "accId", reader.getString("accId"), "mid", mid)
                .getIntValue("code"));
        assertFalse(detail(mid, reader).isEmpty());
    }

    @Test
    public void aDeletedMomentShowsAsDeleted() throws Exception {
        JSONObject author = member("作者卯");
        String mid = post(author, "马上删除", 0);
        logInAs(author);
        api("DELETE", "common/moments", "accId", author.getString("accId"), "mid", mid);
        openMoment(mid);
        assertTrue(app.screen(), app.shows("客官，此帖子已被删除！"));
    }

    @Test
    public void onlyMembersPostAndLaterPagesKeepToTheFirstPagesTime() throws Exception {
        JSONObject stranger = AppDriver.server().store.newUser("13869999999", "pass1234", "路人", "");
        assertEquals(520, api("POST", "common/moments", "accId", stranger.getString("accId"), "content", "hi",
                "parentType", "community", "parentId", COMMUNITY, "sort", "邻里").getIntValue("code"));
        JSONObject me = member("分页人");
        for (int i = 1; i <= 3; i++) post(me, "第" + i + "条", 0);
        String accId = me.getString("accId");
        JSONObject first = api("GET", "common/moments/more", "accId", accId, "parentId", COMMUNITY,
                "sort", "全部", "pg", "1", "ps", "2");
        assertEquals("第3条", first.getJSONArray("data").getJSONObject(0).getString("content"));
        Thread.sleep(5);
        post(me, "第4条", 0);
        JSONObject second = api("GET", "common/moments/more", "accId", accId, "parentId", COMMUNITY,
                "sort", "全部", "pg", "2", "ps", "2", "timestamp", first.getString("timestamp"));
        assertEquals("第1条", second.getJSONArray("data").getJSONObject(0).getString("content"));
    }
}
