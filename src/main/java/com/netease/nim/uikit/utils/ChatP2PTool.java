/*
 * Chat helpers. One tags an outgoing message with a subgroup; the others test whether an account
 * id equals an id read from manifest meta-data through PlaceholderUtil.
 */
package com.netease.nim.uikit.utils;

import android.text.TextUtils;
import android.util.Log;

import com.netease.nim.uikit.evtavel.Consts;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天中一些辅助类
 *
 */
public class ChatP2PTool {
    public static IMMessage setFriendMessage(IMMessage message, String subgroup) {
        Log.e("ChatP2PTool", "subgroup==" + subgroup);
        Map<String, Object> fr = new HashMap<String, Object>();
        // A null subgroup becomes "1". The new map, holding only this entry, is set as the
        // message's remote extension.
        if (subgroup == null) {
            subgroup = "1";
        }
        fr.put("subgroup", subgroup);
        message.setRemoteExtension(fr);
        return message;
    }
    /**
     * is sys
     * @param accid
     * @return
     */
    public static boolean isSys(String accid) {
        // TextUtils.equals is also true when both values are null, such as a null accid when the
        // meta-data entry is missing.
        return TextUtils.equals(accid, PlaceholderUtil.getPlaceholder(Consts.getContext(), "sys_msg"));
    }

    /**
     * is Subscription
     * @param accid
     * @return
     */
    public static boolean isSubscription(String accid) {
        return TextUtils.equals(accid, PlaceholderUtil.getPlaceholder(Consts.getContext(), "subscription_key"));
    }

    /**
     * is Push
     * @param accid
     * @return
     */
    public static boolean isPush(String accid) {
        return TextUtils.equals(accid, PlaceholderUtil.getPlaceholder(Consts.getContext(), "push_key"));
    }
}
