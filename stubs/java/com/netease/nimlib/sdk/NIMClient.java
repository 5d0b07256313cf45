/*
 * Stand-in for the NIM SDK (not served): the SDK entry. Its services work on the in-memory
 * ImStore, for the account that logged in through AuthService.
 */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.standin.ImClient;
import com.netease.nimlib.standin.ImStore;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    /**
     * With a LoginInfo the SDK logs in on its own, as it does for a login kept from an earlier
     * run; a refused login leaves nobody logged in.
     */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        ImClient.init(context, options);
        if (info != null && ImStore.get().checkLogin(info.getAccount(), info.getToken()) == ImStore.OK) {
            ImClient.setAccount(info.getAccount());
        }
    }

    /**
     * One instance per service class, made on first use.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        synchronized (SERVICES) {
            Object service = SERVICES.get(clazz);
            if (service == null) {
                try {
                    service = clazz.getDeclaredConstructor().newInstance();
                } catch (Exception e) {
                    throw new IllegalArgumentException("no such NIM service: " + clazz.getName(), e);
                }
                SERVICES.put(clazz, service);
            }
            return (T) service;
        }
    }

    /** Turns the status bar notices of incoming messages on or off. */
    public static void toggleNotification(boolean on) {
        ImClient.setNotificationOn(on);
    }

    /** A null config keeps the one in use. */
    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        if (config != null) {
            ImClient.setNotificationConfig(config);
        }
    }
}
