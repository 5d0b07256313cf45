/*
 * Sends account-related requests: reading a user's profile and the mine detail, changing nickname,
 * avatar or single profile fields, and fetching the job category list. Each method packs its
 * arguments into a RequestParam and sends it through the shared OKClient. It wraps the caller's
 * RequestCallback in Client.SimpleNetCallback, whose status check runs first, so these overrides
 * only see successful responses. The overrides then turn the response into a bean, a list, raw
 * JSON text or null. iconick and jobSort read the account id, and iconick also the token, from
 * UserInfoValue, which must already be filled in.
 */
package com.evtavel.agent.net;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.evtavel.agent.bean.community.CircleSort;
import com.evtavel.agent.bean.mine.Info;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.OKClient;
import com.evtavel.agent.net.base.RequestParam;

import java.util.List;

import org.json.JSONObject;

public class PersonDataClient {

    /**
     * Holds the OKClient.okClient instance; ComClient keeps its own field pointing at the same
     * static.
     */
    private static OKClient client = OKClient.okClient;

    /**
     * 获取用户的个人信息
     */
    public static void getUserInfo(String accId, String fAccId, String access_token, Client.RequestCallback<User> callback) {
        RequestParam pr = new RequestParam();
        pr.add("accId", accId);
        pr.add("fAccId", fAccId);
        pr.add("access_token", access_token);
        // Only responses whose code is 200 or 209 reach this override; other codes are handled
        // inside SimpleNetCallback before it.
        client.get("https://agent-api.example/v10/user/info", pr, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject response) throws Exception {
                // With a null callback the request is still sent and the result is simply dropped.
                if (callback == null) {
                    return;
                }
                // org.json getString throws if the response has no data key; SimpleNetCallback
                // catches that and reports onNetError(500) instead.
                User user = JSON.parseObject(response.getString("data"), User.class);
                callback.onSuccess(user);
            }
        });
    }

    public static void iconick(String nick, String icon, String city, Client.RequestCallback<String> callback) {
        RequestParam pr = new RequestParam();
        pr.add("nick", nick);
        pr.add("icon", icon);
        pr.add("city", city);
        // Account id and token are read from UserInfoValue at call time, so this must run after
        // they have been set.
        pr.add("accId", UserInfoValue.get().accid);
        pr.add("access_token", UserInfoValue.get().access_token);
        client.post("https://agent-api.example/v10/user/iconick", pr, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject response) throws Exception {
                if (callback == null) {
                    return;
                }
                // Hands back the whole response JSON as text, code included, not just its data
                // field.
                callback.onSuccess(response.toString());
            }
        });
    }

    public static void editHeadImg(String accId, String icon, String icon0, String access_token, Client.RequestCallback<String> callback) {
        RequestParam pr = new RequestParam();
        pr.add("accId", accId);
        pr.add("icon", icon);
        pr.add("icon0", icon0);
        pr.add("access_token", access_token);
        client.put("https://agent-api.example/v10/user/icon", pr, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject response) throws Exception {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(response.toString());
            }
        });
    }


    /**
     * Unlike getUserInfo, no access token is sent here.
     */
    public static void getMineInfo(String accId, String fAccId, Client.RequestCallback<Info> callback) {
        RequestParam pr = new RequestParam();
        pr.add("accId", accId);
        pr.add("fAccId", fAccId);
        client.get("https://agent-api.example/v10/mine/detail", pr, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject response) throws Exception {
                if (callback == null) {
                    return;
                }
                Info info = JSON.parseObject(response.getString("data"), Info.class);
                callback.onSuccess(info);
            }
        });
    }

    /**
     * 修改用户的各种信息
     */
    public static void editInfo(String accId, String access_token, String key, String value, final Client.RequestCallback<?> callback) {
        RequestParam pr = new RequestParam();
        pr.add("accId", accId);
        pr.add("access_token", access_token);
        // The field name comes from the caller: editInfo(id, token, "nick", "abc") sends accId,
        // access_token and nick=abc in one PUT to the same path getUserInfo reads with GET.
        pr.add(key, value);
        client.put("https://agent-api.example/v10/user/info", pr, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject response) throws Exception {
                if (callback == null) {
                    return;
                }
                // The success case carries no payload, so the callback always receives null.
                callback.onSuccess(null);
            }
        });
    }

    public static void editInfoAddr(String accId, String access_token, String province, String pProvince, String city, String pCity, final Client.RequestCallback<?> callback) {
        RequestParam pr = new RequestParam();
        pr.add("accId", accId);
        pr.add("access_token", access_token);
        // province and city are used as field names and pProvince and pCity as their values, so
        // two profile fields change in one request.
        pr.add(province, pProvince);
        pr.add(city, pCity);
        client.put("https://agent-api.example/v10/user/info", pr, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject response) throws Exception {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(null);
            }
        });
    }

    /**
     * 经纪人职位分类
     */
    public static void jobSort(Client.RequestCallback<List<CircleSort>> callback) {
        RequestParam pr = new RequestParam();
        // Only the account id is sent, taken from UserInfoValue; no token goes with it.
        pr.add("accId", UserInfoValue.get().accid);
        client.get("https://agent-api.example/v10/common/sort/job", pr, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject response) throws Exception {
                if (callback == null) {
                    return;
                }
                // parseArray maps the data array to CircleSort objects, one per element.
                List<CircleSort> list = JSON.parseArray(response.getString("data"), CircleSort.class);
                callback.onSuccess(list);
            }
        });
    }
}
