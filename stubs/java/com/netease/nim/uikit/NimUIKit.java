/*
 * Stand-in for the NIM UI kit (not served): the kit entry. It keeps the app's chat
 * customizations and message view holders, and opens the stand-in chat screens.
 */
package com.netease.nim.uikit;

import android.content.Context;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.session.activity.TeamMessageActivity;
import com.netease.nim.uikit.session.module.MsgForwardFilter;
import com.netease.nim.uikit.session.module.MsgRevokeFilter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.HashMap;
import java.util.Map;

public class NimUIKit {
    private static Context context;
    /** Kept as set; the screens take the logged-in IM account as theirs. */
    private static String account;
    private static SessionCustomization commonP2PSessionCustomization;
    private static SessionCustomization commonTeamSessionCustomization;
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();
    /** Kept as set; the stand-in's chat screens have no forward or revoke menu that asks them. */
    private static MsgForwardFilter msgForwardFilter;
    private static MsgRevokeFilter msgRevokeFilter;

    public static void init(Context c) {
        context = c.getApplicationContext();
        ScreenUtil.init(context);
    }

    public static Context getContext() {
        return context;
    }

    public static void setAccount(String value) {
        account = value;
    }

    /** Messages whose attachment is of that class are shown by that holder in the chat screens. */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach,
                                                 Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    /** Null when none is registered for the attachment's class. */
    public static Class<? extends MsgViewHolderBase> getViewHolder(MsgAttachment attachment) {
        return attachment == null ? null : viewHolders.get(attachment.getClass());
    }

    public static void setMsgForwardFilter(MsgForwardFilter filter) {
        msgForwardFilter = filter;
    }

    public static void setMsgRevokeFilter(MsgRevokeFilter filter) {
        msgRevokeFilter = filter;
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        commonP2PSessionCustomization = customization;
    }

    public static SessionCustomization getCommonP2PSessionCustomization() {
        return commonP2PSessionCustomization;
    }

    public static void setCommonTeamSessionCustomization(SessionCustomization customization) {
        commonTeamSessionCustomization = customization;
    }

    public static SessionCustomization getCommonTeamSessionCustomization() {
        return commonTeamSessionCustomization;
    }

    /**
     * Opens the one-to-one chat with account. A null customization takes the common P2P one; name
     * is the screen title (the account when empty); subgroup goes with each message sent.
     */
    public static void startP2PSession(Context context, String account, SessionCustomization customization,
                                       String name, String subgroup) {
        P2PMessageActivity.start(context, account,
                customization != null ? customization : commonP2PSessionCustomization, name, subgroup);
    }

    /** Opens the chat of team tid with the common team customization. */
    public static void startTeamSession(Context context, String tid) {
        TeamMessageActivity.start(context, tid, commonTeamSessionCustomization);
    }
}
