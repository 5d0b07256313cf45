/* Stand-in for the NIM SDK (not served): one conversation in the recent list, with its last message. */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;

public interface RecentContact {
    String getRecentMessageId();

    /** The other account, or the team id. */
    String getContactId();

    SessionTypeEnum getSessionType();

    String getFromAccount();

    String getFromNick();

    MsgTypeEnum getMsgType();

    String getContent();

    MsgStatusEnum getMsgStatus();

    void setMsgStatus(MsgStatusEnum msgStatus);

    long getTime();

    long getTag();

    void setTag(long tag);

    Map<String, Object> getExtension();

    MsgAttachment getAttachment();

    int getUnreadCount();

    void setExtension(Map<String, Object> extension);
}
