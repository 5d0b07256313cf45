/*
 * Wraps the app's house, comment, collection, city-check and advert HTTP calls as static methods,
 * each sending one request through the shared OKClient and passing one parsed result to a
 * Client.RequestCallback. Each method either builds a fresh RequestParam from its arguments or
 * extends the caller's, usually stamping the current user's accid and often the access_token, both
 * read from UserInfoValue at call time. The response arrives in an anonymous
 * Client.SimpleNetCallback whose onSuccess reads either the data field or the whole response
 * object. fastjson then turns it into a bean, a list, a raw string, a map of strings or a fastjson
 * JSONObject. The methods share no field besides client.
 */
package com.evtavel.agent.net;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evtavel.agent.bean.Comments;
import com.evtavel.agent.bean.HouseAreaEntity;
import com.evtavel.agent.bean.HouseDetail;
import com.evtavel.agent.bean.HouseHeaderEntity;
import com.evtavel.agent.bean.HouseListEntity;
import com.evtavel.agent.bean.HouseLists;
import com.evtavel.agent.bean.ManagerHouse;
import com.evtavel.agent.bean.MapSearchEntity;
import com.evtavel.agent.bean.RoomEntity;
import com.evtavel.agent.bean.SecondHouseDetailEntity;
import com.evtavel.agent.bean.UdpDataBean;
import com.evtavel.agent.bean.house.AvdBean;
import com.evtavel.agent.bean.house.CityVerifyArea;
import com.evtavel.agent.bean.house.HouseDetailBean;
import com.evtavel.agent.bean.house.HouseTuiGuangEntity;
import com.evtavel.agent.bean.house.OnSaleHouseEntity;
import com.evtavel.agent.bean.house.PriceHouseDetailsEntity;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.OKClient;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.release_house.HouseModulePo;
import com.evtavel.agent.release_house.HouseReleasePo;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.loc.LocTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Only static methods live here; per-call state stays in each method's local RequestParam and its
 * anonymous callback.
 */
public class HouseClient {

    /**
     * Captured once, when the class is initialised, from OKClient.okClient; if that static is
     * reassigned later, this field keeps the old instance.
     */
    private static OKClient client = OKClient.okClient;

