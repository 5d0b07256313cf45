/* Stand-in for the NIM UI kit (not served): what RecentFenzuContactFragment asks of and tells the app. */
package com.netease.nim.uikit.recent;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public interface RecentContactsCallback {
    /** After each (re)load of the list. */
    void onRecentContactsLoaded();

    /** The total unread count of all conversations, after each change. */
    void onUnreadCountChange(int unreadCount);

    void onItemClick(RecentContact recent);

    /** The line shown for a conversation whose last message has an attachment; null for the default. */
    String getDigestOfAttachment(MsgAttachment attachment);

    /** The line shown for a tip message; null for its content. */
    String getDigestOfTipMsg(RecentContact recent);

    /** The four entries above the list: recommended, nearby, system messages, strangers. */
    void tuijinaClick();

    void fujinClick();

    void sysClick();

    void moshengrenClick();
}
