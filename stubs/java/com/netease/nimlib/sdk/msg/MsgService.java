/* Stand-in for the NIM SDK (not served): sending messages, history and recent conversations. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.standin.ImClient;
import com.netease.nimlib.standin.ImStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Everything here works for the logged-in account; with nobody logged in a send fails (1000) and
 * the rest changes nothing.
 */
public class MsgService {

    /** Reads the attachment strings of custom messages from then on. */
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        ImClient.setAttachmentParser(parser);
    }

    /** resend makes no difference: a message is stored once, whenever it is sent. */
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        return InvocationFuture.of(ImStore.get().send(ImClient.getAccount(), message), null);
    }

    /**
     * The anchor's session, on the given side of it, at most limit messages. The list may be
     * changed by the caller.
     */
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                                int limit, boolean asc) {
        String account = ImClient.getAccount();
        List<IMMessage> list = account == null ? new ArrayList<IMMessage>()
                : ImStore.get().query(account, anchor, direction, limit, asc);
        return InvocationFuture.of(ImStore.OK, list);
    }

    /** Only the contact id counts; a null session type removes the contact's conversations of both types. */
    public void deleteRecentContact(RecentContact recent) {
        String account = ImClient.getAccount();
        if (account != null) {
            ImStore.get().deleteRecent(account, recent.getContactId(), recent.getSessionType());
        }
    }

    public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        String me = ImClient.getAccount();
        if (me != null) {
            ImStore.get().clearHistory(me, account, sessionType);
        }
    }

    /** Unread messages over all conversations of the logged-in account; 0 with nobody logged in. */
    public int getTotalUnreadCount() {
        String me = ImClient.getAccount();
        return me == null ? 0 : ImStore.get().totalUnread(me);
    }

    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        String me = ImClient.getAccount();
        if (me != null) {
            ImStore.get().clearUnread(me, account, sessionType);
        }
    }

    /** Deletes the message for the logged-in account only; the other side keeps it. */
    public void deleteChattingHistory(IMMessage message) {
        String me = ImClient.getAccount();
        if (me != null) {
            ImStore.get().deleteMessage(me, message);
        }
    }

    /** All messages of the logged-in account; with clearRecent also its recent conversations. */
    public void clearMsgDatabase(boolean clearRecent) {
        String me = ImClient.getAccount();
        if (me != null) {
            ImStore.get().clearAll(me, clearRecent);
        }
    }
}
