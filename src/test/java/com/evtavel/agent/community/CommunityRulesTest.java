package com.evtavel.agent.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtavel.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The rules joining, quitting and nearby rest on, asked of the API server stand-in directly. */
public class CommunityRulesTest {

    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = new ApiServer().start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private String agent(String mobile, String verified) {
        JSONObject u = server.store.newUser(mobile, "pw123456", "", "");
        u.put("idCard_verify", verified);
        return u.getString("accId");
    }

    private JSONObject call(String method, String path, String... kv) throws Exception {
        StringBuilder q = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            q.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        boolean body = method.equals("POST") || method.equals("PUT");
        URL url = new URL(server.url() + "/v10/" + path + (body ? "" : "?" + q));
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod(method);
        if (body) {
            c.setDoOutput(true);
            try (OutputStream os = c.getOutputStream()) {
                os.write(q.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            in.transferTo(bos);
            return JSON.parseObject(new String(bos.toByteArray(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void onlyVerifiedAgentsJoinAndAtMostFifteenCommunities() throws Exception {
        String unverified = agent("13100000001", "1");
        JSONObject r = call("POST", "common/member", "accId", unverified, "parentId", "20001", "parentType", "comagent");
        assertEquals(300, r.getIntValue("code"));
        assertFalse(server.communities.isMember("community", "20001", unverified));

        String agent = agent("13100000002", "2");
        int joined = 0;
        for (String id : server.communities.byId.keySet()) {
            if (id.equals("20013")) continue;
            r = call("POST", "common/member", "accId", agent, "parentId", id, "parentType", "comagent");
            assertEquals(200, r.getIntValue("code"));
            joined++;
        }
        for (int i = 0; joined < 15; i++, joined++) {
            server.communities.join("community", "x" + i, agent, 0);
        }
        r = call("POST", "common/member", "accId", agent, "parentId", "20013", "parentType", "comagent");
        assertEquals(520, r.getIntValue("code"));
        assertFalse(server.communities.isMember("community", "20013", agent));
    }

    @Test
    public void aMemberQuitsOnlyThemselves() throws Exception {
        String a = agent("13100000003", "2");
        String b = agent("13100000004", "2");
        call("POST", "common/member", "accId", a, "parentId", "20002", "parentType", "comagent");
        call("POST", "common/member", "accId", b, "parentId", "20002", "parentType", "comagent");
        JSONObject r = call("DELETE", "common/member", "accId", a, "parentId", "20002", "parentType", "comagent", "fAccIds", b);
        assertEquals(300, r.getIntValue("code"));
        assertTrue(server.communities.isMember("community", "20002", b));
        r = call("DELETE", "common/member", "accId", b, "parentId", "20002", "parentType", "comagent", "fAccIds", b);
        assertEquals(200, r.getIntValue("code"));
        assertFalse(server.communities.isMember("community", "20002", b));
        assertEquals(1, call("GET", "common/member", "accId", a, "parentId", "20002", "parentType", "community")
                .getJSONArray("data").size());
    }

    @Test
    public void nearbyIsWithinFiveKmNearestFirstAndPaged() throws Exception {
        String a = agent("13100000005", "2");
        JSONObject r = call("GET", "community/getNear", "accId", a, "lat", "39.9087", "lon", "116.3975", "pg", "1", "ps", "3");
        assertEquals(3, r.getJSONArray("data").size());
        assertEquals("20001", r.getJSONArray("data").getJSONObject(0).getString("id"));
        r = call("GET", "community/getNear", "accId", a, "lat", "39.9087", "lon", "116.3975", "pg", "1", "ps", "20");
        for (Object o : r.getJSONArray("data")) {
            JSONObject c = (JSONObject) o;
            assertFalse(c.getString("name"), "20009".equals(c.getString("id")));
        }
        r = call("GET", "community/getNear", "accId", a, "lat", "31.2304", "lon", "121.4737", "pg", "1", "ps", "20");
        assertEquals("20012", r.getJSONArray("data").getJSONObject(0).getString("id"));
    }
}
