/* Stand-in for Umeng share (not served): the keys the app registers per platform; a platform without keys cannot be shared to or signed in with. */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {

    private static final Map<String, String[]> KEYS = new HashMap<>();

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
        KEYS.put("wx", new String[]{appId, appSecret});
    }

    public static void setQQZone(String appId, String appKey) {
        KEYS.put("qq", new String[]{appId, appKey});
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        KEYS.put("sina", new String[]{appKey, appSecret, redirectUrl});
    }

    /** The short name of the platform family: "wx", "qq" or "sina". */
    static String family(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "wx";
            case QQ:
            case QZONE:
                return "qq";
            default:
                return "sina";
        }
    }

    static boolean isConfigured(SHARE_MEDIA platform) {
        return KEYS.containsKey(family(platform));
    }
}
