/* Stand-in for the NIM SDK (not served): makes messages to send, and query anchors. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.standin.MessageImpl;

public class MessageBuilder {

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return new MessageImpl(sessionId, sessionType, MsgTypeEnum.text, text, System.currentTimeMillis());
    }

    /**
     * A message that is never sent, only used as a history query anchor at the given time. Time 0
     * stands for the far end of the history: everything is newer, and for QUERY_OLD the query
     * starts at the newest message.
     */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        return new MessageImpl(sessionId, sessionType, MsgTypeEnum.undef, "", time);
    }
}
