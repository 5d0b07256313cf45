/*
 * Stand-in for the NIM SDK (not served): a message as one account sees it. The store keeps one
 * record per message and hands each viewer its own copy, with the session id and direction seen
 * from that viewer.
 */
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MessageImpl implements IMMessage {
    String uuid;
    /** Store order; 0 until stored (an anchor made by MessageBuilder.createEmptyMessage stays 0). */
    long seq;
    String sessionId;
    SessionTypeEnum sessionType;
    String fromAccount;
    String fromNick;
    MsgTypeEnum msgType;
    String content;
    String attachStr;
    /** Read again from attachStr after the message has been through a Bundle. */
    transient MsgAttachment attachment;
    HashMap<String, Object> remoteExtension;
    long time;
    MsgDirectionEnum direct = MsgDirectionEnum.Out;
    MsgStatusEnum status = MsgStatusEnum.sending;

    public MessageImpl(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String content, long time) {
        this.uuid = UUID.randomUUID().toString();
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.content = content;
        this.time = time;
    }

    MessageImpl copy() {
        MessageImpl m = new MessageImpl(sessionId, sessionType, msgType, content, time);
        m.uuid = uuid;
        m.seq = seq;
        m.fromAccount = fromAccount;
        m.fromNick = fromNick;
        m.attachStr = attachStr;
        m.attachment = attachment;
        m.remoteExtension = remoteExtension == null ? null : new HashMap<>(remoteExtension);
        m.direct = direct;
        m.status = status;
        return m;
    }

    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public String getFromNick() {
        return fromNick;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public MsgAttachment getAttachment() {
        if (attachment == null && attachStr != null) {
            MsgAttachmentParser parser = ImClient.getAttachmentParser();
            if (parser != null) {
                attachment = parser.parse(attachStr);
            }
        }
        return attachment;
    }

    @Override
    public String getAttachStr() {
        return attachStr;
    }

    /** Attachments are sent as text with the message, so there is never a file in transfer. */
    @Override
    public AttachStatusEnum getAttachStatus() {
        return attachStr == null ? AttachStatusEnum.def : AttachStatusEnum.transferred;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension == null ? null : new HashMap<>(remoteExtension);
    }

    @Override
    public boolean isTheSame(IMMessage message) {
        return message instanceof MessageImpl && uuid.equals(((MessageImpl) message).uuid);
    }
}
