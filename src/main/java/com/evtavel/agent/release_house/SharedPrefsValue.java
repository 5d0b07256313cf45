package com.evtavel.agent.release_house;

import android.content.Context;

import com.evtavel.agent.utlis.Tool;

/**
 * Single strings of the house release screens, each kept in its own preferences file named by its
 * key (the same layout LocalValue.saveSingleString uses).
 */
public class SharedPrefsValue {

    /**
     * Clears the whole file of this key, so a later read of it finds nothing.
     */
    public static void deleteSingleString(String key) {
        Tool.getContext().getSharedPreferences(key, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