    /**
     * 合租房源取下一级结果
     *
     * @param param
     * @param cbk
     */
    public static void getHezuDetails(RequestParam param, Client.RequestCallback<List<RoomEntity>> cbk) {
        // The caller's RequestParam is changed in place: the accid and access_token current at
        // this moment are added before sending, so a param object reused for a later request
        // already holds them.
        param.add("accId", UserInfoValue.get().accid);
        param.add("access_token", UserInfoValue.get().access_token);
        client.get("https://agent-api.example/v10/house/rentsDetail", param, new Client.SimpleNetCallback(cbk) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                // With no callback the method returns before parsing, so the data field is never
                // read or checked.
                if (cbk == null) {
                    return;
                }
                // data is read as the string form of a JSON array and fastjson maps each element
                // to one RoomEntity, in response order.
                List<RoomEntity> roomList = JSON.parseArray(object.getString("data"), RoomEntity.class);
                cbk.onSuccess(roomList);
            }
        });
    }

    /**
     * 发布合租房源
     *
     * @param param
     * @param cbk
     */
    public static void pubHezu(RequestParam param, Client.RequestCallback<RoomEntity> cbk) {
        // Sent as a POST with the caller's param exactly as given; unlike getHezuDetails, no accId
        // or token is added here, so identity fields go only if the caller put them in.
        client.post("https://agent-api.example/v10/house/rents", param, new Client.SimpleNetCallback(cbk) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                if (cbk == null) {
                    return;
                }
                // Here data holds a single object, parsed into one RoomEntity rather than a list.
                RoomEntity options = JSON.parseObject(object.getString("data"), RoomEntity.class);

                cbk.onSuccess(options);
            }
        });
    }

    /**
     * UDP所需要的 区域/地铁
     *
     * @param city
     * @param cityId
     * @param cbk
     */
    public static void getUdpAreaSubwayData(String city, String cityId, Client.RequestCallback<HouseHeaderEntity> cbk) {
        // A fresh RequestParam is built from the two city arguments plus the current accid and
        // token, so no caller object is changed.
        RequestParam requestParam = new RequestParam();
        requestParam.add("cityId", cityId);
        requestParam.add("city", city);
        requestParam.add("accId", UserInfoValue.get().accid);
        requestParam.add("access_token", UserInfoValue.get().access_token);

        client.get("https://agent-api.example/v10/house/cityaerasubway", requestParam, new Client.SimpleNetCallback(cbk) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                // The whole response, not only its data field, is mapped onto HouseHeaderEntity,
                // so that bean's fields line up with the top-level response keys.
                HouseHeaderEntity entity = JSON.parseObject(object.toString(), HouseHeaderEntity.class);
                cbk.onSuccess(entity);
            }
        });
    }

    /**
     * 获取发布房源界面需要的数据
     *
     * @param param
     * @param cbk
     */
    public static void getPublishHouseLists(RequestParam param, Client.RequestCallback<HouseLists> cbk) {
        // Same endpoint as getPublishHouseTimeStamps; this one maps the whole response onto
        // HouseLists instead of picking out one key.
        client.get("https://agent-api.example/v10/house/publishHeader", param, new Client.SimpleNetCallback(cbk) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                HouseLists ob = JSON.parseObject(object.toString(), HouseLists.class);
                cbk.onSuccess(ob);
            }
        });
    }

    /**
     * 获取发布房源界面时间戳
     *
     * @param param
     * @param cbk
     */
    public static void getPublishHouseTimeStamps(RequestParam param, Client.RequestCallback<String> cbk) {
        // Sends to the same endpoint as getPublishHouseLists but keeps only the top-level
        // timestamp value, discarding the rest of the payload.
        client.get("https://agent-api.example/v10/house/publishHeader", param, new Client.SimpleNetCallback(cbk) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                // org.json getString throws JSONException when timestamp is absent, so onSuccess
                // exits by exception and cbk.onSuccess is not reached.
                cbk.onSuccess(object.getString("timestamp"));
            }
        });
    }

    /**
     * 发布房源 获取模块
     *
     * @param param
     * @param cbk
     */
    public static void getReleaseHouseData(RequestParam param, Client.RequestCallback<HouseModulePo> cbk) {
        // The caller's param is sent unchanged, and only the data field is mapped onto
        // HouseModulePo.
        client.get("https://agent-api.example/v10/house/publishModule", param, new Client.SimpleNetCallback(cbk) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                if (cbk == null) {
                    return;
                }
                HouseModulePo moduleEntity = JSON.parseObject(object.getString("data"), HouseModulePo.class);
                cbk.onSuccess(moduleEntity);
            }
        });
    }

    /**
     * 发布房源 小区的接口
     *
     * @param communityId
     * @param houseType
     * @param cbk
     */
    public static void houseHint(String communityId, String houseType, Client.RequestCallback<HouseAreaEntity> cbk) {
        // Built from scratch: current token and accid, the community id, and the house type.
        RequestParam param = new RequestParam();
        param.add("access_token", UserInfoValue.get().access_token);
        param.add("accId", UserInfoValue.get().accid);
        param.add("communityId", communityId);
        // The houseType argument goes out under the key houseType1, not houseType.
        param.add("houseType1", houseType);
        client.get("https://agent-api.example/v10/house/hint", param, new Client.SimpleNetCallback(cbk) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                if (cbk == null) {
                    return;
                }
                HouseAreaEntity areaEntity = JSON.parseObject(object.getString("data"), HouseAreaEntity.class);
                cbk.onSuccess(areaEntity);

            }
        });
    }

    /**
     * 附近的小区
     *
     * @param param
     * @param callback
     */
    public static void nearbyCommunity(RequestParam param, Client.RequestCallback<Map<String, String>> callback) {
        // The caller's param is sent unchanged; the result is two raw strings rather than a parsed
        // bean.
        client.get("https://agent-api.example/v10/house/nearCommunity", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                if (callback == null) {
                    return;
                }
                // data is kept in its unparsed string form next to dataType, giving a two-entry
                // map such as data mapped to the response's data text and dataType mapped to its
                // dataType text; choosing a bean type for data is left to the receiver.
                Map<String, String> jsonObject = new HashMap<>();
                jsonObject.put("data", object.getString("data"));
                jsonObject.put("dataType", object.getString("dataType"));
                callback.onSuccess(jsonObject);
            }
        });
    }

    /**
     * 获取UDP数据     修改录入信息
     *
     * @param param
     * @param cbk
     */
    public static void getUdpData(RequestParam param, Client.RequestCallback<UdpDataBean> cbk) {
        // Adds only the current accid to the caller's param; no access_token is added here.
        param.add("accId", UserInfoValue.get().accid);
        client.get("https://agent-api.example/v10/house/reload", param, new Client.SimpleNetCallback(cbk) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                if (cbk == null) {
                    return;
                }
                // Shares its endpoint with getModifyData; the two differ only in the bean that
                // data is mapped onto, UdpDataBean here.
                UdpDataBean udpDataBean = JSON.parseObject(object.getString("data"), UdpDataBean.class);
                cbk.onSuccess(udpDataBean);

            }
        });
    }

    /**
     * 编辑数据接口
     *
     * @param param
     * @param cbk
     */
    public static void getModifyData(RequestParam param, Client.RequestCallback<HouseReleasePo> cbk) {
        // Like getUdpData this adds only accid, and it reads the same response but maps data onto
        // HouseReleasePo.
        param.add("accId", UserInfoValue.get().accid);

        client.get("https://agent-api.example/v10/house/reload", param, new Client.SimpleNetCallback(cbk) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                if (cbk == null) {
                    return;
                }
                HouseReleasePo detail = JSON.parseObject(object.getString("data"), HouseReleasePo.class);
                cbk.onSuccess(detail);

            }
        });
    }

    /**
     * 发布房源 提交接口
     *
     * @param param
     * @param url
     * @param cbk
     */
    public static void rentHouse(String url, RequestParam param, Client.RequestCallback<String> cbk) {
        // The endpoint is chosen by the caller through url; only the current accid is added to its
        // param.
        param.add("accId", UserInfoValue.get().accid);

        // Sent as a POST to whatever address url holds.
        client.post(url, param, new Client.SimpleNetCallback(cbk) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                if (cbk == null) {
                    return;
                }
                // Returns the complete response serialized back to text, wrapper fields included,
                // not just data.
                cbk.onSuccess(object.toString());

            }
        });
    }

    /**
     * 联合租房修改信息
     *
     * @param param
     * @param callback
     */
    public static void JointRentDetail(RequestParam param, Client.RequestCallback<HouseReleasePo> callback) {
        // Both accid and access_token are added to the caller's param before a POST whose data
        // field is then mapped onto HouseReleasePo, the same bean getModifyData produces.
        param.add("accId", UserInfoValue.get().accid);
        param.add("access_token", UserInfoValue.get().access_token);

        client.post("https://agent-api.example/v10/house/tempdata", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                if (callback == null) {
                    return;
                }

                HouseReleasePo detail = JSON.parseObject(object.getString("data"), HouseReleasePo.class);
                callback.onSuccess(detail);
            }
        });

    }

    /**
     * 地图搜房
     *
     * @param param
     * @param requestCallback
     */
    public static void findHouseByMap(RequestParam param,
                                      Client.RequestCallback<MapSearchEntity> requestCallback) {
        // Identity fields go in through addSingle rather than add; findHouseByMap,
        // getZhiXiaoAndTuiGuangHouse, getOnSaleHouseList, getHouseRecom, getSubHouseCount and
        // getHouseList use addSingle, the other methods use add.
        param.addSingle("accId", UserInfoValue.get().accid);
        param.addSingle("access_token", UserInfoValue.get().access_token);

        client.get("https://agent-api.example/v10/house/map/search", param, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                if (requestCallback == null) {
                    return;
                }
                // The whole response is mapped onto MapSearchEntity, so top-level keys besides
                // data reach the bean.
                MapSearchEntity entity = JSON.parseObject(object.toString(), MapSearchEntity.class);
                requestCallback.onSuccess(entity);
            }
        });
    }

    /**
     * 房源管家 删除房源
     *
     * @param id
     * @param type
     * @param parentId
     * @param requestCallback
     */
    public static void managerHouseDel(String id, String type, String parentId,
                                       Client.RequestCallback<?> requestCallback) {
        // Built from scratch; parentId is always included, even when empty or null, unlike
        // managerHouseXiajia, which leaves it out when empty.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("access_token", UserInfoValue.get().access_token);
        param.add("id", id);
        param.add("type", type);
        param.add("parentId", parentId);

        // Sent with the DELETE verb through client.delete.
        client.delete("https://agent-api.example/v10/house/delete", param, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                if (requestCallback == null) {
                    return;
                }

                // Success is reported with null and nothing is read from the response; with a
                // RequestCallback of wildcard type, null is the only value that can be passed
                // here.
                requestCallback.onSuccess(null);
            }
        });
    }

    /**
     * 房源管家 下架房源
     *
     * @param id
     * @param type
     * @param state
     * @param requestCallback
     */
    public static void managerHouseXiajia(String id, String type, int state, String parentId, Client.RequestCallback<String> requestCallback) {

        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("access_token", UserInfoValue.get().access_token);
        // The int state is sent as text, for example 0 becomes "0".
        param.add("state", state + "");
        param.add("type", type);
        param.add("id", id + "");
        // Tool.isEmptyStr decides: parentId "" leaves the key out of the request, while "88" sends
        // parentId=88.
        if (!Tool.isEmptyStr(parentId)) {
            param.add("parentId", parentId);  //parentId 为空时不传
        }

        // Sent with the PUT verb through client.put.
        client.put("https://agent-api.example/v10/house/up", param, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                if (requestCallback == null) {
                    return;
                }
                // The callback receives the state value as the server returned it, read as a
                // string from the top level of the response.
                String data = object.getString("state");
                requestCallback.onSuccess(data);
            }
        });
    }

    /**
     * 房源管家 刷新房源
     *
     * @param id
     * @param type
     * @param requestCallback
     */
    public static void managerHouseRefresh(String id, String type,
                                           Client.RequestCallback<?> requestCallback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("access_token", UserInfoValue.get().access_token);
        // type and id are both Strings already, so the + "" only turns them into text of the same
        // value.
        param.add("type", type + "");
        param.add("id", id + "");

        // A PUT like managerHouseXiajia, but it returns nothing from the response.
        client.put("https://agent-api.example/v10/house/refresh", param, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                if (requestCallback == null) {
                    return;
                }

                requestCallback.onSuccess(null);
            }
        });
    }

    /**
     * 我的发布  (本人accid值)
     *
     * @param type     (1：发布  2：通过  3：下架)
     * @param cbk
     */
    public static void getMinePublish(String type, int pg, Client.RequestCallback<Map<String, String>> cbk) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        // accId and fAccId both carry the current user's own accid.
        param.add("fAccId", UserInfoValue.get().accid);
        param.add("parentType", "house");
        param.add("type", type);
        param.add("pg", pg + "");
        // Page size is fixed at 15; pg is the page number, so pg 2 with ps 15 asks for the second
        // block of 15 entries.
        param.add("ps", "15");
        client.get("https://agent-api.example/v10/mine/publish", param, new Client.SimpleNetCallback(cbk) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                // Both values are passed on as strings: data stays unparsed JSON text and isEnd is
                // read as text, so the receiver converts and compares them itself.
                Map<String, String> jsonObject = new HashMap<>();
                jsonObject.put("data", object.getString("data"));
                jsonObject.put("isEnd", object.getString("isEnd"));
                cbk.onSuccess(jsonObject);
            }
        });
    }

    /**
     * 新房详情 热租房源 二手房源
     * 租房 新房都调用
     *
     * @param id              房源的id
     * @param requestCallback
     */
    public static void rentDetail(String id, String trade, Client.RequestCallback<HouseDetail> requestCallback) {
        // Built from scratch: current accid, the house id and the trade code.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("id", id + "");
        param.add("trade", trade + "");   //1: 租房房源 	 2：新房房源 	3：二手房房源

        client.get("https://agent-api.example/v10/house/info", param, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                if (requestCallback == null) {
                    return;
                }
                // Only the data field is mapped onto a single HouseDetail.
                HouseDetail houseDetail = JSON.parseObject(object.getString("data"), HouseDetail.class);
                requestCallback.onSuccess(houseDetail);
            }
        });
    }

    /**
     * 评论列表
     *
     * @param pg              页码
     * @param parentId        房源id
     * @param requestCallback
     */
    public static void commentList(int pg, String parentId, String authorAccId, Client.RequestCallback<List<Comments>> requestCallback) {
        // Comments are paged 20 at a time; pg chooses the page.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("parentId", parentId);
        param.add("pg", pg + "");
        param.add("ps", "20");
        // parentType is fixed to house for this listing, while releaseComment and delComment take
        // it from the caller.
        param.add("parentType", "house");
        // authorAccId is added as given, next to the current user's accid.
        param.add("authorAccId", authorAccId);

        client.get("https://agent-api.example/v10/common/comment", param, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                if (requestCallback == null) {
                    return;
                }
                List<Comments> list = JSON.parseArray(object.getString("data"), Comments.class);
                requestCallback.onSuccess(list);
            }
        });
    }

    /**
     * 发布评论
     *
     * @param houseType  1：租房房源 	 2：新房房源 	3：二手房
     * @param content    评论的内容
     * @param replyAccId 回复人accid
     * @param authorAccId 评论人accid
     * @param parentId   评论的id
     * @param parentType house
     * @param requestCallback
     */
    public static void releaseComment(String houseType, String mid, String content,
                                      String replyAccId, String authorAccId, String parentId, String parentType,
                                      Client.RequestCallback<String> requestCallback) {
        // Every argument is added to the request as given; accId is always the current user, while
        // authorAccId is a separate, caller-supplied value.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("mid", mid);
        param.add("content", content);
        param.add("replyAccId", replyAccId);
        param.add("authorAccId",authorAccId);
        param.add("parentId", parentId);
        param.add("parentType", parentType);
        param.add("houseType", houseType);


        client.post("https://agent-api.example/v10/common/comment", param, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                if (requestCallback == null) {
                    return;
                }
                // The data field's text is parsed again into an org.json JSONObject; new
                // JSONObject throws JSONException if data is not an object, and getString throws
                // if cid is missing, so in either case the callback is not reached.
                JSONObject jsonObject = new JSONObject(object.getString("data"));
                requestCallback.onSuccess(jsonObject.getString("cid"));
            }
        });
    }

    /**
     * 删除评论
     *
     * @param dcId
     * @param requestCallback
     */
    public static void delComment(String dcId, String mid, String parentId, String parentType,
                                  Client.RequestCallback<?> requestCallback) {
        // No accid or access_token is added here; the request carries only dcId, the optional mid,
        // parentId and parentType.
        RequestParam param = new RequestParam();
        param.add("dcId", dcId);
        // TextUtils.isEmpty is true for both null and "", so either value leaves mid out of the
        // request.
        if (!TextUtils.isEmpty(mid)) {
            param.add("mid", mid);
        }
        param.add("parentId", parentId);
        param.add("parentType", parentType);

        // Same endpoint as commentList and releaseComment, told apart only by the DELETE verb.
        client.delete("https://agent-api.example/v10/common/comment", param, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                if (requestCallback == null) {
                    return;
                }
                requestCallback.onSuccess(null);
            }
        });
    }

    /**
     * 关注
     *
     * @param attentId
     * @param requestCallback
     */
    public static void addAttent(String attentId, String parentType,
                                 String houseType, Client.RequestCallback<?> requestCallback) {
        // Built from scratch; the attentId argument goes out under the key collectId.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("collectId", attentId);
        param.add("parentType", parentType);
        param.add("houseType", houseType);

        client.post("https://agent-api.example/v10/common/collect", param, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                if (requestCallback == null) {
                    return;
                }
                // Success is reported with null; nothing from the response is read.
                requestCallback.onSuccess(null);
            }
        });
    }

    /**
     * 获取直销房源和推广房源
     *
     * @param param
     * @param callback
     */
    public static void getZhiXiaoAndTuiGuangHouse(RequestParam param,
                                                  Client.RequestCallback<HouseTuiGuangEntity> callback) {
        // Only accid is added to the caller's param, through addSingle; no token is added.
        param.addSingle("accId", UserInfoValue.get().accid);

        String url = "https://agent-api.example/v10/house/advertising";
        client.get(url, param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                if (callback == null) {
                    return;
                }

                // The whole response is mapped onto HouseTuiGuangEntity.
                HouseTuiGuangEntity entity = JSON.parseObject(object.toString(), HouseTuiGuangEntity.class);
                callback.onSuccess(entity);
            }
        });
    }

    /**
     * 获取在售房源
     *
     * @param param
     * @param requestCallback
     */
    public static void getOnSaleHouseList(RequestParam param,
                                          Client.RequestCallback<OnSaleHouseEntity> requestCallback) {
        // Shares its endpoint with getHouseList, but maps the whole response onto
        // OnSaleHouseEntity, whereas getHouseList keeps only the data list.
        String url = "https://agent-api.example/v10/house/house";

        // accid is added through addSingle, as in getHouseList.
        param.addSingle("accId", UserInfoValue.get().accid);
        client.get(url, param, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                if (requestCallback == null) {
                    return;
                }

                OnSaleHouseEntity entity = JSON.parseObject(object.toString(), OnSaleHouseEntity.class);
                requestCallback.onSuccess(entity);
            }
        });
    }

    /**
     * 推荐房源
     *
     * @param param
     * @param callback
     */
    public static void getHouseRecom(RequestParam param, Client.RequestCallback<List<HouseListEntity>> callback) {
        // Both accid and access_token are added through addSingle.
        param.addSingle("accId", UserInfoValue.get().accid);
        param.addSingle("access_token", UserInfoValue.get().access_token);

        String url = "https://agent-api.example/v10/house/recom";
        client.get(url, param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                if (callback == null) {
                    return;
                }

                // data is parsed as an array into HouseListEntity objects; the other top-level
                // keys are dropped.
                List<HouseListEntity> list = JSON.parseArray(object.getString("data"), HouseListEntity.class);
                callback.onSuccess(list);
            }
        });
    }

    /**
     * 用户房源列表
     *
     * @param userId
     * @param webId
     * @param trade
     * @param type
     * @param pg
     * @param requestCallback
     */
    public static void houseUserList(String userId, String webId, String trade,
                                     String type, int pg, Client.RequestCallback<List<HouseListEntity>> requestCallback) {
        // No identity from UserInfoValue is sent here; the user is named only by userId and webId,
        // and pages hold 20 entries.
        RequestParam param = new RequestParam();
        param.add("trade", trade);
        param.add("type", type);
        param.add("ps", "20");
        param.add("pg", pg + "");
        param.add("userId", userId);
        param.add("webId", webId);
        client.get("https://agent-api.example/v10/house/user", param,
                new Client.SimpleNetCallback(requestCallback) {
                    @Override
                    public void onSuccess(@NonNull JSONObject object) throws Exception {
                        if (requestCallback == null) {
                            return;
                        }

                        List<HouseListEntity> list = JSON.parseArray(object.getString("data"), HouseListEntity.class);
                        requestCallback.onSuccess(list);
                    }
                });
    }

    /**
     * 举报房源
     *
     * @param param
     * @param requestCallback
     */
    public static void houseJuBao(RequestParam param,
                                  Client.RequestCallback<com.alibaba.fastjson.JSONObject> requestCallback) {
        // The caller's param is posted unchanged.
        client.post("https://agent-api.example/v10/house/report", param, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                if (requestCallback == null) {
                    return;
                }

                // The org.json response is turned into a fastjson JSONObject by serializing it to
                // text and parsing that text again; the fastjson type is written out fully because
                // org.json's JSONObject is the imported one.
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(object.toString());
                requestCallback.onSuccess(jsonObject);
            }
        });
    }

    /**
     * 获取房价小区详情
     *
     * @param param
     * @param requestCallback
     */
    public static void getPriceHouseDetail(RequestParam param,
                                           Client.RequestCallback<PriceHouseDetailsEntity> requestCallback) {
        // Sends the caller's param unchanged, and the whole response is mapped onto
        // PriceHouseDetailsEntity.
        client.get("https://agent-api.example/v10/housemap/secondcomm/detail", param,
                new Client.SimpleNetCallback(requestCallback) {
                    @Override
                    public void onSuccess(@NonNull JSONObject object) throws Exception {
                        if (requestCallback == null) {
                            return;
                        }
                        PriceHouseDetailsEntity entity = JSON.parseObject(object.toString(), PriceHouseDetailsEntity.class);
                        requestCallback.onSuccess(entity);
                    }
                });
    }

    /**
     * 获取地铁房源数量
     *
     * @param param
     * @param requestCallback
     */
    public static void getSubHouseCount(RequestParam param,
                                        Client.RequestCallback<com.alibaba.fastjson.JSONObject> requestCallback) {
        // Only access_token is added, through addSingle; no accid is added here.
        param.addSingle("access_token", UserInfoValue.get().access_token);

        client.get("https://agent-api.example/v10/house/map/subway", param, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                if (requestCallback == null) {
                    return;
                }
                // Handed back as a fastjson JSONObject built from the response text, the same
                // conversion houseJuBao uses.
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(object.toString());
                requestCallback.onSuccess(jsonObject);
            }
        });
    }

    /**
     * 获取二手详情
     *
     * @param param
     * @param requestCallback
     */
    public static void getSecondHouseDetail(RequestParam param,
                                            Client.RequestCallback<SecondHouseDetailEntity> requestCallback) {
        // Differs from getPriceHouseDetail by endpoint and target bean; the caller's param is sent
        // unchanged and the whole response is mapped.
        client.get("https://agent-api.example/v10/house/secondcomm/detail", param,
                new Client.SimpleNetCallback(requestCallback) {
                    @Override
                    public void onSuccess(@NonNull JSONObject object) throws Exception {
                        if (requestCallback == null) {
                            return;
                        }
                        SecondHouseDetailEntity entity = JSON.parseObject(object.toString(), SecondHouseDetailEntity.class);
                        requestCallback.onSuccess(entity);
                    }
                });
    }

    /**
     * 获取房源列表
     *
     * @param param
     * @param requestCallback
     */
    public static void getHouseList(RequestParam param,
                                    Client.RequestCallback<List<HouseListEntity>> requestCallback) {
        // accid goes in through addSingle; only the data array is kept as the result list.
        param.addSingle("accId", UserInfoValue.get().accid);

        client.get("https://agent-api.example/v10/house/house", param, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                if (requestCallback == null) {
                    return;
                }

                List<HouseListEntity> list = JSON.parseArray(object.getString("data"), HouseListEntity.class);
                requestCallback.onSuccess(list);
            }

        });
    }

    /**
     * 房源管家   房源列表
     *
     * @param trade       1、租房 2、新房 3、二手
     * @param callback
     */
    public static void managerHouse(int pg, int trade, Client.RequestCallback<List<ManagerHouse>> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("access_token", UserInfoValue.get().access_token);
        // Page size is fixed at 20; pg, ps and trade are turned into text with String.valueOf, so
        // trade 3 is sent as "3".
        param.add("ps", String.valueOf(20));
        param.add("pg", String.valueOf(pg));
        param.add("trade", String.valueOf(trade));

        // Only the data field is parsed, as an array of ManagerHouse.
        client.get("https://agent-api.example/v10/house/manage", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                if (callback == null) {
                    return;
                }
                List<ManagerHouse> list = JSON.parseArray(object.getString("data"), ManagerHouse.class);
                callback.onSuccess(list);
            }
        });

    }

    /**
     * 房源详情
     *
     * @param id
     * @param callback
     */
    public static void houseDetails(String id, String type, String parentId, Client.RequestCallback<HouseDetailBean> callback) {
        // Built from scratch; parentId is always sent, even when empty.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("access_token", UserInfoValue.get().access_token);
        param.add("id", id);
        param.add("type", type);
        param.add("parentId", parentId);

        client.get("https://agent-api.example/v10/house/detail", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                if (callback == null) {
                    return;
                }
                // data is mapped onto a single HouseDetailBean.
                HouseDetailBean detail = JSON.parseObject(object.getString("data"), HouseDetailBean.class);
                callback.onSuccess(detail);
            }
        });
    }

    /**
     * 查询用户所在城市是否支持
     *
     * @param city
     * @param callback
     */
    public static void checkUserCity(String city, Client.RequestCallback<String> callback) {
        // Only the current accid and the city name are sent.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("city", city);

        client.get("https://agent-api.example/v10/user/checkCity", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                if (callback == null) {
                    return;
                }
                // data is parsed as a nested object and isSupportCity is passed on as a string; a
                // missing key throws JSONException before the callback.
                JSONObject jsonObject = new JSONObject(object.getString("data"));
                callback.onSuccess(jsonObject.getString("isSupportCity"));
            }
        });
    }

    /**
     * 轮播广告
     *
     * @param callback
     */
    public static void luboBanner(Client.RequestCallback<List<AvdBean>> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("access_token", UserInfoValue.get().access_token);
        // The city id comes from LocTool.getCityId() at call time, not from an argument, so
        // banners follow the location LocTool holds at that moment.
        param.add("cityId", LocTool.getCityId());

        client.get("https://agent-api.example/v10/adv/launch", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                if (callback == null) {
                    return;
                }
                // The data array is mapped onto AvdBean entries, in response order.
                List<AvdBean> data = JSON.parseArray(object.getString("data"), AvdBean.class);
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 返回属于该城市的区统计
     *
     * @param cityId    城市ID
     * @param city      城市名称
     * @param houseType 房源类型 1租房，2新房，3二手
     * @param callback
     */
    public static void getVerifyArea(String cityId, String city, String houseType,
                                     String houseType1, Client.RequestCallback<List<CityVerifyArea>> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("cityId", cityId);
        param.add("city", city);
        param.add("houseType", houseType);
        // houseType1 is sent alongside houseType as its own key.
        param.add("houseType1", houseType1);

        // Sent as a POST even though it only reads back data, which is parsed as an array of
        // CityVerifyArea.
        client.post("https://agent-api.example/v10/house/verifyArea", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                if (callback == null) {
                    return;
                }
                List<CityVerifyArea> data = JSON.parseArray(object.getString("data"), CityVerifyArea.class);
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 房源核实
     *
     * @param cityId        城市ID
     * @param city          城市名称
     * @param houseType     房源类型 1租房，2新房，3二手
     * @param houseType1    小业务类型
     * @param houseIds      房源核验编号
     * @param callback
     */
    public static void getVerifyHouse(String cityId, String city, String houseType, String houseType1,
                                      String houseIds, Client.RequestCallback<com.alibaba.fastjson.JSONObject> callback) {
        RequestParam param = new RequestParam();
        // accid is taken from UserInfoValue.getMyAccId() here, not from UserInfoValue.get().accid
        // as in the other methods.
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("cityId", cityId);
        param.add("city", city);
        param.add("houseType", houseType);
        param.add("houseType1", houseType1);
        // houseIds is sent as one string under the key housingInspectionNum, with no splitting or
        // checking.
        param.add("housingInspectionNum", houseIds);

        client.post("https://agent-api.example/v10/house/verifyHouse", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject object) throws Exception {
                if (callback == null) {
                    return;
                }
                // The complete response is returned as a fastjson JSONObject, so the caller reads
                // both data and any status fields itself.
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(object.toString());
                callback.onSuccess(jsonObject);
            }
        });
    }
}
