/* Stand-in for the NIM SDK (not served): options handed to NIMClient.init. */
package com.netease.nimlib.sdk;

public class SDKOptions {
    /** Incoming messages are shown in the status bar with this config; null shows none. */
    public StatusBarNotificationConfig statusBarNotificationConfig;
    /** Kept as set; the stand-in has no attachment downloads to start. */
    public boolean preloadAttach = true;
}
