/*
 * Clears every entry in the second values file that LocalValue.putString2 writes, using the
 * inherited protected file name.
 */
package com.netease.nim.uikit.utils;

import android.app.Activity;
import android.content.Context;

import com.netease.nim.uikit.evtavel.LocalValue;

public class SpUtil extends LocalValue {
    public static void deleteCommonString(Context context) {
        context.getSharedPreferences(COMMON_FILE_NAME2,
                Activity.MODE_PRIVATE).edit().clear().apply();
    }
}
