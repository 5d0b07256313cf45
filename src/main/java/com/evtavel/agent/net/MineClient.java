/*
 * Static wrappers that fetch and update data for the user's own profile area: friend activity, a
 * user's entries, header counts, collections, province and city lists, and nickname and icon
 * changes. Each method builds a RequestParam and issues a GET or POST through the shared OKClient.
 * In its SimpleNetCallback, each method either parses the response's "data" field with fastjson
 * into a list of beans or, for iconick, returns the raw response text. Paged lists use a fixed
 * page size of 20, with the page number supplied by the caller. Methods with accId and fAccId
 * parameters send the caller's values; the rest read the current user from UserInfoValue.
 */
package com.evtavel.agent.net;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.evtavel.agent.bean.MeMainLog;
import com.evtavel.agent.bean.ProCityArea;
import com.evtavel.agent.bean.mine.FriendActive;
import com.evtavel.agent.bean.mine.HeadCount;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.OKClient;
import com.evtavel.agent.net.base.RequestParam;

import java.util.List;

import org.json.JSONObject;

public class MineClient {
    /**
     * Shared client; this class keeps no other state.
     */
    private static OKClient client = OKClient.okClient;

    /**
     * 好友动态驿站
     *
     * @param pd
     * @param callback
     */
    public static void mineFriendActive(int pd, Client.RequestCallback<List<FriendActive>> callback) {
        // accId is the current user. pd becomes pg through concatenation (pd 3 becomes "3"), and
        // ps fixes 20 items per page.
        RequestParam requestParam = new RequestParam();
        requestParam.add("accId", UserInfoValue.get().accid);
        requestParam.add("pg", pd + "");
        requestParam.add("ps", "20");
        client.get("https://api.agent.example/v10/mine/friendlog", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) return;
                String dataStr = jsonObject.getString("data");
                List<FriendActive> data = JSON.parseArray(dataStr, FriendActive.class);
                callback.onSuccess(data);
            }
        });
    }

    /**
     * Sends the caller's accId and fAccId, pg exactly as given and a fixed page size of 20; the
     * "data" array becomes MeMainLog items.
     */
    public static void getMeLogHouse(String accId, String fAccId, String pg, Client.RequestCallback<List<MeMainLog>> callback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("accId", accId);
        requestParam.add("fAccId", fAccId);
        requestParam.add("ps", "20");
        requestParam.add("pg", pg);
        client.get("https://api.agent.example/v10/mine/house", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) return;
                String dataStr = jsonObject.getString("data");
                List<MeMainLog> data = JSON.parseArray(dataStr, MeMainLog.class);
                callback.onSuccess(data);
            }
        });
    }

    /**
     * Uses the same id pair as getMeLogHouse but without paging; "data" is parsed as a list of
     * HeadCount.
     */
    public static void getMeCount(String accId, String fAccId, Client.RequestCallback<List<HeadCount>> callback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("accId", accId);
        requestParam.add("fAccId", fAccId);
        client.get("https://api.agent.example/v10/mine/count", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) return;
                String dataStr = jsonObject.getString("data");
                List<HeadCount> data = JSON.parseArray(dataStr, HeadCount.class);
                callback.onSuccess(data);
            }
        });
    }

    //获取房源页城市列表
    public static void getProAll(Client.RequestCallback<List<ProCityArea>> callback) {
        // Sends an empty parameter set, whereas getProSort adds the current user's token and id
        // and calls a different endpoint.
        RequestParam requestParam = new RequestParam();
        client.get("https://api.agent.example/v10/house/province", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) return;
                String dataStr = jsonObject.getString("data");
                List<ProCityArea> data = JSON.parseArray(dataStr, ProCityArea.class);
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 获取城市列表
     *
     * @param callback
     */
    public static void getProSort(final Client.RequestCallback<List<ProCityArea>> callback) {
        RequestParam requestParam = new RequestParam();
        // Token and id are read from UserInfoValue at call time, so a signed-in user record is
        // expected.
        requestParam.add("access_token", UserInfoValue.get().access_token);
        requestParam.add("accId", UserInfoValue.get().accid);
        client.get("https://api.agent.example/v10/house/allprovince", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) return;
                String dataStr = jsonObject.getString("data");
                List<ProCityArea> data = JSON.parseArray(dataStr, ProCityArea.class);
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 根据省获取城市列表
     *
     * @param accessToken
     * @param provinceId
     * @param callback
     */
    public static void getCityWithPro(String accessToken, String provinceId, final Client.RequestCallback<List<ProCityArea.City>> callback) {
        // The token comes from the argument rather than UserInfoValue, and the parsed list is of
        // the nested ProCityArea.City type.
        RequestParam requestParam = new RequestParam();
        requestParam.add("access_token", accessToken);
        requestParam.add("provinceId", provinceId);
        client.get("https://api.agent.example/v10/house/citylist", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) return;
                String dataStr = jsonObject.getString("data");
                List<ProCityArea.City> data = JSON.parseArray(dataStr, ProCityArea.City.class);
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 收藏列表
     */
    public static void getCollectionList(String accId, String fAccId, String parentType, String pg, Client.RequestCallback<List<MeMainLog>> callback) {
        // Returns MeMainLog items in the same way as getMeLogHouse, additionally filtered by
        // parentType and paged 20 at a time.
        RequestParam requestParam = new RequestParam();
        requestParam.add("accId", accId);
        requestParam.add("fAccId", fAccId);
        requestParam.add("parentType", parentType);
        requestParam.add("ps", "20");
        requestParam.add("pg", pg);
        client.get("https://api.agent.example/v10/mine/collect/moment", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) return;
                String dataStr = jsonObject.getString("data");
                List<MeMainLog> data = JSON.parseArray(dataStr, MeMainLog.class);
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 修改昵称，头像
     */
    public static void iconick(String nick, String icon, Client.RequestCallback<String> callback) {
        // Posts both values with the current user's id and token; the response is returned as JSON
        // text, not parsed.
        RequestParam requestParam = new RequestParam();
        requestParam.add("nick", nick);
        requestParam.add("icon", icon);
        requestParam.add("accId", UserInfoValue.get().accid);
        requestParam.add("access_token", UserInfoValue.get().access_token);
        client.post("https://api.agent.example/v10/user/iconick", requestParam, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) return;
                String data = jsonObject.toString();
                callback.onSuccess(data);
            }
        });
    }

}
