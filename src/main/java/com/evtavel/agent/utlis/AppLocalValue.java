/*
 * Wraps one private SharedPreferences file in typed get and put helpers, and stores objects as
 * fastjson strings. Writes use apply, so later reads see a value at once while the disk write
 * finishes in the background. A stored object reads back as null when its text is not JSON, and in
 * that case the key is also cleared.
 */
package com.evtavel.agent.utlis;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

public class AppLocalValue extends Tool {
    private static final String COMMON_FILE_NAME = "evtavelAgent_values";


    public static SharedPreferences sp;

    /**
     * Opened on first use through Tool's getContext, then reused by every later call.
     */
    private static SharedPreferences getSP() {
        if (sp == null) {
            sp = getContext().getSharedPreferences(COMMON_FILE_NAME, Context.MODE_PRIVATE);
        }
        return sp;
    }

    public static void putBoolean(String key, boolean value) {
        getSP().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getSP().getBoolean(key, defaultValue);
    }

    public static void putString(String key, String value) {
        getSP().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        // A missing key reads as "", not null.
        return getSP().getString(key, "");
    }

    public static void deleteString(String key) {
        // Deleting stores "" and keeps the key, which getSingleObject later treats as no value.
        getSP().edit().putString(key, "").apply();
    }

    public static void saveSingleObject(String key, Object o) {
        String result = "";
        try {
            // A null object, or one that fastjson fails to serialize, is stored as "".
            result = o == null ? "" : JSON.toJSONString(o);
        } catch (Exception e) {
        }
        putString(key, result);
    }

    public static Object getSingleObject(String key, Class<?> clazz) {
        String s = getString(key);
        if (s == null) {
            return null;
        }
        Object result;
        // The first character picks the parser: "{" gives one clazz instance and "[" gives a List
        // of clazz. Any other text, including "", clears the key and returns null.
        if (s.startsWith("{") || s.startsWith("[")) {
            if (s.startsWith("{")) {
                try {
                    result = JSON.parseObject(s, clazz);
                } catch (Exception e) {
                    // Writing null removes the key in SharedPreferences, so text that fails to
                    // parse is not read again.
                    putString(key, null);
                    return null;
                }
            } else {
                try {
                    result = JSON.parseArray(s, clazz);
                } catch (Exception e) {
                    putString(key, null);
                    return null;
                }

            }
        } else {
            putString(key, null);
            return null;
        }
        return result;
    }
}
