/* Stand-in for Umeng share (not served): a share goes nowhere; it is logged and the listener gets onStart then onResult (onError when the platform has no keys). */
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private SHARE_MEDIA platform;
    private String text;
    private UMWeb web;
    private UMImage image;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (platform == null) {
            throw new IllegalStateException("setPlatform before share");
        }
        if (listener != null) {
            listener.onStart(platform);
        }
        if (!PlatformConfig.isConfigured(platform)) {
            if (listener != null) {
                listener.onError(platform, new IllegalStateException("no keys set for " + platform));
            }
            return;
        }
        Log.i("ShareAction", "shared to " + platform + ": text=" + text + " web=" + web + " image=" + image);
        if (listener != null) {
            listener.onResult(platform);
        }
    }
}
