package com.evtavel.agent.utlis.msg;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 只对p2p消息内容处理
 */

public class ChatP2PTool {
    /**
     * 获取转发的消息的内容
     *
     * @param accId
     * @param text
     * @param isSubgroup 是否为分组 1:是  2 :否
     * @return
     */
    public static IMMessage getFriendMessage(String accId, String text, boolean isSubgroup) {
        // Null text is sent as an empty text message.
        if (text == null) {
            text = "";
        }
        IMMessage iMMessage = MessageBuilder.createTextMessage(accId, SessionTypeEnum.P2P, text);
        Map<String, Object> map = new HashMap<>();
        // The "subgroup" extension carries the string "1" for a group and "2" otherwise, not a
        // boolean.
        String sub = "2";
        if (isSubgroup) {
            sub = "1";
        }
        map.put("subgroup", sub);
        iMMessage.setRemoteExtension(map);
        return iMMessage;
    }
}
