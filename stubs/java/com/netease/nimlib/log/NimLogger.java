/* Stand-in for the NIM SDK's logger (not served): writes to the Android log. */
package com.netease.nimlib.log;

import android.util.Log;

public final class NimLogger {

    private NimLogger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
