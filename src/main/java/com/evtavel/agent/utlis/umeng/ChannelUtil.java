package com.evtavel.agent.utlis.umeng;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * The distribution channel the analytics report under: the manifest's UMENG_CHANNEL meta-data.
 */
public class ChannelUtil {

    private static String channel;

    /**
     * The channel, read once and then kept; defaultChannel when the manifest names none.
     */
    public static String getChannel(Context context, String defaultChannel) {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        String value = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object meta = info.metaData.get("UMENG_CHANNEL");
                value = meta == null ? null : String.valueOf(meta);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(value)) {
            return defaultChannel;
        }
        channel = value;
        return channel;
    }
}
