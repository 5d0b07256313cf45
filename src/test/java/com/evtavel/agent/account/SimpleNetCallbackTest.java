package com.evtavel.agent.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.evtavel.agent.AppDriver;
import com.evtavel.agent.activity.login.LoginActivity;
import com.evtavel.agent.bean.publiccomment.AppLogin;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.OKClient;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.server.ApiServer;
import com.netease.nim.uikit.evtavel.LocalValue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Client.SimpleNetCallback's code mapping, with replies sent by the API server stand-in through
 * the app's real OKClient: a tiny route answers with exactly the text the test gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleNetCallbackTest {

    /** What the wrapped callback was told, as one line. */
    private String outcome;

    @Before
    public void setUp() {
        AppLocalValue.sp = null;
        LocalValue.sp = null;
        AppDriver.server().on("GET", "callback-test/reply", req -> new ApiServer.Page(req.get("raw")));
    }

    @Test
    public void codes200And209AreSuccess() throws Exception {
        assertEquals("success x", send("{\"code\":200,\"data\":\"x\"}"));
        assertEquals("success y", send("{\"code\":209,\"data\":\"y\"}"));
    }

    @Test
    public void otherCodesJoinMsgIsBindedAndIsSupportCity() throws Exception {
        assertEquals("state 300 m|0|1", send("{\"code\":300,\"error\":\"e\",\"msg\":\"m\",\"isBinded\":\"0\",\"isSupportCity\":\"1\"}"));
        assertEquals("state 300 e", send("{\"code\":300,\"error\":\"e\"}"));
        assertEquals("state 500 |1", send("{\"code\":500,\"isSupportCity\":\"1\"}"));
        assertEquals("state 404 错误", send("{\"code\":404}"));
    }

    @Test
    public void badJsonIsNetError500() throws Exception {
        assertEquals("net 500", send("<html>not json</html>"));
    }

    @Test
    public void codes401To403LogOutWithoutCallingBack() throws Exception {
        String[][] cases = {
                {"401", "登录过期，请重新登录"},
                {"402", "该账号在其他设备登录，请重新登录"},
                {"403", "账号被禁用!"}};
        for (String[] c : cases) {
            AppLogin login = new AppLogin();
            login.accid = "evt-callback";
            login.token = "t";
            UserInfoValue.save(login);
            AppLocalValue.putString("loginRes", "{\"accid\":\"evt-callback\"}");

            assertNull(send("{\"code\":" + c[0] + ",\"msg\":\"ignored\"}"));
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertEquals("", AppLocalValue.getString("loginRes"));
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    /** Sends a GET the server answers with raw; returns what the callback heard (null: nothing). */
    private String send(String raw) throws Exception {
        outcome = null;
        RequestParam param = new RequestParam();
        param.add("raw", raw);
        OKClient.okClient.get("http://api.agent.example/v10/callback-test/reply", param,
                new Client.SimpleNetCallback<String>(new Client.RequestCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        outcome = "success " + data;
                    }

                    @Override
                    public void onStateError(int code, String message) {
                        outcome = "state " + code + " " + message;
                    }

                    @Override
                    public void onNetError(int code) {
                        outcome = "net " + code;
                    }
                }) {
                    @Override
                    public void onSuccess(@NonNull JSONObject response) throws Exception {
                        callback.onSuccess(response.getString("data"));
                    }
                });
        int toasts = ShadowToast.shownToastCount();
        long end = System.currentTimeMillis() + 3000;
        while (outcome == null && ShadowToast.shownToastCount() == toasts && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return outcome;
    }
}
