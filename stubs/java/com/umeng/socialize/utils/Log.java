/* Stand-in for Umeng share (not served): the SDK's log helper, handing on to android.util.Log. */
package com.umeng.socialize.utils;

public class Log {

    private Log() {
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
