/* Stand-in for Umeng share (not served): an image to share (a URL, a resource or a bitmap), kept as given. */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private final String source;

    public UMImage(Context context, String url) {
        source = url;
    }

    public UMImage(Context context, int resId) {
        source = "res:" + resId;
    }

    public UMImage(Context context, Bitmap bitmap) {
        source = bitmap == null ? null : "bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    @Override
    public String toString() {
        return String.valueOf(source);
    }
}
