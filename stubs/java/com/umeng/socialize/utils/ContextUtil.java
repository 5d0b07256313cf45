/* Stand-in for Umeng share (not served): facts about the app the share SDK runs in. */
package com.umeng.socialize.utils;

public class ContextUtil {

    private ContextUtil() {
    }

    /** Null until UMShareAPI.get has been called. */
    public static String getPackageName() {
        return DeviceConfig.context == null ? null : DeviceConfig.context.getPackageName();
    }
}
