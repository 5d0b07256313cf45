/*
 * Keeps the logged-in AppLogin in a static field backed by local storage under a fixed key. get
 * returns the memory copy when it is set and otherwise loads from storage. Both save and get drop
 * a record whose accid or token is null by saving null in its place.
 */
package com.evtavel.agent.chatConfig;

import android.support.annotation.NonNull;

import com.evtavel.agent.bean.publiccomment.AppLogin;
import com.evtavel.agent.utlis.AppLocalValue;

public class UserInfoValue {

    private static AppLogin cacheUser;
    private static final String KEY = "imom_uiv"; //save sf user to local, easy normal to read User data.

    public static void save(AppLogin user) {
        cacheUser = user;
        AppLocalValue.saveSingleObject(KEY,cacheUser);
        // The record is stored first and then replaced with null if it is broken, so storage never
        // keeps a record without accid or token after this returns.
        if (cacheUser != null && isFangUserBroken(cacheUser)) {
            delete();
        }
    }

    public static AppLogin get() {
        if (cacheUser != null) return cacheUser;

        Object obj = AppLocalValue.getSingleObject(KEY,AppLogin.class);
        if (obj == null) return null;
        cacheUser = (AppLogin) obj;
        // delete sets cacheUser to null, so a stored record missing accid or token makes get
        // return null.
        if (isFangUserBroken(cacheUser)) {
            delete();
        }
        return cacheUser;
    }

    public static boolean isLogin() {
        return get() != null;
    }

    public static void delete() {
        save(null);
    }

    private static boolean isFangUserBroken(@NonNull AppLogin user) {
        return user.accid == null || user.token == null;
    }

    public static String getMyAccId(){
        // Returns an empty string rather than null when no user is saved.
        return UserInfoValue.isLogin() ? UserInfoValue.get().accid : "";
    }
}
