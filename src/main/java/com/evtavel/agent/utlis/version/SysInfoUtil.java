package com.evtavel.agent.utlis.version;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app and its task.
 */
public class SysInfoUtil {

    /**
     * versionCode of the installed package, 0 if it cannot be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * versionName of the installed package, "" if it cannot be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Whether the activity was started on top of the app's running screens (the task is being
     * brought back) rather than as the first screen of its task.
     */
    public static boolean stackResumed(Activity activity) {
        return !activity.isTaskRoot();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
