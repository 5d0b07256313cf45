/* Stand-in for Umeng share (not served): the share SDK entry; third-party sign-in answers at once with a user of the platform, so the app's own oauth calls run on. */
package com.umeng.socialize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    /** The id part of every signed-in uid, e.g. uid "wx-10001". */
    public static final String UID_PROPERTY = "app.oauth.uid";

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static Application trackedApp;

    private UMShareAPI() {
    }

    /**
     * The one instance. The first call in an application starts following the activity in front,
     * which then is {@link DeviceConfig#context}.
     */
    public static UMShareAPI get(Context context) {
        Context app = context.getApplicationContext();
        if (app instanceof Application && app != trackedApp) {
            trackedApp = (Application) app;
            trackedApp.registerActivityLifecycleCallbacks(new FrontActivityTracker());
        }
        if (context instanceof Activity || DeviceConfig.context == null) {
            DeviceConfig.context = context;
        }
        return INSTANCE;
    }

    /** The options change nothing here: see {@link UMShareConfig}. */
    public void setShareConfig(UMShareConfig config) {
    }

    /** Shares and sign-ins finish before they return, so no result is ever pending. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Authorizes with the platform; the listener gets the user info. */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        signIn(platform, UMAuthListener.ACTION_AUTHORIZE, listener);
    }

    /** The platform's user info: uid, name, iconurl, gender, accessToken. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        signIn(platform, UMAuthListener.ACTION_GET_PROFILE, listener);
    }

    private static void signIn(SHARE_MEDIA platform, int action, UMAuthListener listener) {
        listener.onStart(platform);
        if (!PlatformConfig.isConfigured(platform)) {
            listener.onError(platform, action, new IllegalStateException("no keys set for " + platform));
            return;
        }
        listener.onComplete(platform, action, userInfo(platform));
    }

    private static Map<String, String> userInfo(SHARE_MEDIA platform) {
        String id = System.getProperty(UID_PROPERTY, "10001");
        String family = PlatformConfig.family(platform);
        Map<String, String> info = new HashMap<>();
        info.put("uid", family + "-" + id);
        info.put("name", family + " user " + id);
        info.put("iconurl", "");
        info.put("gender", "男");
        info.put("accessToken", family + "-token-" + id);
        return info;
    }

    private static class FrontActivityTracker implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityResumed(Activity activity) {
            DeviceConfig.context = activity;
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (DeviceConfig.context == activity) {
                DeviceConfig.context = activity.getApplicationContext();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
