/* Stand-in for Umeng share (not served): the context the share SDK works in, the activity in front once UMShareAPI is set up. */
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {

    /** Set by UMShareAPI.get. */
    public static Context context;

    private DeviceConfig() {
    }
}
