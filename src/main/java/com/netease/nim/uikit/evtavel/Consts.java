package com.netease.nim.uikit.evtavel;

import android.content.Context;

/**
 * What the kit's helpers (LocalValue, ToastUtil) share: the application context and the screen
 * width. init runs once, when the application starts.
 */
public class Consts {
    private static Context context;
    /** In pixels; 0 until init. */
    public static int screenWidth;

    public static void init(Context c) {
        context = c.getApplicationContext();
        screenWidth = c.getResources().getDisplayMetrics().widthPixels;
    }

    public static Context getContext() {
        return context;
    }
}
