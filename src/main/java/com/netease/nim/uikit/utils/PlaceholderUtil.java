package com.netease.nim.uikit.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * In the Androidmanifest.xml meta读取占位符的值
 */

public class PlaceholderUtil {

    /**
     * This reads manifest meta-data "com.dalvobex.agent.business." + key. It returns null when that
     * entry is absent, and "" only when the package lookup fails.
     */
    public static String getPlaceholder(Context context, String key) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);

            return appInfo.metaData.getString("com.dalvobex.agent.business." + key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
