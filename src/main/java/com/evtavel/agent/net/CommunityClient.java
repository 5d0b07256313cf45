/*
 * Static helpers that build and send the app's community, moment, comment, like, membership and
 * location-lookup requests through one shared OKClient. Most methods fill a RequestParam with the
 * signed-in user's accid, and where used a token, from UserInfoValue, plus location from LocTool
 * and fixed paging values. Each then issues a GET, POST, PUT or DELETE wrapped in a
 * Client.SimpleNetCallback around the caller's callback. On success, onSuccess does one of three
 * things: forwards the raw JSONObject, parses the data field with fastjson into beans, or packs
 * data and the server timestamp into a string map for the next page. Joining, quitting and
 * deleting a moment also post RxBus events, and moment posting goes through FileUpClient so files
 * upload together with the form.
 */
package com.evtavel.agent.net;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evtavel.agent.bean.CircleDetailInfo;
import com.evtavel.agent.bean.CityArea;
import com.evtavel.agent.bean.CommentCid;
import com.evtavel.agent.bean.CommonMoments;
import com.evtavel.agent.bean.Community;
import com.evtavel.agent.bean.CommunityBean;
import com.evtavel.agent.bean.CommunityInfo;
import com.evtavel.agent.bean.CommunitySaleRentInfoEntity;
import com.evtavel.agent.bean.CommunityServiceEntity;
import com.evtavel.agent.bean.Favoirte;
import com.evtavel.agent.bean.Member;
import com.evtavel.agent.bean.MyComment;
import com.evtavel.agent.bean.ServictSort;
import com.evtavel.agent.bean.community.CircleSort;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.listencer.ORunnable;
import com.evtavel.agent.listencer.UpFileListence;
import com.evtavel.agent.listencer.rxevent.CommunityAgenEvent;
import com.evtavel.agent.listencer.rxevent.IMomentDetailDeleteEvent;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.OKClient;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.utlis.AgentTool;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.loc.LocTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds no instance state: every member is static, so callers invoke methods directly on the
 * class, and all requests share the one client below.
 */
public class CommunityClient {

    /**
     * Shared HTTP client taken from OKClient.okClient when the class initializes; every request
     * here goes through it except moment posting, which is handed to FileUpClient.
     */
    private static OKClient client = OKClient.okClient;
    /**
     * Default page size; getPs turns it into the text "20" that most paged requests send as ps.
     */
    public static final int PS = 20;
    public static final int PS_1000 = 1000;

