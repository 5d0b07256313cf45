package com.evtavel.agent.utlis.msg;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PlaceholderUtil {
    /**
     * 获取占位符
     *@param context
     * @param placeholderName
     * @return
     */
    public static String getPlaceholder(Context context, String placeholderName) {
        String placeholderValue = "";
        try {
            // Reads the manifest meta-data key "com.dalvobex.agent.business." plus the given name;
            // the result stays "" only if the package lookup fails.
            String target = "com.dalvobex.agent.business."+placeholderName;
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA);
            placeholderValue = appInfo.metaData.getString(target);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return placeholderValue;
    }
}
