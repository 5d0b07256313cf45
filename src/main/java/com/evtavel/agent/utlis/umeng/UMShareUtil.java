package com.evtavel.agent.utlis.umeng;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Builds one share to one platform. With a url it shares a web page (title, text as description,
 * the image as thumbnail); without one it shares the text and the image.
 */
public class UMShareUtil {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String title;
    private String text;
    private String url;
    private UMImage image;
    private UMShareListener callBack;

    public UMShareUtil(Activity activity) {
        this.activity = activity;
    }

    public UMShareUtil setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public UMShareUtil setTitle(String title) {
        this.title = title;
        return this;
    }

    public UMShareUtil setText(String text) {
        this.text = text;
        return this;
    }

    public UMShareUtil setUrl(String url) {
        this.url = url;
        return this;
    }

    public UMShareUtil setCallBack(UMShareListener callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * An image on the web.
     */
    public UMShareUtil setImage(String imageUrl) {
        image = new UMImage(activity, imageUrl);
        return this;
    }

    /**
     * An image of the app's resources.
     */
    public UMShareUtil setImage(int resId) {
        image = new UMImage(activity, resId);
        return this;
    }

    public UMShareUtil setImage(Bitmap bitmap) {
        image = new UMImage(activity, bitmap);
        return this;
    }

    public void share() {
        ShareAction action = new ShareAction(activity).setPlatform(platform).setCallback(callBack);
        if (!TextUtils.isEmpty(url)) {
            UMWeb web = new UMWeb(url);
            web.setTitle(title);
            web.setDescription(text);
            if (image != null) {
                web.setThumb(image);
            }
            action.withMedia(web);
        } else {
            action.withText(text);
            if (image != null) {
                action.withMedia(image);
            }
        }
        action.share();
    }
}
