/* Stand-in for the NIM SDK (not served): how an incoming message is shown in the status bar. */
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
    /** The activity a tap opens, with the messages in the "com.netease.nim.EXTRA.NOTIFY_CONTENT" extra. */
    public Class<? extends android.app.Activity> notificationEntrance;
    public int notificationSmallIconId;
    public int ledARGB = -1;
    public int ledOnMs = -1;
    public int ledOffMs = -1;
    /** A sound uri string; null keeps the default sound. */
    public String notificationSound;
}
