/*
 * Sets up the NetEase IM SDK and its UI kit for the app. init builds the SDK options and login
 * info from the saved user. Then, only in the main process, it initialises the UI kit, hooks
 * avatar clicks, and registers the custom attachment parser, the message view holders and the
 * forward and revoke filters. Because NIMClient.init runs before the process check, every process
 * that calls init starts the SDK, while the later steps run only in the main process. The two
 * filters are kept in static fields and also handed to NimUIKit.
 */
package com.evtavel.agent.chatConfig;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.NimUIKitImpl;
import com.netease.nim.uikit.contact.ContactEventListener;
import com.netease.nim.uikit.session.SessionEventListener;
import com.netease.nim.uikit.session.extension.CustomAttachParser;
import com.netease.nim.uikit.session.extension.LinkAttachment;
import com.netease.nim.uikit.session.extension.SnapChatAttachment;
import com.netease.nim.uikit.session.module.MsgForwardFilter;
import com.netease.nim.uikit.session.module.MsgRevokeFilter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderLink;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderSnapChat;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.login.WelcomeActivity;
import com.evtavel.agent.activity.mine.user.MeInfoActivity;
import com.evtavel.agent.utlis.Tool;

/**
 * 网易云信初始化入口
 */

public class NimConfig extends Tool {


    /**
     * The SDK is initialised first so that NIMClient.getService below works on an initialised
     * client; after that the UI kit is set up before its listeners, view holders and filters are
     * registered.
     */
    public static void init() {
        // 初始化 SDK
        initNIMClient();
        // 以下逻辑只在主进程初始化时执行
        if (!SystemUtil.isMainProcess(getContext())) {
            // Secondary processes stop here, with the SDK initialised but no UI kit, listeners,
            // parser or filters.
            return;
        }
        // init uikit
        initNimUIKit();

        // ui event listener
        configUIEvent();

        // 注册自定义消息附件解析器
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());

        // register viewHolder
        registerViewHolders();

        // 消息转发配置
        registerMsgForwardFilter();

        // 消息撤回配置
        registerMsgRevokeFilter();
    }

    private static void initNIMClient() {
        // With a saved user, its accid and token become the login info for the SDK; with none,
        // null is passed. Each get() after the first returns the cached object, so the three reads
        // see the same record.
        LoginInfo info = UserInfoValue.isLogin() ? new LoginInfo(UserInfoValue.get().accid, UserInfoValue.get().token) : null;
        NIMClient.init(getContext() , info , options());
    }

    /**
     * Public so other code can build the same options; each call returns a new SDKOptions carrying
     * its own notification config.
     */
    public static SDKOptions options() {
        SDKOptions options = new SDKOptions();

        // 如果将新消息通知提醒托管给SDK完成，需要添加以下配置。否则无需设置。
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = WelcomeActivity.class; // 点击通知栏跳转到该Activity
        config.notificationSmallIconId = R.drawable.logo_screen;
        // 呼吸灯配置
        config.ledARGB = Color.GREEN;
        // The notification light blinks on for 1000 ms and off for 1500 ms.
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;
        // 通知铃声的uri字符串
        config.notificationSound = "android.resource://com.netease.nim.demo/raw/msg";
        options.statusBarNotificationConfig = config;

        // 配置是否需要预下载附件缩略图，默认为true
        options.preloadAttach = true;

        return options;
    }

    // 初始化UIKit模块
    private static void initNimUIKit() {
        // 传入应用的account
        if (UserInfoValue.isLogin()){
            // The account is set only when a user is saved; otherwise the kit is initialised with
            // no account.
            NimUIKit.setAccount(UserInfoValue.get().accid);
        }
        // 初始化
        NimUIKit.init(getContext());

    }

    /**
     * Installs the session listener and the contact listener through NimUIKitImpl; in the session
     * listener a tap on an avatar opens the sender's profile, and a long press is passed on as an
     * in-app broadcast.
     */
    private static void configUIEvent() {
        // 设置点击事件

        NimUIKitImpl.setSessionListener(new SessionEventListener() {

            @Override
            public void onAvatarClicked(Context context, IMMessage message) {
                //跳转名片
                MeInfoActivity.start(context , message.getFromAccount());
            }

            @Override
            public void onAvatarLongClicked(Context context, IMMessage message) {
                // The message goes out under the data extra with action ava.long.click;
                // LocalBroadcastManager delivers only to receivers registered in this app process.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ava.long.click").putExtra("data" ,message));
            }
        });

        // 设置联系人点击事件
        NimUIKitImpl.setContactEventListener(new ContactEventListener() {
            @Override
            public void onItemClick(Context context, String account) {
            }

            @Override
            public void onAvatarClick(Context context, String account) {
            }

            @Override
            public void onItemLongClick(Context context, String account) {

            }
        });
    }

    /**
     * 注册自定义消息展示
     */
    private static void registerViewHolders() {

        // 阅后即焚
        NimUIKit.registerMsgItemViewHolder(SnapChatAttachment.class, MsgViewHolderSnapChat.class);
        //引用文章
        NimUIKit.registerMsgItemViewHolder(LinkAttachment.class , MsgViewHolderLink.class);

    }

    /**
     * Decides which messages are left out of forwarding: true means ignore.
     */
    private static void registerMsgForwardFilter() {
        setMsgForwardFilter(new MsgForwardFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                // Incoming messages whose attachment is still transferring or has failed are
                // ignored; outgoing messages skip this check.
                if (message.getDirect() == MsgDirectionEnum.In && (message.getAttachStatus() == AttachStatusEnum.transferring || message.getAttachStatus() == AttachStatusEnum.fail)) {
                    return true;
                } else {
                    // Because && binds tighter than ||, this reads as (custom type and a
                    // SnapChatAttachment) or any LinkAttachment. For example, a custom snap-chat
                    // message returns true, a link attachment returns true whatever its type, and
                    // a plain text message returns false, since instanceof yields false for a null
                    // attachment.
                    return message.getMsgType() == MsgTypeEnum.custom && message.getAttachment() != null && message.getAttachment() instanceof SnapChatAttachment || message.getAttachment() instanceof LinkAttachment;
                }
            }
        });
    }

    private static void registerMsgRevokeFilter() {
        setMsgRevokeFilter(new MsgRevokeFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                // instanceof already yields false for null, so only messages carrying an
                // AVChatAttachment are excluded from revoking.
                if (message.getAttachment() != null && message.getAttachment() instanceof AVChatAttachment) {
                    return true;
                }
                return false;
            }
        });

    }

    // 消息转发过滤器
    private static MsgForwardFilter msgForwardFilter;
    // 消息撤回过滤器
    private static MsgRevokeFilter msgRevokeFilter;

    /**
     * Keeps the filter in a static field and hands the same object to NimUIKit; a later call
     * replaces both.
     */
    public static void setMsgForwardFilter(MsgForwardFilter msgForwardFilter) {
        NimConfig.msgForwardFilter = msgForwardFilter;
        NimUIKit.setMsgForwardFilter(msgForwardFilter);
    }

    /**
     * Same pattern as the forward filter: one object is held here and passed to NimUIKit.
     */
    public static void setMsgRevokeFilter(MsgRevokeFilter msgRevokeFilter) {
        NimConfig.msgRevokeFilter = msgRevokeFilter;
        NimUIKit.setMsgRevokeFilter(msgRevokeFilter);
    }
}
