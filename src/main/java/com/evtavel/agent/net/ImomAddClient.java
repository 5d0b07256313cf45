/*
 * Static wrappers for the user's school records and for friend lists. Each method builds a
 * RequestParam holding the current user's accId and access_token, calls the matching endpoint
 * through the shared OKClient, and handles the reply in a Client.SimpleNetCallback. That callback
 * object is also given the caller's callback. Some methods parse the reply's "data" field into
 * bean lists with fastjson, and others pass the raw JSONObject on. Every handler returns early
 * when the callback is null. The paged calls send the page number as pg and a fixed page size of
 * 20 as ps.
 */
package com.evtavel.agent.net;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.evtavel.agent.bean.SchoolBean;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.OKClient;
import com.evtavel.agent.net.base.RequestParam;

import java.util.List;

import org.json.JSONObject;

public class ImomAddClient {


    private static OKClient client = OKClient.okClient;

    /**
     * POSTs every school field to the same path that deleteSchool calls with DELETE. oldSchool is
     * sent as oldSchoolName and id as id, and the raw reply JSON is passed back.
     */
    public static void addSchool(String oldSchool, String country, String provinceId, String province, String cityId, String city, String school,
                                 String schoolType, String entranceTime, String educateTime, String id,
                                 final Client.RequestCallback<JSONObject> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("country", country);
        param.add("provinceId", provinceId);
        param.add("province", province);
        param.add("cityId", cityId);
        param.add("city", city);
        param.add("schoolName", school);
        param.add("schoolType", schoolType);
        param.add("entranceTime", entranceTime);
        param.add("educateTime", educateTime);
        param.add("id", id);
        param.add("access_token",UserInfoValue.get().access_token);
        param.add("oldSchoolName",oldSchool);

        client.post("https://broker.example/v10/user/school", param, new Client.SimpleNetCallback<JSONObject>(callback) {

            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(jsonObject);
            }
        });
    }

    public static void mySchool(final Client.RequestCallback<List<SchoolBean>> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("access_token",UserInfoValue.get().access_token);
        // GET on the plural "schools" path. The reply's "data" array becomes a list of SchoolBean.
        client.get("https://broker.example/v10/user/schools", param, new Client.SimpleNetCallback<List<SchoolBean>>(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) {
                    return;
                }
                // org.json's getString throws JSONException when the reply has no "data" key, so
                // in that case the callback is never reached.
                List<SchoolBean> tempList = JSON.parseArray(jsonObject.getString("data"), SchoolBean.class);
                callback.onSuccess(tempList);
            }
        });
    }

    /**
     * Identifies the record by both id and oldSchoolName. The reply body is ignored.
     */
    public static void deleteSchool(String oldSchool, String id, final Client.RequestCallback<?> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("access_token",UserInfoValue.get().access_token);
        param.add("id",id);
        param.add("oldSchoolName",oldSchool);
        // The raw SimpleNetCallback matches the wildcard callback type. The callback receives
        // null, since only the fact that the call succeeded matters.
        client.delete("https://broker.example/v10/user/school", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(null);
            }
        });
    }

    public static void schoolList(int page, final Client.RequestCallback<JSONObject> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("access_token",UserInfoValue.get().access_token);
        // The page is sent as a decimal string and the size is fixed. For example, page 2 sends pg
        // "2" and ps "20".
        param.add("pg", ""+page);
        param.add("ps", "20");
        client.get("https://broker.example/v10/friend/school", param, new Client.SimpleNetCallback<JSONObject>(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) {
                    return;
                }
                JSON.parseArray(jsonObject.getString("data"), User.class);
                // The caller receives the whole response object, so it must read "data" and any
                // paging fields itself.
                callback.onSuccess(jsonObject);
            }
        });
    }

    public static void customHome(int page, final Client.RequestCallback<JSONObject> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("access_token",UserInfoValue.get().access_token);
        param.add("pg", ""+page);
        param.add("ps", "20");
        client.get("https://broker.example/v10/friend/home", param, new Client.SimpleNetCallback<JSONObject>(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) {
                    return;
                }
                JSON.parseArray(jsonObject.getString("data"), User.class);
                // As with schoolList, the caller receives the whole reply object and not a parsed
                // list.
                callback.onSuccess(jsonObject);
            }
        });
    }

    /**
     * Paged like schoolList and customHome, but the reply is passed on without any parsing of
     * "data".
     */
    public static void customInterest(int page, final Client.RequestCallback<JSONObject> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("access_token",UserInfoValue.get().access_token);
        param.add("pg", ""+page);
        param.add("ps", "20");
        client.get("https://broker.example/v10/friend/interest", param, new Client.SimpleNetCallback<JSONObject>(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(jsonObject);
            }
        });
    }

    /**
     * The only friend call here that sends no paging parameters. The raw JSON is passed on.
     */
    public static void getInterestList(final Client.RequestCallback<JSONObject> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("access_token",UserInfoValue.get().access_token);
        client.get("https://broker.example/v10/friend/interestlists", param, new Client.SimpleNetCallback<JSONObject>(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(jsonObject);
            }
        });
    }

    /**
     * fid is sent as fAccId. type and city filter the collected list, and the reply's "data" array
     * becomes a list of User.
     */
    public static void attention(String fid, int page, int type, String city, final Client.RequestCallback<List<User>> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("fAccId", fid);
        param.add("access_token",UserInfoValue.get().access_token);
        param.add("pg", ""+page);
        param.add("type", ""+type);
        param.add("ps", "20");
        param.add("city", city);
        client.get("https://broker.example/v10/friend/collect", param, new Client.SimpleNetCallback<List<User>>(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) {
                    return;
                }
                List<User> tempList = JSON.parseArray(jsonObject.getString("data"), User.class);
                callback.onSuccess(tempList);
            }
        });
    }

    /**
     * Same paging and parsing as attention, but with no friend id or city.
     */
    public static void like(int page, int type, final Client.RequestCallback<List<User>> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("access_token",UserInfoValue.get().access_token);
        param.add("pg", ""+page);
        param.add("type", ""+type);
        param.add("ps", "20");
        client.get("https://broker.example/v10/friend/up", param, new Client.SimpleNetCallback<List<User>>(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) {
                    return;
                }
                List<User> tempList = JSON.parseArray(jsonObject.getString("data"), User.class);
                callback.onSuccess(tempList);
            }
        });
    }
}
