/*
 * Queries a Context about processes and packages. It reports whether the current process is the
 * app's main process, found by matching this pid among the running app processes, and whether a
 * given package is installed.
 */
package com.evtavel.agent.chatConfig;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.List;

public class SystemUtil {

    public static boolean isMainProcess(Context context) {
        // The main process is named after the package, so a secondary process with a suffixed name
        // such as pkg:push does not match.
        return context.getPackageName().equals(getProcessName(context));
    }

    public static String getProcessName(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        String mainProcessName = null;
        // Rescans every 100 ms until this pid appears with a non-empty name; there is no retry
        // limit, so the method returns only once a name is found.
        while (true) {
            for ( ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == android.os.Process.myPid()) {
                    mainProcessName = info.processName;
                    break;
                }
            }
            if (!TextUtils.isEmpty(mainProcessName)) {
                return mainProcessName;
            }
            SystemClock.sleep(100);
        }
    }

    /**
     * 检测是否安装指定的软件
     * @param context
     * @param packageName 应用包名
     * @return 是否安装
     */
    public static boolean isInstallApp(Context context, String packageName) {
        // Walks the full installed-package list fetched with flags 0 and compares names exactly;
        // no match returns false.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
        for (PackageInfo info : packageInfoList){
            if (info.packageName.equals(packageName)){
                return true;
            }
        }
        return false;
    }


}
