/*
 * Wraps the app's REST calls for friends, groups, contacts, nearby people, complaints, favourites,
 * visitor records and tt-token binding as static methods on one shared OKClient. Each method
 * builds a RequestParam, usually starting with the logged-in user's accid read from UserInfoValue
 * at call time, and sends it by GET, POST, PUT or DELETE. A Client.SimpleNetCallback wraps the
 * caller's RequestCallback; its onSuccess turns the JSON reply into fastjson beans, strings or
 * maps and forwards them. Most methods accept a null callback and then drop the result. A few
 * calls also write local state: the contact cache, the agent state, visitor record times and the
 * cached login result. checkBindTT chains onto checkBind and saves the binding flags before it
 * reports to an OnCheckBind.
 */
package com.evtavel.agent.net;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evtavel.agent.bean.CommunityVisitorBean;
import com.evtavel.agent.bean.GroupInfo;
import com.evtavel.agent.bean.NearPeopleBean;
import com.evtavel.agent.bean.publiccomment.AppLogin;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.listencer.rxevent.CommunityVistorCountEvent;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.OKClient;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.utlis.AgentTool;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.CommunityVisitorsTool;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.loc.LocTool;
import com.evtavel.agent.utlis.msg.ContactReader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherClient {

    /**
     * Key of the reply field that holds the payload. Only some methods use this constant; the
     * others spell out the same "data" literal, so a change of key has to touch both forms.
     */
    private static String DATA = "data";
    /**
     * Single client shared by every request in this class. All members are static, so the only
     * other state a call depends on is what UserInfoValue, LocTool and the local stores hold when
     * the method runs.
     */
    private static OKClient client=OKClient.okClient;

    /**
     * POSTs the given idCard_verify value for the current accId and hands the whole reply object
     * to the callback unchanged. A null callback is allowed; the reply is then dropped.
     */
    public static void postAppUpdateuser(String idCard_verify, final Client.RequestCallback<JSONObject> callback) {
        final RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("idCard_verify", idCard_verify);
        client.post("https://api.broker.example/v10/app/updateUser", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });
    }

    /**
     * 更新用户信息
     */
    public static void getUserInfoSync() {
        // Runs in the background with a null callback, so its result only reaches local state. The
        // user's own accid is sent as both accId and fAccId, so the server is asked about the
        // caller's own profile.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("fAccId", UserInfoValue.get().accid);
        param.add("tt_token", UserInfoValue.get().tt_token);
        client.get("https://api.broker.example/v10/user/info/sync", param, new Client.SimpleNetCallback(null) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                User user = JSON.parseObject(data.getString("data"), User.class);
                // Writes only when the server value differs from the stored agent state. For
                // example, stored "0" and server "1" leads to saveAgentState(false, "1"); equal
                // strings skip the write. TextUtils.equals treats two nulls as equal.
                if(!TextUtils.equals(user.idCard_verify,AgentTool.getAgentState())){
                    AgentTool.saveAgentState(false,user.idCard_verify);}
            }
        });
    }

    /**
     * 统一登录获取 tt token
     */
    public static void getTuiTuiToken(final Client.RequestCallback<String> callback) {
        // Sends the current access_token, accId and existing tt_token so that a fresh tt_token can
        // be fetched.
        final RequestParam param = new RequestParam();
        param.add("access_token", UserInfoValue.get().access_token);
        param.add("accId", UserInfoValue.get().accid);
        param.add("tt_token", UserInfoValue.get().tt_token);

        client.get("https://api.broker.example/v10/user/getTokens", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                // Here the "data" field holds a JSON string rather than an object, so it is parsed
                // again with org.json. getString throws when tt_token is absent, and in that case
                // the callback is not reached.
                JSONObject object = new JSONObject(data.getString("data"));
                String tt_token = object.getString("tt_token");
                callback.onSuccess(tt_token);

            }
        });
    }


    /**
     * Lists the user's groups from the Const.GROUP_FRIEND endpoint and maps the "data" array to
     * GroupInfo beans.
     */
    public static void groupFriends(final Client.RequestCallback<List<GroupInfo>> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);

        client.get(Const.GROUP_FRIEND, param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                List<GroupInfo> groups = JSON.parseArray(data.getString("data"), GroupInfo.class);
                callback.onSuccess(groups);
            }

        });
    }

    /**
     * 搜索群
     */
    public static void searchGroup(String key, int pg, final Client.RequestCallback<List<GroupInfo>> callback) {
        // Paged search: key is the search text, pg is sent as text (page 2 becomes "2") and ps is
        // the fixed "20" from getPs.
        RequestParam param = new RequestParam();
        param.add("key", key);
        param.add("ps", getPs());
        param.add("pg", pg + "");
        param.add("accId", UserInfoValue.get().accid);

        client.get(Const.SEARCH_GROUP, param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                List<GroupInfo> groups = JSON.parseArray(data.getString(DATA), GroupInfo.class);
                callback.onSuccess(groups);
            }

        });
    }

    /**
     * 获取客服信息
     */
    public static void commune(final Client.RequestCallback<User> callback) {
        // Fetches the customer-care contact for the current user as a single User bean taken from
        // "data".
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);

        client.get("https://api.broker.example/v10/customcare", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                User user = JSON.parseObject(data.getString("data"), User.class);
                callback.onSuccess(user);
            }

        });
    }


    /**
     * 是否同意邀请加入群
     */
    public static void acceptInvitation(String invite, String tid, String msg, String agree, final Client.RequestCallback<?> callback) {
        // Answers a group invitation. The inviter's id goes in fAccId and the logged-in user's
        // accid in inviteId; agree and msg are passed through as given. The reply carries no
        // payload the caller needs, so the callback gets null.
        RequestParam param = new RequestParam();
        param.add("fAccId", invite);
        param.add("tid", tid);
        param.add("inviteId", UserInfoValue.get().accid);
        param.add("msg", msg);
        param.add("agree", agree);

        client.post("https://api.broker.example/v10/group/agree", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }

        });
    }


    /**
     * 我的群列表
     */
    public static void myGroups(int pg, String accId, final Client.RequestCallback<List<GroupInfo>> callback) {
        // Pages through the groups of the account given in the accId argument, sent as fAccId. The
        // accId field still carries the logged-in user, so the two ids may differ when viewing
        // someone else's groups.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("ps", getPs());
        param.add("pg", pg + "");
        param.add("fAccId", accId);

        client.get("https://api.broker.example/v10/group/mine", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                List<GroupInfo> groups = JSON.parseArray(data.getString(DATA), GroupInfo.class);
                callback.onSuccess(groups);
            }

        });
    }

    /**
     * 申请组队列表
     */
    public static void applyJoinGroup(final Client.RequestCallback<List<GroupInfo>> callback) {
        // GET on group/apply lists pending join applications as GroupInfo beans; applyForGroup
        // POSTs to the same path to create one.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);

        client.get("https://api.broker.example/v10/group/apply", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                List<GroupInfo> groups = JSON.parseArray(data.getString(DATA), GroupInfo.class);
                callback.onSuccess(groups);
            }

        });
    }

    /**
     * 删除好友
     */
    public static void deleteFrid(String frid, final Client.RequestCallback<?> callback) {
        // DELETE on friend, with access_token, removes fAccId from the current user's friends.
        // This differs from deleteFriend, which sends DELETE to friend/apply with a state flag.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("fAccId", frid);
        param.add("access_token", UserInfoValue.get().access_token);

        client.delete("https://api.broker.example/v10/friend", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }

        });
    }


    /**
     * 是否同意好友申请
     */
    public static void verifyFriend(String agree, final Client.RequestCallback<?> callback) {
        // PUT on friend/apply; the argument named agree is what gets sent as fAccId. Across this
        // class, friend/apply is used with GET (getFriendsList), POST (addUser), PUT (here) and
        // DELETE (deleteFriend).
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("fAccId", agree);

        client.put("https://api.broker.example/v10/friend/apply", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }

        });
    }

    /**
     * 通讯录:我的好友列表
     */
    public static void contact(final Client.RequestCallback<List<User>> callback) {
        // Loads the full friend list for the address book.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);

        client.get("https://api.broker.example/v10/friend/list", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                List<User> users = JSON.parseArray(data.getString(DATA), User.class);
                // The cache is replaced before the null-callback check, so a call with no callback
                // still refreshes CONTACT_LIST. The delete-then-save order means old entries do
                // not survive beside the new list.
                AppLocalValue.deleteString("CONTACT_LIST");
                AppLocalValue.saveSingleObject("CONTACT_LIST", users);
                if (callback == null) return;
                callback.onSuccess(users);
            }

        });

    }

    /**
     * 拉黑联系人
     */
    public static void deleteFriend(String flag, String accId, final Client.RequestCallback<?> callback) {
        // Sends the caller's flag as state, with the target account as fAccId, in a DELETE on
        // friend/apply; the reply carries nothing the caller needs and the callback gets null.
        RequestParam param = new RequestParam();
        param.add("state", flag);
        param.add("accId", UserInfoValue.get().accid);
        param.add("fAccId", accId);

        client.delete("https://api.broker.example/v10/friend/apply", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }

        });
    }


    /**
     * 好友申请列表
     */
    public static void getFriendsList(int page, final Client.RequestCallback<List<User>> callback) {
        // Uses addSingle rather than add for its fields, unlike the other methods here. page is
        // the page number and ps is the fixed "20".
        RequestParam param = new RequestParam();
        param.addSingle("accId", UserInfoValue.get().accid);
        param.addSingle("pg", page + "");
        param.addSingle("ps", getPs());

        client.get("https://api.broker.example/v10/friend/apply", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                List<User> users = JSON.parseArray(data.getString("data"), User.class);
                callback.onSuccess(users);
            }

        });
    }

    /**
     * 通过手机号查联系人
     */
    public static void searchPhone(String mobile, final Client.RequestCallback<User> callback) {
        // Looks a user up by mobile number only; no accId is sent with this request.
        RequestParam param = new RequestParam();
        param.add("mobile", mobile);

        client.get("https://api.broker.example/v10/user/mobile", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                User user = JSON.parseObject(data.getString("data"), User.class);
                callback.onSuccess(user);
            }

        });
    }

    /**
     * Files a complaint: gid is sent as guid, reason as msg and cityCode as cityId, alongside type
     * and the current accId.
     */
    public static void sysComplain(String gid, String reason, String type, String cityCode, String community, String key, String title, final Client.RequestCallback<JSONObject> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("guid", gid);
        param.add("msg", reason);
        param.add("type", type);
        param.add("cityId", cityCode);
        // The three parent fields are optional. Each is added only when non-empty, so both null
        // and "" leave that key out of the request.
        if (!TextUtils.isEmpty(community)) param.add("parentId", community);
        if (!TextUtils.isEmpty(key)) param.add("parentType", key);
        if (!TextUtils.isEmpty(title)) param.add("parentName", title);

        client.post("https://api.broker.example/v10/sys/complain", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                callback.onSuccess(data);
            }

        });
    }


    /**
     * 收藏
     */
    public static void addCollect(String collectId, String parentId, String code, Client.RequestCallback<?> callback) {
        // POSTs a favourite for collectId under parentId and parentType (code); success gives the
        // callback null.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("collectId", collectId);
        param.add("parentId", parentId);
        param.add("parentType", code);

        client.post("https://api.broker.example/v10/common/moments/collect", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }

        });
    }

    /**
     * 删除收藏
     */
    public static void delCollect(String id, String code, Client.RequestCallback<?> callback) {
        // Removes a favourite by collectId and parentType. Unlike addCollect, no parentId is sent.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("collectId", id);
        param.add("parentType", code);

        client.delete("https://api.broker.example/v10/common/moments/collect", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }

        });
    }

    /**
     * 上传通讯录
     */
    public static void uploadContact(String mobile, List<ContactReader.Contact> list, Client.RequestCallback<?> callback) {
        // The whole contact list is serialised by fastjson into one JSON string and sent as a
        // single "contacts" field, together with the user's mobile.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("mobile", mobile);
        param.add("contacts", JSON.toJSONString(list));

        client.post("https://api.broker.example/v10/user/contact", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }

        });
    }

    /**
     * 猜你认识
     */
    public static void connectionPerson(String mobile, final Client.RequestCallback<List<User>> callback) {
        // Asks for suggested acquaintances for the given mobile and maps "data" to User beans.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("mobile", mobile);

        client.get("https://api.broker.example/v10/friends/more", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                List<User> list = JSON.parseArray(data.getString("data"), User.class);
                callback.onSuccess(list);
            }

        });

    }

    /**
     * 加载注册联系人列表
     */
    public static void regState(int pg, final Client.RequestCallback<List<User>> callback) {
        // Lists registered users from the uploaded contacts, sending access_token with accId.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("access_token", UserInfoValue.get().access_token);
        // pg 0 sends neither ps nor pg; any other value adds both, e.g. pg 3 sends ps "20" and pg
        // "3".
        if (pg != 0) {
            param.add("ps", getPs());
            param.add("pg", pg + "");
        }

        client.get("https://api.broker.example/v10/friends/contacts", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                List<User> users = JSON.parseArray(data.getString("data"), User.class);
                callback.onSuccess(users);
            }

        });
    }

    /**
     * 附近的人
     */
    public static void nearbyPerson(int pg, final Client.RequestCallback<List<User>> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        // getGpsLanLog is read twice; index 1 is sent as lon and index 0 as lat, so the list holds
        // latitude first.
        param.add("lon", LocTool.getGpsLanLog().get(1));
        param.add("lat", LocTool.getGpsLanLog().get(0));
        param.add("access_token", UserInfoValue.get().access_token);
        param.add("pg", pg + "");
        param.add("ps", getPs());

        // Same location endpoint and paging as nearbyPerson2, but coordinates come from LocTool
        // and items map to User.
        client.get("https://api.broker.example/v10/user/location", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                List<User> users = JSON.parseArray(data.getString("data"), User.class);
                callback.onSuccess(users);
            }

        });
    }

   /**
    * Same request as nearbyPerson, except the caller supplies latitude and longitude as strings
    * and each item maps to NearPeopleBean instead of User.
    */
   public static void nearbyPerson2(String latitude, String longitude, int pg, final Client.RequestCallback<List<NearPeopleBean>> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("lon",longitude);
        param.add("lat", latitude);
        param.add("access_token", UserInfoValue.get().access_token);
        param.add("pg", pg + "");
        param.add("ps", getPs());

        client.get("https://api.broker.example/v10/user/location", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                List<NearPeopleBean> users = JSON.parseArray(data.getString("data"), NearPeopleBean.class);
                callback.onSuccess(users);
            }

        });
    }

    /**
     * 短链接服务
     */
    public static void urlShort(String url, final Client.RequestCallback<String> callback) {
        // Asks for a short form of url. The callback receives the whole reply serialised as a
        // string, not one field, so the caller must parse out what it needs.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("url", url);

        client.get("https://api.broker.example/v10/url/short", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                callback.onSuccess(data.toString());
            }
        });
    }

    /**
     * 直接获取邀请链接
     */
    public static void inviteZingUrl(final Client.RequestCallback<String> callback) {
        // Fetches an invite link for the current user; like urlShort, the callback gets the whole
        // reply as a string.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);

        client.get("https://api.broker.example/v10/invite", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                callback.onSuccess(data.toString());
            }

        });
    }




    /**
     * 直接添加好友
     */
    public static void addUser(String accid, String msg, Client.RequestCallback<?> callback) {
        // POSTs a friend request to fAccId with a message; this is the POST form of friend/apply.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("fAccId", accid);
        param.add("msg", msg);

        client.post("https://api.broker.example/v10/friend/apply", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }

        });
    }

    /**
     * 拒绝同组所有人
     */
    public static void ignoreAll(String tid, final Client.RequestCallback<JSONObject> callback) {
        // Sends only tid, with no user id, in a DELETE on group/ignoreall, and forwards the raw
        // reply object.
        RequestParam param = new RequestParam();
        param.add("tid", tid);

        client.delete("https://api.broker.example/v10/group/ignoreall", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                callback.onSuccess(data);
            }

        });
    }

    /**
     * 群名片
     */
    public static void getGroupCard(String tid, final Client.RequestCallback<String> callback) {
        // Returns the "data" field as a plain string rather than a bean, so its format is left to
        // the caller.
        RequestParam param = new RequestParam();
        param.add("tid", tid);
        param.add("accId", UserInfoValue.get().accid);

        client.get("https://api.broker.example/v10/group/card", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                callback.onSuccess(data.getString("data"));
            }
        });

    }

    /***
     * 主动向群主申请加入群
     */
    public static void applyForGroup(String tid, String msg, final Client.RequestCallback<Object> callback) {
        // Sends the current user's own join request for group tid with msg; success passes null.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("tid", tid);
        param.add("msg", msg);

        client.post("https://api.broker.example/v10/group/apply", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }

        });
    }

    /**
     * 添加群员
     */
    public static void normalPullGroup(String tid, String members, Client.RequestCallback<?> callback) {
        // POSTs to group/adduser2 with members as one string passed through unchanged; pullGroup
        // uses group/adduser with extra owner, msg and type fields.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("tid", tid);
        param.add("members", members);

        client.post("https://api.broker.example/v10/group/adduser2", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }

        });
    }

    /**
     * 群转让
     */
    public static void transferGroup(String tid, String nowner, String leave, Client.RequestCallback<?> callback) {
        // The logged-in user is sent as the current owner and nowner as the new one; leave is
        // passed through as given.
        RequestParam param = new RequestParam();
        param.add("tid", tid);
        param.add("owner", UserInfoValue.get().accid);
        param.add("nowner", nowner);
        param.add("leave", leave);

        client.put("https://api.broker.example/v10/group/updateOwner", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }

        });
    }

    /**
     * 群成员
     */
    public static void userOfGroup(String tid, final Client.RequestCallback<List<User>> callback) {
        // Lists the members of group tid as User beans from "data".
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("tid", tid);

        client.get("https://api.broker.example/v10/group/users", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                List<User> member = JSON.parseArray(data.getString("data"), User.class);
                callback.onSuccess(member);
            }

        });
    }

    /**
     * 群信息
     */
    public static void groupInfo(String tid, String uc, final Client.RequestCallback<GroupInfo> callback) {
        // Fetches one group's details; uc is passed through unchanged.
        RequestParam param = new RequestParam();
        param.add("tid", tid);
        param.add("uc", uc);
        param.add("accId", UserInfoValue.get().accid);

        client.get("https://api.broker.example/v10/group/info", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
               // When "data" is empty, the reply's error field is logged, but the method still
               // goes on to parse and call back.
               if(Tool.isEmptyStr(data.getString("data"))) DLog.log(data.getString("error")+"1111111111111111111111" );
                if (callback == null) return;

                GroupInfo group = JSON.parseObject(data.getString("data"), GroupInfo.class);
                callback.onSuccess(group);
            }

        });
    }

    /**
     * 解散群
     */
    public static void dissGroup(String tid, Client.RequestCallback<?> callback) {
        // Dissolves group tid, sending the logged-in user as owner.
        RequestParam param = new RequestParam();
        param.add("owner", UserInfoValue.get().accid);
        param.add("tid", tid);

        client.delete("https://api.broker.example/v10/group", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }

        });
    }

    /**
     * 设置群全员禁言
     */
    public static void changeMsg(String tid, String accId, String mute, Client.RequestCallback<?> callback) {
        // Sets whole-group mute. The accId argument is sent as owner, while the logged-in user
        // goes in accId.
        RequestParam param = new RequestParam();
        param.add("tid", tid);
        param.add("owner", accId);
        param.add("accId", UserInfoValue.get().accid);
        param.add("mute", mute);

        client.put("https://api.broker.example/v10/group/changeMute", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }

        });
    }

    /**
     * 修改群公开状态
     */
    public static void enablePublic(String tid, String owner, String visible, Client.RequestCallback<?> callback) {
        // Changes the group's public visibility. No logged-in accid is added; owner and visible
        // come from the caller.
        RequestParam param = new RequestParam();
        param.add("tid", tid);
        param.add("owner", owner);
        param.add("visible", visible);

        client.put("https://api.broker.example/v10/group/enablePublic", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }

        });
    }

    /**
     * 群管理设置
     */
    public static void enableAudit(String tid, String audit, Client.RequestCallback<?> callback) {
        // Sets the group audit option with the logged-in user as owner.
        RequestParam param = new RequestParam();
        param.add("tid", tid);
        param.add("owner", UserInfoValue.get().accid);
        param.add("audit", audit);

        client.put("https://api.broker.example/v10/group/enableAudit", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }

        });
    }

    /***
     * 自己退出群
     */
    public static void quitGroupAuto(String owner, String tid, String member, Client.RequestCallback<?> callback) {
        // Same three fields as outGroup but POSTs to group/quit instead of group/kick. Neither
        // adds the logged-in accid; all ids come from the caller.
        final RequestParam param = new RequestParam();
        param.add("owner", owner);
        param.add("tid", tid);
        param.add("member", member);

        client.post("https://api.broker.example/v10/group/quit", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }

        });
    }

    /**
     * 邀请好友加入群(管理员)
     */
    public static void pullGroup(String owner, String tid, String members, String msg, String type, final Client.RequestCallback<?> callback) {
        // POSTs an invite to group/adduser with the caller's owner, members, msg and type, plus
        // the logged-in accId.
        RequestParam param = new RequestParam();
        param.add("owner", owner);
        param.add("accId", UserInfoValue.get().accid);
        param.add("tid", tid);
        param.add("members", members);
        param.add("msg", msg);
        param.add("type", type);

        client.post("https://api.broker.example/v10/group/adduser", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }

        });
    }

    /**
     * 将员工移出群成员
     */
    public static void outGroup(String owner, String tid, String member, Client.RequestCallback<?> callback) {
        // Removes member from group tid via group/kick. owner comes from the caller, and success
        // passes null.
        final RequestParam param = new RequestParam();
        param.add("owner", owner);
        param.add("tid", tid);
        param.add("member", member);

        client.post("https://api.broker.example/v10/group/kick", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }
        });

    }

    /***
     * 修改群昵称接口
     */
    public static void editNiName(String tid, String owner, String nick, Client.RequestCallback<?> callback) {
        // Changes a nickname in group tid, with owner from the caller and the logged-in user in
        // accId.
        final RequestParam param = new RequestParam();
        param.add("tid", tid);
        param.add("owner", owner);
        param.add("accId", UserInfoValue.get().accid);
        param.add("nick", nick);

        client.put("https://api.broker.example/v10/group/changeNick", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }
        });
    }

    /**
     * Updates group announcement (ann) and name. Every id, including uid and owner, comes from the
     * caller; no logged-in accid is added.
     */
    public static void editGroup(String tid, String uid, String owner, String ann, String name, Client.RequestCallback<?> callback) {
        final RequestParam param = new RequestParam();
        param.add("tid", tid);
        param.add("uid", uid);
        param.add("owner", owner);
        param.add("ann", ann);
        param.add("name", name);

        client.put("https://api.broker.example/v10/group/update", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }
        });
    }

    /**
     * 创建群
     */
    public static void createGroup(String cityId, String city, String parentId, String tname, String members, String msg, String type, String verify, Client.RequestCallback<String> callback) {
        final RequestParam param = new RequestParam();
        // Community fields are added only when parentId is non-null, so an empty string still adds
        // them. parentType is then always "community".
        if (parentId != null) {
            param.add("parentId", parentId);
            param.add("cityId", cityId);
            param.add("city", city);
            param.add("parentType", "community");
        }
        param.add("accId", UserInfoValue.get().accid);
        param.add("tname", tname);
        param.add("members", members);
        param.add("msg", msg);
        param.add("type", type);
        param.add("verify", verify);

        client.post("https://api.broker.example/v10/group", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                // The new group id is read from a top-level "tid" field, not from "data" as in
                // most methods here.
                String tid = data.getString("tid");
                callback.onSuccess(tid);

            }
        });
    }

    /**
     * Adds accId into the caller's RequestParam, so the passed object is changed. On success it
     * reports an empty string, since the reply itself is not used.
     */
    public static void postTabelUdp(RequestParam param, final Client.RequestCallback<String> cbk) {
        param.add("accId", UserInfoValue.get().accid);

        client.post("https://api.broker.example/v10/friend/group", param, new Client.SimpleNetCallback(cbk) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {

                cbk.onSuccess("");
            }
        });
    }

    /**
     * 黑名单
     */
    public static void blackList(final Client.RequestCallback<List<User>> callback) {
        // Loads the user's blacklisted contacts as User beans.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);

        client.get("https://api.broker.example/v10/friend/blacklist", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                List<User> users = JSON.parseArray(data.getString("data"), User.class);
                callback.onSuccess(users);
            }

        });
    }

    /**
     * 备注好友
     */
    public static void updateFriend(String accId, String trim, final Client.RequestCallback<?> callback) {
        // Sets the alias (trim) that the current user shows for friend accId.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("fAccId", accId);
        param.add("alias", trim);

        client.put("https://api.broker.example/v10/friend/alias", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                callback.onSuccess(null);
            }

        });
    }

    /**
     * Fetches another user's profile (fAccId) as seen by the current accId.
     */
    public static void getUserInfo(String fAccId, final Client.RequestCallback<User> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("fAccId", fAccId);

        client.get("https://api.broker.example/v10/user/info", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                User user = JSON.parseObject(data.getString("data"), User.class);
                callback.onSuccess(user);
            }

        });
    }

    /**
     * 获取邀请下载的链接
     */
    public static void inviteUrl(final Client.RequestCallback<String> callback) {
        // Fetches a download invitation link using accId and access_token; the callback gets the
        // whole reply as a string.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("access_token", UserInfoValue.get().access_token);

        client.get("https://api.broker.example/v10/h5/downurl", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                callback.onSuccess(data.toString());
            }

        });
    }

    /**
     * 按当前城市获取客服热线
     */
    public static void getCustomcareTui(final Client.RequestCallback<Map<String, String>> callback) {
        // City name comes from LocTool at call time, so the hotline follows the last known
        // location.
        RequestParam param = new RequestParam();
        param.add("city", LocTool.getCityName());

        client.get("https://api.broker.example/v10/customcare/tui", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                // "data" must be an object here; getString throws if either mobile400 or customers
                // is missing, and then no map is delivered.
                JSONObject jsonData = data.getJSONObject("data");
                String mobile400 = jsonData.getString("mobile400");
                String customers = jsonData.getString("customers");
                Map<String, String> tuiMap = new HashMap<>();
                tuiMap.put("mobile400", mobile400);
                tuiMap.put("customers", customers);

                callback.onSuccess(tuiMap);
            }
        });
    }

    /**
     * Lightweight badge check with no callback: ps "1" and an empty timeLast ask only for activity
     * since the saved timeFirst. Only the count is used, and it is posted on RxBus as a
     * CommunityVistorCountEvent for subscribers to refresh the badge.
     */
    public static void getVisitorsRecode1() {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("ps", "1");

        String timeFirst = CommunityVisitorsTool.getVisitorsRecodeTime().get(0);
        param.add("timeFirst", timeFirst);

        param.add("timeLast", "");

        client.get("https://api.broker.example/v10/visitors/recode", param, new Client.SimpleNetCallback(null) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                JSONObject jsonData = data.getJSONObject("data");
                String count = jsonData.getString("count");
                DLog.log("刷新社区红点：count==" + count);
                RxBus.getInstance().post(new CommunityVistorCountEvent(count));
            }
        });
    }

    /**
     * Pages visitor records. The saved first time is sent as timeFirst and cardFirst as timeLast,
     * a cursor the caller takes from the list it already shows; ps is the fixed "20".
     */
    public static void getVisitorsRecode2(String cardFirst, Client.RequestCallback<List<CommunityVisitorBean>> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("ps", getPs());

        //timeFirst也是用timeUpdate
        String timeFirst = CommunityVisitorsTool.getVisitorsRecodeTime().get(0);
        param.add("timeFirst", timeFirst);

        param.add("timeLast", cardFirst);

        client.get("https://api.broker.example/v10/visitors/recode", param, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;
                JSONObject jsonData = data.getJSONObject("data");

                // Visitors sit inside the "data" object. For a non-empty page, the timeUpdate of
                // the first and last items is saved; items with times a, b, c save (a, c). An
                // empty page leaves the stored times, so the next timeFirst stays unchanged.
                List<CommunityVisitorBean> list = JSON.parseArray(jsonData.getString("visitors"), CommunityVisitorBean.class);
                //如果数据为空果断不保存时间
                if (!Tool.isEmptyList(list))
                    CommunityVisitorsTool.saveVisitorsRecodeTime(list.get(0).timeUpdate, list.get(list.size() - 1).timeUpdate);

                callback.onSuccess(list);
            }
        });
    }

    /**
     * Checks whether a tt account is bound. The callback gets a new JSONObject re-parsed from the
     * reply's text, not the same instance.
     */
    public static void checkBind(final Client.RequestCallback<JSONObject> callback) {
        RequestParam params = new RequestParam();
        params.add("access_token", UserInfoValue.get().access_token);
        params.add("accId", UserInfoValue.get().accid);

        client.get("https://api.broker.example/v10/user/checkBindTT", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;

                callback.onSuccess(new JSONObject(data.toString()));
            }
        });
    }

    /**
     * Adds access_token and accId into the caller's params before the POST, so the passed object
     * is changed. The callback gets a re-parsed copy of the reply.
     */
    public static void bindTT(RequestParam params, final Client.RequestCallback<JSONObject> callback) {
        params.add("access_token", UserInfoValue.get().access_token);
        params.add("accId", UserInfoValue.get().accid);

        client.post("https://api.broker.example/v10/user/bindTT", params, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject data) throws Exception {
                if (callback == null) return;

                callback.onSuccess(new JSONObject(data.toString()));
            }
        });
    }

    /**
     * Fixed page size as text, used by every paged call here except getVisitorsRecode1, which
     * sends "1".
     */
    private static String getPs() {
        return "20";
    }

    /**
     * 验证tt，是否绑定，访问是否支持 default 0
     * <p>
     * 0/1
     */
    public static void checkBindTT(final OnCheckBind onCheckBind) {
        // Loads the cached login result stored under "loginRes". Each branch below changes this
        // same object and writes it back.
        final AppLogin use = (AppLogin) AppLocalValue.getSingleObject("loginRes", AppLogin.class);
        checkBind(new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                // getString throws when tt_token is absent. A non-empty token sets both flags to
                // "1" and stores the token; otherwise server flags are copied only when non-empty,
                // so missing ones keep their cached values.
                String tt_token = response.getString("tt_token");
                if (!TextUtils.isEmpty(tt_token)) {
                    use.isBindedTT = "1";
                    use.isSupportCity = "1";
                    use.tt_token = tt_token;
                } else {
                    String isBinded = response.optString("isBinded");
                    String isSupportCity = response.optString("isSupportCity");
                    if (!TextUtils.isEmpty(isBinded)) use.isBindedTT = isBinded;
                    if (!TextUtils.isEmpty(isSupportCity)) use.isSupportCity = isSupportCity;
                }
                // Saves the token, which may be empty, and both flags through Tool and into
                // loginRes, and only then notifies the listener.
                Tool.saveUserState(tt_token, use.isBindedTT, use.isSupportCity);
                AppLocalValue.saveSingleObject("loginRes", use);
                onCheckBind.onSuccess();
            }

            @Override
            public void onStateError(int errorCode, String errorMsg) {
                // errorMsg 格式: 提示|isBinded|isSupportCity
                String[] route = errorMsg.split("\\|");
                // errorMsg is split on a literal pipe (escaped because split takes a regex) and
                // needs at least three parts. "hint|1|0" sets isBinded "1" and isSupportCity "0"
                // and shows the hint; with fewer parts nothing is saved and only onFailure runs.
                if (route.length > 2) {
                    DLog.log(route[0]);
                    String isBinded = route[1];
                    String isSupportCity = route[2];
                    if (!TextUtils.isEmpty(isBinded)) use.isBindedTT = isBinded;
                    if (!TextUtils.isEmpty(isSupportCity)) use.isSupportCity = isSupportCity;
                    // The hint is shown as a toast only when either flag is "1"; "hint|0|0"
                    // updates the flags silently.
                    if (isBinded.equals("1") || isSupportCity.equals("1")) Toast.makeText(Tool.getContext(), route[0], Toast.LENGTH_SHORT).show();
                    AppLocalValue.saveSingleObject("loginRes", use);
                    Tool.saveUserState("", use.isBindedTT, use.isSupportCity);
                }
                onCheckBind.onFailure();
            }

            @Override
            public void onNetError(int errorCode) {
                DLog.log(errorCode + "");

                // A network error resets both flags to "0" and clears the stored token, both in
                // loginRes and through Tool.
                use.isBindedTT = "0";
                use.isSupportCity = "0";
                AppLocalValue.saveSingleObject("loginRes", use);
                Tool.saveUserState("", "0", "0");
                onCheckBind.onFailure();
            }
        });
    }

    /**
     * Result of checkBindTT: onSuccess comes after a successful check has been saved, and
     * onFailure after a state or network error.
     */
    public interface OnCheckBind {
        void onSuccess();

        void onFailure();
    }

}
