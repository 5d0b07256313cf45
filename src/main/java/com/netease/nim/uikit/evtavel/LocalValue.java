/*
 * Static key-value storage over Android SharedPreferences. Most reads and writes go through one
 * lazily cached private file. putString2 writes to a second file, and the single-string methods
 * give each key its own file, with the value stored under "value". Objects are stored as fastjson
 * text and read back by checking their first character; entries that are not JSON are removed on
 * read. Every write uses apply except saveSingleString, which commits synchronously.
 */
package com.netease.nim.uikit.evtavel;

import android.app.Activity;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

/**
 * 本地key-value数据，持久化到小文件，尽量减少使用（涉及到io）。 统一性考虑，尽量使用project直接上数据，容错性考虑，增加了本地key-value的方式。
 */
public class LocalValue extends Consts {
    protected static final String COMMON_FILE_NAME = "evtavelAgent_values";
    protected static final String COMMON_FILE_NAME2 = "evtavelAgent_values2";

    public static SharedPreferences sp;

    /**
     * Opens the common file on first use and caches it in sp, so later calls skip the lookup;
     * because sp is public, any code that assigns it changes the file these methods use.
     */
    private static SharedPreferences getSP() {
        if (sp == null) {
            sp = getContext().getSharedPreferences(COMMON_FILE_NAME,
                    Activity.MODE_PRIVATE);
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

    public static void putString2(String key, String value) {
        getContext().getSharedPreferences(COMMON_FILE_NAME2,
                Activity.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return getSP().getString(key, "");
    }

    /**
     * Putting a null string makes the editor remove the key, so a later getString returns its ""
     * default.
     */
    public static void deleteString(String key) {
        getSP().edit().putString(key, null).apply();
    }

    /**
     * values中 存储单个对象
     *
     * @param key
     * @param obj
     */
    public static void saveSingleObject(String key, Object obj) {

        String result = null;

        // A null object, or one that fastjson fails to serialize, leaves result null, so the key
        // is removed rather than left holding older data.
        if (obj != null) {
            try {
                result = JSON.toJSONString(obj);
            } catch (Exception e) {

            }
        }

        putString(key, result);
    }

    /**
     * 取values中存储的单个对象
     *
     * @return
     */
    public static Object getSingleObject(String key, Class<?> clazz) {

        String autoLogin = getString(key);

        if (autoLogin == null) {
            return null;
        }

        // Text that starts with neither a brace nor a bracket, including the default for a missing
        // key, is deleted and read as absent.
        if (!autoLogin.startsWith("{") && !autoLogin.startsWith("[")) {
            putString(key, null);
            return null;
        }

        try {
            if (autoLogin.startsWith("{")) {
                return JSON.parseObject(autoLogin, clazz);
            } else {
                // Array text comes back as a List of clazz, not a single clazz instance, so
                // callers must check which one they got.
                return JSON.parseArray(autoLogin, clazz);
            }
        } catch (Exception e) {
            putString(key, null);
            return null;
        }

    }

    /**
     * values 存储单个字串，
     *
     * @param key
     * @param obj
     */
    public static void saveSingleString(String key, String obj) {
        getContext().getSharedPreferences(key, Activity.MODE_PRIVATE).edit()
                .putString("value", obj).commit();
    }

    /**
     * 取values中存储的单个字串
     *
     * @return
     */
    public static String getSingleString(String key) {
        return getContext().getSharedPreferences(key, Activity.MODE_PRIVATE)
                .getString("value", null);
    }

    public static void deleteSingleString(String key) {
        getContext().getSharedPreferences(key, Activity.MODE_PRIVATE).edit()
                .clear().apply();
    }
}
