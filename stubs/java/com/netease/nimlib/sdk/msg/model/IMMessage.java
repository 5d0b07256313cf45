/* Stand-in for the NIM SDK (not served): one chat message, as the logged-in account sees it. */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;

public interface IMMessage extends Serializable {
    /** The other account of a one-to-one chat, or the team id. */
    String getSessionId();

    SessionTypeEnum getSessionType();

    String getFromAccount();

    String getFromNick();

    MsgTypeEnum getMsgType();

    String getContent();

    long getTime();

    /** The attachment read from getAttachStr by the registered parser; null for text. */
    MsgAttachment getAttachment();

    String getAttachStr();

    AttachStatusEnum getAttachStatus();

    MsgDirectionEnum getDirect();

    Map<String, Object> getRemoteExtension();

    /** Sent along with the message; set it before sending. */
    void setRemoteExtension(Map<String, Object> remoteExtension);

    /** Whether both are the same message (same id), whoever sees it. */
    boolean isTheSame(IMMessage message);
}
