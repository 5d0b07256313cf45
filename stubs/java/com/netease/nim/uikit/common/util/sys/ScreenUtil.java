/* Stand-in for the NIM UI kit (not served): the screen size, read once by init. */
package com.netease.nim.uikit.common.util.sys;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {
    /** In pixels; 0 until init has run (NimUIKit.init runs it). */
    public static int screenWidth;
    public static int screenHeight;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
