/*
 * Handles custom notification broadcasts for this app. It parses each notification's JSON content
 * and, based on its "type", updates per-account unread lists and counters in local storage, then
 * posts RxBus events. Type 0 records a faccId and type 1 records a faccId and group pair, each
 * skipping entries it has already seen. Type 4 handles a verify value: it refreshes user info,
 * bumps a shared unread counter and may store the agent state. Nothing is handled until a login
 * result has been saved, because every per-account key ends with its accid.
 */
package com.evtavel.agent.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.evtavel.LocalValue;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.evtavel.agent.bean.publiccomment.AppLogin;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.listencer.rxevent.GroupChangeEvent;
import com.evtavel.agent.listencer.rxevent.NewFriendOrGroupApplayEvent;
import com.evtavel.agent.net.CommonClient;
import com.evtavel.agent.utlis.AgentTool;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.Tool;

public class CustomNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a saved login there is no accid to build the per-account keys, so the broadcast
        // is ignored.
        AppLogin appLogin = (AppLogin) AppLocalValue.getSingleObject("loginRes", AppLogin.class);
        if (appLogin == null) {
            return;
        }
        // The action name is built from the package name, so only this app's custom-notification
        // broadcasts are handled.
        String action = context.getPackageName() + ".ACTION.RECEIVE_CUSTOM_NOTIFICATION";
        if (action.equals(intent.getAction())) {
            CustomNotification message = (CustomNotification) intent.getSerializableExtra("com.netease.nim.EXTRA.BROADCAST_MSG");
            JSONObject jsonObject = JSONObject.parseObject(message.getContent());
            DLog.log(message.getContent() + "EE");
            // fastjson's getIntValue returns 0 for a missing key, so without this check a
            // notification with no type would be treated as type 0.
            if (Tool.isEmptyStr(jsonObject.getString("type"))) return;
            int type = jsonObject.getIntValue("type");
            if (type == 0) {
                DLog.log("CustomNotificationReceiver--->通讯录-新朋友");
                String faccId = jsonObject.getString("faccId");
                String current_unred_myfriend_content = AppLocalValue.getString("unread_myfriend_content" + appLogin.accid);
                // The content key holds a comma-separated list of faccId values, and a stored
                // "null" string counts as empty.
                if (!Tool.isEmptyStr(current_unred_myfriend_content) && !current_unred_myfriend_content.equals("null")) {
                    // A repeated faccId returns before the counter is touched. For example, with
                    // list "a,b", faccId "b" stops here, while "c" makes "a,b,c" and adds one to
                    // the count.
                    if (java.util.Arrays.asList(current_unred_myfriend_content.split(",")).contains(faccId)) {
                        return;
                    }
                    AppLocalValue.putString("unread_myfriend_content" + appLogin.accid, current_unred_myfriend_content + "," + faccId);
                } else {
                    AppLocalValue.putString("unread_myfriend_content" + appLogin.accid, faccId);
                }
                String current_count = AppLocalValue.getString("unread_myfriend" + appLogin.accid);
                // The counter is stored as a string: empty becomes "1", otherwise it is parsed and
                // incremented, so "2" becomes "3".
                AppLocalValue.putString("unread_myfriend" + appLogin.accid, Tool.isEmptyStr(current_count) ? "1" : "" + (Integer.parseInt(current_count) + 1));
                // The event argument is 1 for the friend branch and 2 for the group branch.
                RxBus.getInstance().post(new NewFriendOrGroupApplayEvent(1));
            } else if (type == 1) {
                DLog.log("CustomNotificationReceiver--->通讯录-我的群");
                String faccId = jsonObject.getString("faccId");
                String groupId = jsonObject.getString("tid");
                // Each entry is "faccId:tid", so one faccId with two different groups gives two
                // entries, for example "u1:g9" and "u1:g7".
                faccId += ":";
                faccId += groupId;
                // GroupChangeEvent is posted before the duplicate check, so it fires even when the
                // entry is already recorded.
                RxBus.getInstance().post(new GroupChangeEvent(1, groupId));
                String current_unred_mygroup_content = AppLocalValue.getString("unread_mygroup_content" + appLogin.accid);
                if (!Tool.isEmptyStr(current_unred_mygroup_content) && !current_unred_mygroup_content.equals("null")) {
                    if (java.util.Arrays.asList(current_unred_mygroup_content.split(",")).contains(faccId)) {
                        return;
                    }
                    AppLocalValue.putString("unread_mygroup_content" + appLogin.accid, current_unred_mygroup_content + "," + faccId);
                } else {
                    AppLocalValue.putString("unread_mygroup_content" + appLogin.accid, faccId);
                }
                String current_count = AppLocalValue.getString("unread_mygroup" + appLogin.accid);
                AppLocalValue.putString("unread_mygroup" + appLogin.accid, Tool.isEmptyStr(current_count) ? "1" : "" + (Integer.parseInt(current_count) + 1));
                RxBus.getInstance().post(new NewFriendOrGroupApplayEvent(2));
            } else if (type == 4) {//置业顾问
                // "verify" takes priority over "idCard_verify". Only the idCard_verify value is
                // also written into the cached user object.
                String verify = null;
                if (jsonObject.containsKey("verify")) {
                    verify = jsonObject.getString("verify");
                } else if (jsonObject.containsKey("idCard_verify")) {
                    verify = jsonObject.getString("idCard_verify");
                    //保存
                    User bean = (User) LocalValue.getSingleObject("userInfo", User.class);
                    // The cached "userInfo" object is updated with the new value and saved back
                    // under the same key.
                    bean.idCard_verify = verify;
                    AppLocalValue.saveSingleObject("userInfo", bean);
                }

                // User info is requested for every type-4 notification, including ones carrying
                // neither key.
                CommonClient.getUserInfo(UserInfoValue.get().accid, UserInfoValue.get().access_token);
                DLog.log("CustomNotificationReceiver--->置业顾问认证，verify==" + verify);
                if (verify == null)
                    return;

                // This counter has no accid suffix, so all accounts share it. Empty counts as 0,
                // then one is added.
                String count = AppLocalValue.getString("unread_sys_content");
                AppLocalValue.putString("unread_sys_content", ""
                        + ((TextUtils.isEmpty(count) ? 0 : Integer.valueOf(count)) + 1));
                // Only the values "2" and "3" are passed on as the agent state.
                if (verify.equals("2") || verify.equals("3")) {
                    AgentTool.saveAgentState(verify);
                }
            }
        }
    }
}
