package com.evtavel.agent.utlis;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen sizes in pixels. The fields hold the size read when this class loaded; the getters read it
 * again (it changes with rotation) and refresh the fields.
 */
public class ScreenUtil {

    public static int screenWidth;
    public static int screenHeight;

    static {
        refresh();
    }

    private static DisplayMetrics refresh() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        return dm;
    }

    public static int getScreenWidth() {
        return refresh().widthPixels;
    }

    public static int getScreenHeight() {
        return refresh().heightPixels;
    }

    /**
     * Width of the app's centred dialogs: four fifths of the screen width.
     */
    public static int getDialogWidth() {
        return getScreenWidth() / 5 * 4;
    }

    /**
     * Height of the system status bar, or 25 dp when the system does not say.
     */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return res.getDimensionPixelSize(id);
        }
        return (int) (25 * res.getDisplayMetrics().density + 0.5f);
    }
}