    /**
     * 我的拇指圈
     */
    public static void getCommunityCollectKey(final Client.RequestCallback<JSONObject> callback) {
        // Same request as getCommunityCollectKey2, getCommunityCollectKey3 and
        // getCommunityCollectKey1, differing only in page size: ps is 100 here, against 5, 1000
        // and 20 there, with type comagent in all of them.
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.get().accid);
        params.add("ps", "100");
        params.add("pg", "1");
        params.add("type", "comagent");
        // The session token is read when the request is built, not when the response arrives.
        params.add("tt_token", UserInfoValue.get().tt_token);
        client.get("https://agent-api.example/v10/community/collect/key", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                // A null callback is accepted: the response is then simply dropped once the
                // request completes.
                if (callback == null) {
                    return;
                }
                // The raw JSONObject is forwarded unparsed, so the caller must handle the keyed
                // data shape itself.
                callback.onSuccess(jsonObject);
            }
        });
    }

    /**
     * 我的拇指圈
     */
    public static void getCommunityCollectKey2(final Client.RequestCallback<JSONObject> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.get().accid);
        // Returns only five entries on page 1; otherwise identical to getCommunityCollectKey.
        params.add("ps", "5");
        params.add("pg", "1");
        params.add("type", "comagent");
        params.add("tt_token", UserInfoValue.get().tt_token);
        client.get("https://agent-api.example/v10/community/collect/key", params, new Client.SimpleNetCallback(callback) {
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
     * 搜索关键字圈子
     */
    public static void getCommunityCollectKey3(final Client.RequestCallback<List<CircleDetailInfo>> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.get().accid);
        // A page size of 1000 in a single page fetches every entry up to that count without any
        // paging loop.
        params.add("ps", "1000");
        params.add("pg", "1");
        params.add("type", "comagent");
        params.add("tt_token", UserInfoValue.get().tt_token);
        client.get("https://agent-api.example/v10/community/collect/key", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                // Starting with an empty list means an empty data payload still delivers an empty
                // list to the callback, never null.
                List<CircleDetailInfo> list = new ArrayList<>();
                // data is first read as text. An empty string, or the two-character text "{}",
                // skips parsing. Example: data {"7":{...},"9":{...}} is far longer than 2, so both
                // values are parsed and the list holds two items.
                if (jsonObject.getString(DATA).length() != 2 && !Tool.isEmptyStr(jsonObject.getString(DATA))) {
                    // data is an object keyed by id rather than an array, so each value is fetched
                    // by key and parsed separately instead of with parseArray.
                    Iterator<String> keys = jsonObject.getJSONObject("data").keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Each value is turned back into text and parsed by fastjson into a
                        // CircleDetailInfo; the key itself is not kept in the result.
                        CircleDetailInfo data1 = com.alibaba.fastjson.JSON.parseObject(jsonObject.getJSONObject("data").getJSONObject("" + key).toString(), CircleDetailInfo.class);
                        list.add(data1);
                    }
                }
                // Unlike most methods here, parsing runs before the null-callback check, so the
                // loop executes even when no callback was given.
                if (callback == null) {
                    return;
                }
                callback.onSuccess(list);
            }
        });
    }


    /**
     * 圈子发现
     */
    public static void getCommunityCollectKey1(int pg, final Client.RequestCallback<List<CircleDetailInfo>> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.get().accid);
        // Paged variant: the caller chooses pg, and ps is the default 20 from getPs.
        params.add("ps", getPs());
        params.add("pg", pg + "");
        params.add("type", "comagent");
        params.add("tt_token", UserInfoValue.get().tt_token);
        client.get("https://agent-api.example/v10/community/collect/key", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                List<CircleDetailInfo> list = new ArrayList<>();
                // The test is length greater than 2, so any data text of two characters or fewer,
                // including "{}", yields an empty list.
                if (!Tool.isEmptyStr(jsonObject.getString(DATA)) && jsonObject.getString(DATA).length() > 2) {
                    Iterator<String> keys = jsonObject.getJSONObject("data").keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        CircleDetailInfo data1 = com.alibaba.fastjson.JSON.parseObject(jsonObject.getJSONObject("data").getJSONObject("" + key).toString(), CircleDetailInfo.class);
                        list.add(data1);
                    }
                }
                if (callback == null) {
                    return;
                }
                callback.onSuccess(list);
            }
        });
    }

    /**
     * 加入拇指圈
     */
    public static void addCommunity(final String pid, final Client.RequestCallback<JSONObject> cbk) {
        // Joins the circle pid by posting a membership entry with an empty message and parentType
        // comagent.
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.get().accid);
        params.add("parentId", pid);
        params.add("msg", "");
        params.add("parentType", "comagent");
        params.add("tt_token", UserInfoValue.get().tt_token);
        client.post("https://agent-api.example/v10/common/member", params, new Client.SimpleNetCallback(cbk) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                // Runs before the callback check, so RxBus subscribers get a CommunityAgenEvent
                // with 1 and pid, and pid is saved through AgentTool.saveLocApplayCommunity, even
                // when cbk is null.
                RxBus.getInstance().post(new CommunityAgenEvent(1, pid));
                AgentTool.saveLocApplayCommunity(pid);
                if (cbk == null) {
                    return;
                }
                cbk.onSuccess(jsonObject);
            }
        });
    }

    /**
     * 退出拇指圈
     */
    public static void quitCommunity(final String pid, final Client.RequestCallback<JSONObject> cbk) {
        // Leaving uses the same membership endpoint as addCommunity, but with DELETE; fAccIds is
        // the caller's own accid, so the member removed is the signed-in user.
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.get().accid);
        params.add("parentId", pid);
        params.add("fAccIds", UserInfoValue.get().accid);
        params.add("parentType", "comagent");
        params.add("tt_token", UserInfoValue.get().tt_token);
        client.delete("https://agent-api.example/v10/common/member", params, new Client.SimpleNetCallback(cbk) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                // Mirrors addCommunity: posts a CommunityAgenEvent with -1 and removes pid through
                // AgentTool.deleLocApplayCommunity before the optional callback.
                RxBus.getInstance().post(new CommunityAgenEvent(-1, pid));
                AgentTool.deleLocApplayCommunity(pid);
                if (cbk == null) {
                    return;
                }
                cbk.onSuccess(jsonObject);
            }
        });
    }

    /**
     * 附近拇指圈
     */
    public static void getCommunityNear(int pg, final Client.RequestCallback<List<CircleDetailInfo>> callback) {
        // Nearby circles for page pg, 20 per page, around the device's GPS position.
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.get().accid);
        params.add("pg", "" + pg);
        params.add("ps", getPs());
        // getGpsLanLog is read as a pair with latitude first: index 1 is sent as lon and index 0
        // as lat. It is called once for each coordinate.
        params.add("lon", LocTool.getGpsLanLog().get(1));
        params.add("lat", LocTool.getGpsLanLog().get(0));
        // The GPS city name is sent as both locationCity and city, so this search follows where
        // the device is rather than the chosen city.
        params.add("locationCity", LocTool.getGpsCityName());
        params.add("city", LocTool.getGpsCityName());
        client.get("https://agent-api.example/v10/community/getNear", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) {
                    return;
                }
                // data must be a JSON array here; parseArray maps each element to a
                // CircleDetailInfo.
                List<CircleDetailInfo> list = JSON.parseArray(jsonObject.getString(DATA), CircleDetailInfo.class);
                callback.onSuccess(list);
            }
        });
    }

    /**
     * 附近拇指圈
     */
    public static void getCommunityNear2(final Client.RequestCallback<List<CommunityBean>> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.get().accid);
        params.add("pg", "1");
        // Single fixed page of 60 results parsed as CommunityBean rather than CircleDetailInfo;
        // the location parameters match getCommunityNear.
        params.add("ps", "60");
        params.add("lon", LocTool.getGpsLanLog().get(1));
        params.add("lat", LocTool.getGpsLanLog().get(0));
        params.add("locationCity", LocTool.getGpsCityName());
        params.add("city", LocTool.getGpsCityName());
        client.get("https://agent-api.example/v10/community/getNear", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) {
                    return;
                }
                List<CommunityBean> list = JSON.parseArray(jsonObject.getString(DATA), CommunityBean.class);
                callback.onSuccess(list);
            }
        });
    }


    /**
     * 推荐拇指圈
     */
    public static void getCommunityRecommend(final Client.RequestCallback<List<CommunityBean>> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.get().accid);
        params.add("pg", "1");
        params.add("ps", "60");
        // Recommendations use the chosen city from LocTool.getCityId and getCityName, not the GPS
        // city that the nearby requests send.
        params.add("cityId", LocTool.getCityId());
        params.add("city", LocTool.getCityName());
        client.get("https://agent-api.example/v10/community/recommend", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) {
                    return;
                }
                List<CommunityBean> list = JSON.parseArray(jsonObject.getString(DATA), CommunityBean.class);
                // Overwrites the server's memState on each item from
                // AgentTool.judgeHadApplayCommunity: 20 when it returns true for item.id,
                // otherwise 0. Example: items a and b with only a reported true end with
                // a.memState 20 and b.memState 0.
                for (CommunityBean item : list) {
                    if (AgentTool.judgeHadApplayCommunity(item.id)) {
                        item.memState = 20;
                    } else {
                        item.memState = 0;
                    }
                }
                callback.onSuccess(list);
            }
        });
    }

    /**
     * 推荐拇指圈
     */
    public static void getCommunityRecommend2(final Client.RequestCallback<List<Community>> callback) {
        // Same request as getCommunityRecommend, but returns Community beans and leaves memState
        // as the server sent it.
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.get().accid);
        params.add("pg", "1");
        params.add("ps", "60");
        params.add("cityId", LocTool.getCityId());
        params.add("city", LocTool.getCityName());
        client.get("https://agent-api.example/v10/community/recommend", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) {
                    return;
                }
                List<Community> list = JSON.parseArray(jsonObject.getString(DATA), Community.class);
                callback.onSuccess(list);
            }
        });
    }

    /**
     * 推荐拇指圈
     */
    public static void getCommunityRecommend3(int pg, final Client.RequestCallback<List<CircleDetailInfo>> callback) {
        // Paged recommendation list: the caller picks pg, ps is 20, and memState is recomputed per
        // item as in getCommunityRecommend.
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.get().accid);
        params.add("pg", "" + pg);
        params.add("ps", getPs());
        params.add("cityId", LocTool.getCityId());
        params.add("city", LocTool.getCityName());
        client.get("https://agent-api.example/v10/community/recommend", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) {
                    return;
                }
                List<CircleDetailInfo> list = JSON.parseArray(jsonObject.getString(DATA), CircleDetailInfo.class);
                for (CircleDetailInfo item : list) {
                    if (AgentTool.judgeHadApplayCommunity(item.id)) {
                        item.memState = 20;
                    } else {
                        item.memState = 0;
                    }
                }
                callback.onSuccess(list);
            }
        });
    }

    /**
     * 附近拇指圈2
     *
     * @param lon
     * @param lat
     * @param callback
     */
    public static void getCommunityNear2(String lon, String lat, final Client.RequestCallback<JSONObject> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.get().accid);
        params.add("ps", getPs());
        params.add("pg", "1");
        // Caller coordinates win, and each null falls back on its own: passing lat alone still
        // sends the GPS lon. No city fields are sent, and the raw JSON is returned.
        params.add("lon", lon == null ? LocTool.getGpsLanLog().get(1) : lon);
        params.add("lat", lat == null ? LocTool.getGpsLanLog().get(0) : lat);
        client.get("https://agent-api.example/v10/community/getNear", params, new Client.SimpleNetCallback(callback) {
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
     * 我收藏的圈子
     */
    public static void getCommunityCollect(int pg, String fAccId, final Client.RequestCallback<List<CircleDetailInfo>> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.get().accid);
        // fAccId selects whose collections are listed; null means the signed-in user, the same
        // accid that makes the request.
        params.add("fAccId", fAccId == null ? UserInfoValue.get().accid : fAccId);
        params.add("ps", getPs());
        params.add("pg", "" + pg);
        client.get("https://agent-api.example/v10/community/collect/key", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) {
                    return;
                }
                // Unlike getCommunityCollectKey1 and getCommunityCollectKey3, which read data as
                // an object keyed by id, this variant parses data as an array.
                List<CircleDetailInfo> list = JSON.parseArray(jsonObject.getString(DATA), CircleDetailInfo.class);
                callback.onSuccess(list);
            }
        });
    }

    /**
     * 我收藏的楼盘圈子   fAccId
     */
    public static void getHouseCommunityCollect(
            int pg,
            final Client.RequestCallback<List<CircleDetailInfo>> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.get().accid);
        // Always lists the signed-in user's own collections, limited to type comagent, 20 per
        // page.
        params.add("fAccId", UserInfoValue.get().accid);
        params.add("ps", getPs());
        params.add("pg", "" + pg);
        params.add("type", "comagent");
        client.get("https://agent-api.example/v10/community/collect/key", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) {
                    return;
                }
                List<CircleDetailInfo> list = JSON.parseArray(jsonObject.getString(DATA), CircleDetailInfo.class);
                callback.onSuccess(list);
            }
        });
    }

    /**
     * 二级城市
     *
     * @param areaId
     * @param callback
     */
    public static void getCommunityCityBusiness(String areaId, final Client.RequestCallback<List<CityArea>> callback) {
        RequestParam params = new RequestParam();
        // Only areaId is sent; this request carries no account or token fields.
        params.add("areaId", areaId);
        client.get("https://agent-api.example/v10/house/cityBusiness", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) {
                    return;
                }
                List<CityArea> list = JSON.parseArray(jsonObject.getString(DATA), CityArea.class);
                callback.onSuccess(list);
            }
        });
    }

    /**
     * 获取拇指圈名称
     *
     * @param cityId
     * @param city
     * @param cityAreaId
     * @param cityBusinessId
     * @param accId
     * @param callback
     */
    public static void getCommunity(String cityId, String city, String cityAreaId, String cityBusinessId, String accId, final Client.RequestCallback<List<CityArea>> callback) {
        RequestParam params = new RequestParam();
        // cityId takes priority, and city is sent only when cityId is null or empty. Example:
        // cityId "" with city "X" sends city=X, while cityId "12" sends only cityId=12.
        if (!TextUtils.isEmpty(cityId))
            params.add("cityId", cityId);
        else
            params.add("city", city);
        // The area, business and account values are added as given, with no null or empty checks.
        params.add("cityAreaId", cityAreaId);
        params.add("cityBusinessId", cityBusinessId);
        params.add("accId", accId);
        client.get("https://agent-api.example/v10/community/get", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) {
                    return;
                }
                List<CityArea> list = JSON.parseArray(jsonObject.getString(DATA), CityArea.class);
                callback.onSuccess(list);
            }
        });
    }

    /**
     * 拇指圈详情
     */
    public static void getCommunityDetail(String accId, String id, String tag, int pg, String timestamp, final Client.RequestCallback<CircleDetailInfo> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", accId);
        params.add("id", id);
        params.add("tag", tag);
        params.add("pg", "" + pg);
        // Loads one circle with ps fixed at 10 for its embedded page pg; timestamp is added only
        // when non-null, so a first load passes null.
        params.add("ps", "10");
        if (timestamp != null) {
            params.add("timestamp", timestamp);
        }
        client.get("https://agent-api.example/v10/community/detail", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) {
                    return;
                }
                CircleDetailInfo info = JSON.parseObject(jsonObject.getString(DATA), CircleDetailInfo.class);
                // Copies the response's top-level timestamp onto the bean so the caller can send
                // it back when requesting the next page.
                info.timestamp = jsonObject.getString("timestamp");
                callback.onSuccess(info);
            }
        });
    }

    /**
     * Publishes a moment, optionally with files. Location comes from LocTool, null text arguments
     * become empty strings, and the upload, with its three outcome callbacks, is handed to
     * FileUpClient instead of the shared client.
     */
    public static void postCommonMomments(String title, String content, String tags, String replyAccId, String parentId, String sort, String communityIds, String parentType, String parentName,
                                          List<String> files, final UpFileListence listence) {
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.get().accid);
        String city;
        String cityId = "";
        // With a GPS fix, the GPS city name is sent and cityId stays empty. Without one, the
        // chosen city name and its id are both sent. Example: an active fix sends city=<gps city>,
        // cityId="".
        if (LocTool.judgeHadGps()) {
            city = LocTool.getGpsCityName();
        } else {
            city = LocTool.getCityName();
            cityId = LocTool.getCityId();
        }
        // These null guards make every field present in the form, even when the caller had no
        // value for it.
        params.add("city", city == null ? "" : city);
        params.add("cityId", cityId == null ? "" : cityId);
        params.add("title", title == null ? "" : title);
        params.add("content", content == null ? "" : content);
        // tags and sort are left out entirely when null or empty, rather than sent blank like the
        // other text fields; TextUtils.isEmpty is true for both null and "".
        if (tags != null && !TextUtils.isEmpty(tags)) {
            params.add("tags", tags);
        }
        if (sort != null && !TextUtils.isEmpty(sort)) {
            params.add("sort", sort);
        }

        params.add("replyAccId", replyAccId == null ? "" : replyAccId);
        // Coordinates are always sent blank, so location reaches the server only through city and
        // cityId.
        params.add("lon", "");
        params.add("lat", "");
        params.add("parentId", parentId == null ? "" : parentId);
        params.add("communityIds", communityIds == null ? "" : communityIds);
        params.add("parentType", parentType == null ? "" : parentType);
        params.add("parentName", parentName == null ? "" : parentName);
        // FileUpClient receives three ORunnable callbacks in this order; which upload outcome
        // triggers each is decided inside FileUpClient, and every one of them checks listence for
        // null first.
        FileUpClient.upload("https://agent-api.example/v10/common/moments", files, params,
                new ORunnable() {

                    @Override
                    public void run(Object object) {
                        if (listence != null) {
                            // Reports code -1 with a fixed message and ignores the object
                            // argument.
                            listence.onError(-1, "压缩失败");
                        }
                    }
                },
                new ORunnable() {

                    @Override
                    public void run(Object object) {
                        if (listence != null) {
                            // Passes the upload result object straight to onSuccess without
                            // parsing it.
                            listence.onSuccess(object);
                        }
                    }
                },
                new ORunnable() {

                    @Override
                    public void run(Object object) {
                        if (listence != null) {
                            // A non-null object is parsed as JSON with fastjson, and its error
                            // field becomes the message under code 520; a null object reports code
                            // 101 with a fixed message.
                            if (object != null) {
                                com.alibaba.fastjson.JSONObject obs = com.alibaba.fastjson.JSONObject.parseObject(object.toString());
                                listence.onError(520,
                                        (String) obs.get("error"));
                            } else {
                                listence.onError(101,
                                        "接口报错");
                            }
                        }
                    }
                });
    }

    /**
     * 添加收藏
     *
     * @param parentId
     * @param callback
     */
    public static void postComminCollect(String parentId, Client.RequestCallback<JSONObject> callback) {
        // Reuses the membership POST that addCommunity sends, but with parentType community
        // instead of comagent, and posts no RxBus event or local record.
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.get().accid);
        params.add("parentId", parentId);
        params.add("msg", "");
        params.add("parentType", "community");
        client.post("https://agent-api.example/v10/common/member", params, new Client.SimpleNetCallback(callback) {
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
     * 错误日志
     *
     * @param accid
     * @param msg
     * @param guid
     * @param type   0：APP 1 WWEB
     * @param callback
     */
    public static void postSysError(String accid, String msg, String guid, int type, Client.RequestCallback<JSONObject> callback) {
        RequestParam params = new RequestParam();
        // The account id is taken from the argument here, not from the session, so a log can be
        // sent for any given accid.
        params.add("accId", accid);
        params.add("msg", msg);
        params.add("guid", guid);
        // type is sent as its decimal text.
        params.add("type", type + "");
        client.post("https://agent-api.example/v10/sys/error", params, new Client.SimpleNetCallback(callback) {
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
     * 收藏
     *
     * @param accId
     * @param mid
     * @param cid
     * @param parentId
     * @param authorAccId
     * @param parentType
     * @param callback
     */
    public static void postCommonUp(String accId, String mid, String cid, String parentId, String authorAccId, String parentType, Client.RequestCallback<JSONObject> callback) {
        RequestParam params = new RequestParam();
        // The requesting account is always the session accid read from UserInfoValue.
        params.add("accId", UserInfoValue.get().accid);
        // mid, cid and parentId are each optional and left out when null, so one call can target
        // whichever id the caller supplies.
        if (mid != null) {
            params.add("mid", mid);
        }
        if (cid != null) {
            params.add("cid", cid);
        }
        if (parentId != null) {
            params.add("parentId", parentId);
        }
        // authorAccId and parentType are always added, with no null check.
        params.add("authorAccId", authorAccId);
        params.add("parentType", parentType);
        client.post("https://agent-api.example/v10/common/up", params, new Client.SimpleNetCallback(callback) {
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
     * 取消收藏
     *
     * @param mid
     * @param cid
     * @param parentId
     * @param parentType
     * @param callback
     */
    public static void deleteCommomUp(String mid, String cid, String parentId, String parentType, Client.RequestCallback<JSONObject> callback) {
        RequestParam params = new RequestParam();
        // DELETE on the same endpoint that postCommonUp posts to, with the same rule that omits
        // mid, cid and parentId when null.
        params.add("accId", UserInfoValue.get().accid);
        if (mid != null) {
            params.add("mid", mid);
        }
        if (cid != null) {
            params.add("cid", cid);
        }
        if (parentId != null) {
            params.add("parentId", parentId);
        }
        params.add("parentType", parentType);
        client.delete("https://agent-api.example/v10/common/up", params, new Client.SimpleNetCallback(callback) {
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
     * 评论
     *
     * @param accId
     * @param mid
     * @param cid
     * @param content
     * @param replyAccId
     * @param authorAccId
     * @param parentId
     * @param parentType
     * @param callback
     */
    public static void postCommonComment(String accId, String mid, String cid, String content, String replyAccId, String authorAccId, String parentId, String
            parentType, Client.RequestCallback<MyComment> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", accId);
        params.add("mid", mid);
        params.add("cid", cid);
        params.add("parentId", parentId);
        params.add("content", content);
        // Only replyAccId is turned into an empty string when null; every other field is added
        // exactly as passed.
        params.add("replyAccId", replyAccId == null ? "" : replyAccId);
        params.add("authorAccId", authorAccId);
        params.add("parentType", parentType);
        client.post("https://agent-api.example/v10/common/comment", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) {
                    return;
                }
                // The response data is parsed as CommentCid and only its comment member is
                // delivered; inside the callback this local cid shadows the method's cid
                // parameter.
                CommentCid cid = JSON.parseObject(jsonObject.getString(DATA), CommentCid.class);
                callback.onSuccess(cid.comment);
            }
        });
    }

    /**
     * 拇指圈资讯
     *
     * @param id
     * @param callback
     */
    public static void getCommunityInfo(String id, final Client.RequestCallback<List<CommunityInfo>> callback) {
        RequestParam params = new RequestParam();
        // Lists info entries for circle id, parsed from the data array as CommunityInfo beans.
        params.add("accId", UserInfoValue.get().accid);
        params.add("id", id);
        client.get("https://agent-api.example/v10/community/info", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) {
                    return;
                }
                List<CommunityInfo> list = JSON.parseArray(jsonObject.getString(DATA), CommunityInfo.class);
                callback.onSuccess(list);
            }
        });

    }

    /**
     * 评论列表
     *
     * @param sort
     */
    public static void getCommonMomentsMore(String sort, int pg, String parentId, String parentType, String timeStamp, final Client.RequestCallback<java.util.Map<String,
            String>> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.get().accid);
        // Sends access_token alongside accId, which only some of the requests in this class do.
        params.add("access_token", UserInfoValue.get().access_token);
        params.add("parentId", parentId);
        params.add("sort", sort);
        String timestamp = null;
        // The timestamp is sent only after page 1. A pg of 1 always starts fresh even if a stale
        // timeStamp is passed, while pg 2 with "t1" sends timestamp=t1.
        if (pg != 1) {
            timestamp = timeStamp;
        }
        if (timestamp != null) {
            params.add("timestamp", timestamp);
        }
        params.add("pg", "" + pg);
        params.add("ps", "10");
        params.add("parentType", parentType);
        client.get("https://agent-api.example/v10/common/moments/more", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                if (callback == null) {
                    return;
                }
                // The response timestamp is required, since org.json's getString throws when the
                // key is absent; it comes back under key timestamp, with the raw data text under
                // key info for the caller to parse.
                String timestamp = object.getString("timestamp");
                java.util.Map<String, String> map = new HashMap<>();
                map.put("timestamp", timestamp);
                map.put("info", object.getString(DATA));
                callback.onSuccess(map);
            }
        });

    }

    /**
     * 对他人的主页-动态
     */
    public static void getCommonVisit(String visitId, String visitType, int pg, String timeStamp, final Client.RequestCallback<java.util.Map<String, String>> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.get().accid);
        params.add("visitId", visitId);
        params.add("visitType", visitType);
        params.add("pg", "" + pg);
        // Paged with the default 20 per page.
        params.add("ps", getPs());
        // A null timeStamp is sent as an empty string, so timestamp is always present, unlike
        // getCommonMomentsMore.
        if (timeStamp == null) {
            timeStamp = "";
        }
        // city is added only for visitType houseindex; the comparison is case-sensitive, and a
        // null visitType makes equals throw before any request is sent.
        if (visitType.equals("houseindex")) {
            params.add("city", LocTool.getCityName());
        }
        params.add("timestamp", timeStamp);
        client.get("https://agent-api.example/v10/common/visit", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                if (callback == null) {
                    return;
                }
                // The result map uses the key data, not info as in getCommonMomentsMore, together
                // with the required timestamp.
                java.util.Map<String, String> map = new HashMap<>();
                map.put("data", object.getString(DATA));
                map.put("timestamp", object.getString("timestamp"));
                callback.onSuccess(map);
            }
        });

    }

    /**
     * 圈子详情——动态
     *
     * @param communityId
     * @param pg
     * @param timestamp
     * @param callback
     */
    public static void getCommunityGroup(String communityId, int pg, String timestamp, final Client.RequestCallback<java.util.Map<String, String>> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.get().accid);
        params.add("communityId", communityId);
        params.add("pg", "" + pg);
        params.add("ps", getPs());
        // A null timestamp becomes an empty string, so the first page can be requested by passing
        // null.
        params.add("timestamp", timestamp == null ? "" : timestamp);
        client.get("https://agent-api.example/v10/community/group", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                if (callback == null) {
                    return;
                }
                java.util.Map<String, String> map = new HashMap<>();
                map.put("data", object.getString(DATA));
                map.put("timestamp", object.getString("timestamp"));
                // hasGroup is copied only when the response has it, so map.get("hasGroup") returns
                // null for responses without it.
                if (object.has("hasGroup")) {
                    map.put("hasGroup", object.getString("hasGroup"));
                }
                callback.onSuccess(map);
            }
        });
    }

    /**
     * 圈子发布按钮分类
     *
     * @param parentType
     * @param callback
     */
    public static void getServiceSort(String parentType, final Client.RequestCallback<List<ServictSort>> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.get().accid);
        params.add("access_token", UserInfoValue.get().access_token);
        // parentType is forwarded only when it equals community: any other value sends no
        // parentType, and a null value throws before the request.
        if (parentType.equals("community")) {
            params.add("parentType", parentType + "");
        }
        client.get("https://agent-api.example/v10/service/sort", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) {
                    return;
                }
                List<ServictSort> list = JSON.parseArray(jsonObject.getString(DATA), ServictSort.class);
                callback.onSuccess(list);
            }
        });
    }

    /**
     * 获取同小区的经纪人
     *
     * @param communityId
     * @param pg
     * @param timestamp
     * @param callback
     */
    public static void getCommunityAgent(String communityId, int pg, String timestamp, final Client.RequestCallback<java.util.Map<String, String>> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.get().accid);
        params.add("communityId", communityId);
        params.add("pg", "" + pg);
        params.add("ps", getPs());
        // Same paging contract as getCommunityGroup: an empty timestamp for null, and data plus
        // timestamp returned in the map.
        params.add("timestamp", timestamp == null ? "" : timestamp);
        client.get("https://agent-api.example/v10/community/agent", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                if (callback == null) {
                    return;
                }
                java.util.Map<String, String> map = new HashMap<>();
                map.put("data", object.getString(DATA));
                map.put("timestamp", object.getString("timestamp"));
                // memState is optional here, while getNewHouseAgent requires it.
                if (object.has("memState")) {
                    map.put("memState", object.getString("memState"));
                }
                callback.onSuccess(map);
            }
        });
    }

    /**
     * 楼盘详情-获取同小区的经纪人
     *
     * @param communityId
     * @param callback
     */
    public static void getNewHouseAgent(String communityId, final Client.RequestCallback<java.util.Map<String, String>> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.get().accid);
        params.add("communityId", communityId);
        // Always page 1 at 20 per page, with no timestamp sent.
        params.add("pg", "1");
        params.add("ps", getPs());
        client.get("https://agent-api.example/v10/community/agent", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                if (callback == null) {
                    return;
                }
                java.util.Map<String, String> map = new HashMap<>();
                map.put("data", object.getString(DATA));
                // getString throws when memState is missing, so this path relies on the response
                // always including it.
                map.put("memState", object.getString("memState"));
                callback.onSuccess(map);
            }
        });
    }

    /**
     * 获取拇指圈的出售出租数量
     *
     * @param communityId
     * @param trade
     * @param callback
     */
    public static void getCommSaleRentInfo(String communityId, String trade, final Client.RequestCallback<CommunitySaleRentInfoEntity> callback) {
        RequestParam params = new RequestParam();
        params.add("communityId", communityId);
        params.add("trade", trade);
        params.add("accId", UserInfoValue.get().accid);
        params.add("access_token", UserInfoValue.get().access_token);
        client.get("https://agent-api.example/v10/community/house/count", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                if (callback == null) {
                    return;
                }
                // The whole response, not its data field, is mapped onto
                // CommunitySaleRentInfoEntity, so the counts are read from the top level of the
                // JSON.
                CommunitySaleRentInfoEntity entity = JSON.parseObject(object.toString(), CommunitySaleRentInfoEntity.class);
                callback.onSuccess(entity);
            }
        });
    }

    /**
     * 说说
     *
     * @param trade
     * @param callback
     */
    public static void getGetnearInfo2(int trade, String lon, String lat, final Client.RequestCallback<JSONObject> callback) {

        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.get().accid);
        // trade is sent as decimal text; ps 3 and pg 1 fetch a short first page only.
        params.add("trade", "" + trade);
        params.add("lon", lon);
        params.add("lat", lat);
        params.add("ps", "3");
        params.add("pg", "1");
        // A non-empty GPS city is sent with a blank cityId; otherwise the chosen city name and id
        // from LocTool are sent together.
        if (!Tool.isEmpty(LocTool.getGpsCityName())) {
            params.add("city", LocTool.getGpsCityName());
            params.add("cityId", "");
        } else {
            params.add("city", LocTool.getCityName());
            params.add("cityId", LocTool.getCityId());
        }
        params.add("parentType", "house");
        client.get("https://agent-api.example/v10/getnear/info", params, new Client.SimpleNetCallback(callback) {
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
     * 说说
     *
     * @param callback
     */
    public static void getGetnearInfo3(int pg, String timestamp, String lon, String lat, final Client.RequestCallback<java
            .util.Map<String, String>> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.get().accid);
        params.add("lon", lon);
        params.add("lat", lat);
        params.add("ps", getPs());
        params.add("pg", pg + "");
        // City source order: first the gps_city_name value stored in AppLocalValue, then
        // LocTool.getCityName. If both are empty, no city is sent, and cityId is always blank.
        if (!Tool.isEmpty(AppLocalValue.getString("gps_city_name"))) {
            params.add("city", AppLocalValue.getString("gps_city_name"));
        } else if (!Tool.isEmpty(LocTool.getCityName())) {
            params.add("city", LocTool.getCityName());
        }
        params.add("cityId", "");
        // timestamp is optional; pass null for the first page and the returned value for later
        // pages.
        if (timestamp != null) {
            params.add("timestamp", timestamp);
        }
        params.add("parentType", "moment");
        client.get("https://agent-api.example/v10/getnear/info", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) {
                    return;
                }
                java.util.Map<String, String> map = new HashMap<>();
                // A missing timestamp becomes an empty string instead of throwing, unlike
                // getCommonMomentsMore, while data is still required.
                map.put("timestamp", jsonObject.has("timestamp") ? jsonObject.getString("timestamp") : "");
                map.put("info", jsonObject.getString(DATA));
                callback.onSuccess(map);
            }
        });
    }

    /**
     * 取消动态-收藏
     *
     * @param accId
     * @param collectId
     * @param parentType
     * @param callback
     */
    public static void deleteCommonMomentsCollect(String accId, String collectId, String parentType, final Client.RequestCallback<JSONObject> callback) {
        RequestParam params = new RequestParam();
        // Removes a collection by collectId; the account id comes from the argument, not from the
        // session.
        params.add("accId", accId);
        params.add("collectId", collectId);
        params.add("parentType", parentType);
        client.delete("https://agent-api.example/v10/common/moments/collect", params, new Client.SimpleNetCallback(callback) {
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
     * 动态-收藏
     *
     * @param accId
     * @param collectId
     * @param parentId
     * @param parentType
     * @param callback
     */
    public static void postCommonMomentsCollect(String accId, String collectId, String parentId, String parentType, final Client.RequestCallback<JSONObject> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", accId);
        // The POST carries parentId on top of the fields the matching delete sends.
        params.add("collectId", collectId);
        params.add("parentId", parentId);
        params.add("parentType", parentType);
        client.post("https://agent-api.example/v10/common/moments/collect", params, new Client.SimpleNetCallback(callback) {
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
     * 动态精华
     *
     * @param accId
     * @param mid
     * @param isEssence
     * @param isTop
     * @param isApproved
     * @param parentType
     * @param parentId
     * @param callback
     */
    public static void putCommomMoments(String accId, String mid, int isEssence, int isTop, int isApproved,
                                        String parentType, String parentId, final Client.RequestCallback<JSONObject> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", accId);
        params.add("access_token", UserInfoValue.get().access_token);
        params.add("mid", mid);
        // -1 means leave unchanged: each of isEssence, isTop and isApproved is sent only when it
        // differs from -1. Example: arguments 1, -1, 0 send isEssence=1 and isApproved=0, with no
        // isTop.
        if (isEssence != -1) {
            params.add("isEssence", isEssence + "");
        }
        if (isTop != -1) {
            params.add("isTop", isTop + "");
        }
        if (isApproved != -1) {
            params.add("isApproved", isApproved + "");
        }
        params.add("parentType", parentType);
        params.add("parentId", parentId);
        client.put("https://agent-api.example/v10/common/moments", params, new Client.SimpleNetCallback(callback) {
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
     * Deletes a comment with DELETE on the comment endpoint; cid is sent only when non-null, while
     * dcId, mid, parentId and parentType are always added.
     */
    public static void deleteCommonComment(String cid, String accId, String dcId, String mid, String parentId, String parentType, final
    Client.RequestCallback<JSONObject> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", accId);
        params.add("dcId", dcId);
        params.add("mid", mid);
        if (cid != null) {
            params.add("cid", cid);
        }
        params.add("parentId", parentId);
        params.add("parentType", parentType);
        client.delete("https://agent-api.example/v10/common/comment", params, new Client.SimpleNetCallback(callback) {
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
     * 动态详情
     *
     * @param accId
     * @param mid
     * @param parentType
     * @param callback
     */
    public static void getCommonMoments(String accId, String mid, String parentType, final Client.RequestCallback<CommonMoments> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", accId);
        // Fetches a single moment, sending access_token, and parses data into one CommonMoments
        // bean.
        params.add("access_token", UserInfoValue.get().access_token);
        params.add("mid", mid);
        params.add("parentType", parentType);
        client.get("https://agent-api.example/v10/common/moments", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) {
                    return;
                }
                CommonMoments obj = JSON.parseObject(jsonObject.getString(DATA), CommonMoments.class);
                callback.onSuccess(obj);
            }
        });

    }

    /**
     * 获取动态的评论
     *
     * @param accId
     * @param mid
     * @param parentType
     * @param callback
     */
    public static void getCommonMoment(String accId, int pg, String mid, String parentType, final Client.RequestCallback<List<MyComment>> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", accId);
        // Comments on moment mid, 10 per page; getCommonMoment2 reads the same endpoint keyed by
        // cid.
        params.add("mid", mid);
        params.add("pg", pg + "");
        params.add("ps", "10");
        params.add("parentType", parentType);
        client.get("https://agent-api.example/v10/common/comment", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) {
                    return;
                }
                List<MyComment> list = JSON.parseArray(jsonObject.getString(DATA), MyComment.class);
                callback.onSuccess(list);
            }
        });

    }

    /**
     * 获取评论的评论
     *
     * @param pg
     * @param cid
     * @param parentType
     * @param callback
     */
    public static void getCommonMoment2(int pg, String cid, String parentType, final Client.RequestCallback<List<MyComment>> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.get().accid);
        // Replies under comment cid, 20 per page, using the session accid rather than an argument.
        params.add("cid", cid);
        params.add("pg", pg + "");
        params.add("ps", "20");
        params.add("parentType", parentType);
        client.get("https://agent-api.example/v10/common/comment", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) {
                    return;
                }
                List<MyComment> list = JSON.parseArray(jsonObject.getString(DATA), MyComment.class);
                callback.onSuccess(list);
            }
        });

    }

    /**
     * Lists likes under comment cid. size only chooses between two page sizes: exactly 6 sends ps
     * 6, and any other value sends the default 20. Example: size 10 gives ps 20.
     */
    public static void getCommonUp2(String cid, int pg, int size, String parentType, final Client.RequestCallback<List<Favoirte>> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.get().accid);
        params.add("cid", cid);
        params.add("pg", pg + "");
        if (size != 6) {
            params.add("ps", getPs());
        } else {
            params.add("ps", "6");
        }
        params.add("parentType", parentType);
        client.get("https://agent-api.example/v10/common/up", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) {
                    return;
                }
                List<Favoirte> list = JSON.parseArray(jsonObject.getString(DATA), Favoirte.class);
                callback.onSuccess(list);
            }
        });

    }

    /**
     * Lists members of parentId as User beans. mute, position and muteType use -1 to mean leave
     * out, a pg of -1 drops both pg and ps so no paging is requested, and needCount is always sent
     * as 0.
     */
    public static void getCommonMember(String parentId, int mute, int position, int pg, int muteType, String parentType, final Client.RequestCallback<List<User>> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.get().accid);
        params.add("parentId", parentId);
        if (muteType != -1) {
            params.add("muteType", muteType + "");
        }
        if (mute != -1) {
            params.add("mute", mute + "");
        }
        if (position != -1) {
            params.add("position", position + "");
        }
        //可选
        if (pg != -1) {
            params.add("ps", getPs());
            params.add("pg", pg + "");
        }
        params.add("parentType", parentType);
        params.add("needCount", "0");
        client.get("https://agent-api.example/v10/common/member", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) {
                    return;
                }
                List<User> list = JSON.parseArray(jsonObject.getString(DATA), User.class);
                callback.onSuccess(list);
            }
        });
    }

    /**
     * 修改成员信息
     *
     * @param accId
     * @param parentId
     * @param fAccIds
     * @param alias
     * @param position
     * @param mute
     * @param muteType
     * @param state
     * @param parentType
     * @param callback
     */
    public static void putCommonMember(String accId, String parentId, String fAccIds, String alias, int position, int mute, int muteType, int state, String
            parentType, final Client.RequestCallback<JSONObject> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", accId);
        params.add("access_token", UserInfoValue.get().access_token);
        params.add("parentId", parentId);
        // Each of position, state, mute and muteType is sent only when it differs from -1, and
        // alias only when non-null; fAccIds and parentType are always sent.
        if (position != -1) {
            params.add("position", position + "");
        }
        if (state != -1) {
            params.add("state", state + "");
        }
        if (mute != -1) {
            params.add("mute", mute + "");
        }
        if (muteType != -1) {
            params.add("muteType", muteType + "");
        }
        // fAccIds names the members being changed, separate from accId, the account making the
        // change.
        params.add("fAccIds", fAccIds);
        if (alias != null) {
            params.add("alias", alias);
        }
        params.add("parentType", parentType);
        client.put("https://agent-api.example/v10/common/member", params, new Client.SimpleNetCallback(callback) {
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
     * 删除动态
     *
     * @param mid
     * @param parentId
     * @param parentType
     * @param callback
     */
    public static void deleteCommonMoments(String mid, String parentId, String parentType, final Client.RequestCallback<JSONObject> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.get().accid);
        params.add("mid", mid);
        params.add("parentId", parentId);
        params.add("parentType", parentType);
        client.delete("https://agent-api.example/v10/common/moments", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                // The IMomentDetailDeleteEvent carrying mid is posted before the callback check,
                // so subscribers hear of every successful delete even when the callback is null.
                RxBus.getInstance().post(new IMomentDetailDeleteEvent(mid));
                if (callback == null) {
                    return;
                }

                callback.onSuccess(jsonObject);
            }
        });
    }


    /**
     * Lists likes on moment mid at 20 per page as Member beans; getCommonUp2 queries the same
     * endpoint by cid instead.
     */
    public static void getCommonUp(String mid, int pg, String parentType, final Client.RequestCallback<List<Member>> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.get().accid);
        params.add("mid", mid);
        params.add("pg", pg + "");
        params.add("ps", getPs());
        params.add("parentType", parentType);
        client.get("https://agent-api.example/v10/common/up", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) {
                    return;
                }
                List<Member> list = JSON.parseArray(jsonObject.getString(DATA), Member.class);
                callback.onSuccess(list);
            }
        });

    }

    /**
     * Fetches the categories for circle parentId, with parentType fixed to community, parsed as
     * CircleSort beans.
     */
    public static void getCommonSort(String parentId, final Client.RequestCallback<List<CircleSort>> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.get().accid);
        params.add("parentId", parentId);
        params.add("parentType", "community");
        client.get("https://agent-api.example/v10/common/sort", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) {
                    return;
                }
                List<CircleSort> list = JSON.parseArray(jsonObject.getString(DATA), CircleSort.class);
                callback.onSuccess(list);
            }
        });

    }

    /**
     * Response key read by most of the parsers above. As a static field it is set when the class
     * initializes, before any method runs, so its place below the methods does not matter; because
     * it is not final, changing it would redirect all of those reads.
     */
    private static String DATA = "data";

    /**
     * 区县
     *
     * @param cityId
     * @param city
     * @param callback
     */
    public static void getCommunityCityArea(String cityId, String city, final Client.RequestCallback<List<CityArea>> callback) {
        RequestParam params = new RequestParam();
        // cityId and city are each sent only when non-empty, and independently of each other, so
        // both, one or neither can go out.
        if (!TextUtils.isEmpty(cityId))
            params.add("cityId", cityId);
        if (!TextUtils.isEmpty(city))
            params.add("city", city);

        client.get("https://agent-api.example/v10/house/cityArea", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) {
                    return;
                }
                List<CityArea> list = JSON.parseArray(jsonObject.getString(DATA), CityArea.class);
                callback.onSuccess(list);
            }
        });
    }

    /**
     * 搜索建议
     *
     * @param cityId
     * @param city
     * @param keyword
     * @param callback
     */
    public static void getCommunitySearch(String cityId, String city, String keyword, final Client.RequestCallback<List<CityArea>> callback) {
        RequestParam params = new RequestParam();
        // All four fields are added as given, with no fallback to LocTool; results are parsed as
        // CityArea.
        params.add("accId", UserInfoValue.get().accid);
        params.add("cityId", cityId);
        params.add("city", city);
        params.add("keyword", keyword);
        client.get("https://agent-api.example/v10/community/search", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) {
                    return;
                }
                List<CityArea> list = JSON.parseArray(jsonObject.getString(DATA), CityArea.class);
                callback.onSuccess(list);
            }
        });
    }

    /**
     * 更据关键字获取楼盘名称
     *
     * @param keyword
     * @param callback
     */
    public static void houseName(String keyword, String houseType1, final Client.RequestCallback<List<Community>> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.get().accid);
        // Tool.isSameCity chooses the GPS city name when true, otherwise the chosen city name.
        params.add("city", Tool.isSameCity() ? LocTool.getGpsCityName() : LocTool.getCityName());
        params.add("keyword", keyword);
        // houseType1 is optional and left out when null.
        if (houseType1 != null) {
            params.add("houseType1", houseType1);
        }
        client.get("https://agent-api.example/v10/house/searchcom", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) {
                    return;
                }
                // Reads the literal key data rather than the DATA field, which holds the same
                // value.
                List<Community> list = JSON.parseArray(jsonObject.getString("data"), Community.class);
                callback.onSuccess(list);
            }
        });
    }

    /**
     * 附近拇指圈关键字搜索
     *
     * @param keyword
     * @param callback
     */
    public static void getCommunityNearKey(String keyword, final Client.RequestCallback<JSONObject> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.get().accid);
        // Coordinates and the GPS city are sent only when Tool.isSameCity is true; otherwise only
        // the chosen city name goes out.
        if (Tool.isSameCity()) {
            params.add("lon", LocTool.getGpsLanLog().get(1));
            params.add("lat", LocTool.getGpsLanLog().get(0));
            params.add("city", LocTool.getGpsCityName());
        } else {
            params.add("city", LocTool.getCityName());
        }
        params.add("ps", "60");
        params.add("pg", "1");
        params.add("keyword", keyword);
        client.get("https://agent-api.example/v10/community/getNear/key", params, new Client.SimpleNetCallback(callback) {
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
     * 附近拇指圈
     */
    public static void getCommunityNear3(int pg, final Client.RequestCallback<List<CircleDetailInfo>> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.get().accid);
        params.add("pg", "" + pg);
        // Sends an empty keyword and from=houseIndex. locationCity is the GPS city while city is
        // the chosen city, unlike getCommunityNear, which sends the GPS city for both.
        params.add("keyword", "");
        params.add("lon", LocTool.getGpsLanLog().get(1));
        params.add("lat", LocTool.getGpsLanLog().get(0));
        params.add("locationCity", LocTool.getGpsCityName());
        params.add("city", LocTool.getCityName());
        params.add("from", "houseIndex");
        params.add("ps", getPs());
        client.get("https://agent-api.example/v10/community/getNear", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) {
                    return;
                }
                List<CircleDetailInfo> list = JSON.parseArray(jsonObject.getString(DATA), CircleDetailInfo.class);
                callback.onSuccess(list);
            }
        });
    }

    /**
     * 获取拇指圈服务地图
     *
     * @param lat
     * @param lon
     * @param callback
     */
    public static void getCommServiceZhiYeGuWen(String lat, String lon, final Client.RequestCallback<CommunityServiceEntity> callback) {
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.get().accid);
        params.add("lat", lat);
        params.add("lon", lon);

        client.get("https://agent-api.example/v10/community/agent/map", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                if (callback == null) {
                    return;
                }
                // The full response object is mapped onto CommunityServiceEntity, not just its
                // data field.
                CommunityServiceEntity entity = JSON.parseObject(object.toString(), CommunityServiceEntity.class);
                callback.onSuccess(entity);
            }
        });
    }

    /**
     * 拇指圈服务
     *
     * @param lon
     * @param lat
     * @param sort
     * @param callback
     */
    public static void getCommService(String lon, String lat, String sort, final Client.RequestCallback<CommunityServiceEntity> callback) {
        RequestParam params = new RequestParam();
        params.add("lon", lon);
        params.add("lat", lat);
        // filterMode 4 and distance 5 are fixed, so only lon, lat and sort vary between calls.
        params.add("filterMode", 4 + "");
        params.add("sort", sort);
        params.add("distance", "5");
        params.add("accId", UserInfoValue.get().accid);
        params.add("access_token", UserInfoValue.get().access_token);
        client.get("https://agent-api.example/v10/service/map", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                if (callback == null) {
                    return;
                }
                // Like getCommServiceZhiYeGuWen, the whole response is parsed into the entity.
                CommunityServiceEntity entity = JSON.parseObject(object.toString(), CommunityServiceEntity.class);
                callback.onSuccess(entity);
            }
        });
    }

    /**
     * Turns PS into text, giving "20" for the ps parameter of the paged requests.
     */
    private static String getPs() {
        return PS + "";
    }
}
