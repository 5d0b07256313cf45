package com.evtavel.agent.net.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evtavel.agent.utlis.Tool;

/**
 * Connection state of the device, read from the application context Tool keeps.
 */
public class AppNetworkUtil {

    /**
     * 0 when there is no connection, 1 on Wi-Fi, 2 on mobile data, 3 on any other connection.
     */
    public static int checkNetwork() {
        Context context = Tool.getContext();
        if (context == null) {
            return 0;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 2;
        }
        return 3;
    }
}
