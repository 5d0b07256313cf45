/*
 * Stand-in for the NIM SDK (not served): the device side of the IM service. It keeps who is
 * logged in, the attachment parser, the notification settings and the session on screen, hands
 * answers to the main looper, and turns the store's changes for the logged-in account into what
 * the device shows: unread counts cleared for the open chat, status bar notices for the others,
 * and the custom-notification broadcast. Notices for an account that is not logged in wait, as
 * the server keeps them, and are delivered at its next login.
 */
package com.netease.nimlib.standin;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ImClient {
    private static final String EXTRA_NOTIFY_CONTENT = "com.netease.nim.EXTRA.NOTIFY_CONTENT";
    private static final String EXTRA_BROADCAST_MSG = "com.netease.nim.EXTRA.BROADCAST_MSG";
    private static final String CHANNEL_ID = "nim_message";

    private static Context context;
    private static volatile String account;
    private static volatile MsgAttachmentParser attachmentParser;
    private static volatile boolean notificationOn = true;
    private static volatile StatusBarNotificationConfig notificationConfig;
    private static volatile String chattingId;
    private static volatile SessionTypeEnum chattingType;
    private static boolean listening;
    private static final Map<String, List<String>> waiting = new HashMap<>();

    private static final ImStore.Listener LISTENER = new ImStore.Listener() {
        @Override
        public void onMessage(String viewer, IMMessage message) {
            if (!viewer.equals(account) || message.getDirect() != MsgDirectionEnum.In) {
                return;
            }
            if (message.getSessionType() == chattingType && message.getSessionId().equals(chattingId)) {
                ImStore.get().clearUnread(viewer, message.getSessionId(), message.getSessionType());
            } else {
                showNotification(message);
            }
        }

        @Override
        public void onCustomNotification(String to, String content) {
            synchronized (waiting) {
                if (context == null || !to.equals(account)) {
                    waiting.computeIfAbsent(to, k -> new ArrayList<>()).add(content);
                    return;
                }
            }
            Intent intent = new Intent(context.getPackageName() + ".ACTION.RECEIVE_CUSTOM_NOTIFICATION");
            intent.setPackage(context.getPackageName());
            intent.putExtra(EXTRA_BROADCAST_MSG, new CustomNotification(content));
            context.sendBroadcast(intent);
        }
    };

    private ImClient() {
    }

    public static synchronized void init(Context c, SDKOptions options) {
        context = c.getApplicationContext();
        notificationConfig = options == null ? null : options.statusBarNotificationConfig;
        if (!listening) {
            ImStore.get().addListener(LISTENER);
            listening = true;
        }
    }

    /** The logged-in IM account, or null. */
    public static String getAccount() {
        return account;
    }

    public static void setAccount(String value) {
        List<String> kept;
        synchronized (waiting) {
            account = value;
            kept = value == null ? null : waiting.remove(value);
        }
        if (value == null) {
            setChattingSession(null, null);
        }
        if (kept != null) {
            for (String content : kept) {
                LISTENER.onCustomNotification(value, content);
            }
        }
    }

    public static MsgAttachmentParser getAttachmentParser() {
        return attachmentParser;
    }

    public static void setAttachmentParser(MsgAttachmentParser parser) {
        attachmentParser = parser;
    }

    public static void setNotificationOn(boolean on) {
        notificationOn = on;
    }

    public static void setNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }

    /**
     * The session shown on screen (null when none): its incoming messages are read at once and
     * get no notice.
     */
    public static void setChattingSession(String sessionId, SessionTypeEnum type) {
        chattingId = sessionId;
        chattingType = type;
    }

    /** Runs later on the main looper, the way answers from the network arrive. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Runs now when on the main thread, otherwise posts there. */
    public static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            post(r);
        }
    }

    /**
     * A notice per session; a tap opens the config's entrance with the message in a one-item
     * list. Nothing shows while notices are off, without a config, or for a muted session.
     */
    private static void showNotification(IMMessage message) {
        StatusBarNotificationConfig config = notificationConfig;
        String me = account;
        if (!notificationOn || config == null || context == null || me == null
                || !ImStore.get().isNeedMessageNotify(me, message.getSessionId())) {
            return;
        }
        Intent intent = config.notificationEntrance != null ? new Intent(context, config.notificationEntrance)
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        ArrayList<IMMessage> messages = new ArrayList<>();
        messages.add(message);
        intent.putExtra(EXTRA_NOTIFY_CONTENT, messages);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int id = (message.getSessionType() + ":" + message.getSessionId()).hashCode();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NimUserInfo info = ImStore.get().getUserInfo(message.getFromAccount());
        String title = info != null && !TextUtils.isEmpty(info.getName()) ? info.getName() : message.getFromAccount();
        String text = message.getMsgType() == MsgTypeEnum.text ? message.getContent() : "[消息]";

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(config.notificationSmallIconId != 0 ? config.notificationSmallIconId : context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text)
                .setWhen(message.getTime())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        if (config.ledOnMs > 0 && config.ledOffMs > 0) {
            builder.setLights(config.ledARGB, config.ledOnMs, config.ledOffMs);
        }
        if (config.notificationSound != null) {
            builder.setSound(Uri.parse(config.notificationSound));
        }
        manager.notify(id, builder.build());
    }
}
