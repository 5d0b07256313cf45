/* Stand-in for the NIM UI kit (not served): image size helpers. */
package com.netease.nim.uikit.common.util.media;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.netease.nim.uikit.NimUIKit;

public class ImageUtil {

    /**
     * The width and height to show an image in, keeping its shape, with the longer side at most
     * maxLength (exactly maxLength when resizeToDefault). imageObject is a drawable resource id or
     * an image file path; an image without a size of its own (a shape, a missing file) is a square.
     */
    public static int[] getBoundWithLength(int maxLength, Object imageObject, boolean resizeToDefault) {
        int width = -1;
        int height = -1;
        if (imageObject instanceof Integer) {
            Drawable drawable = NimUIKit.getContext().getResources().getDrawable((Integer) imageObject, null);
            width = drawable.getIntrinsicWidth();
            height = drawable.getIntrinsicHeight();
        } else if (imageObject instanceof String) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile((String) imageObject, options);
            width = options.outWidth;
            height = options.outHeight;
        }
        if (width <= 0 || height <= 0) {
            width = maxLength;
            height = maxLength;
        }
        int longer = Math.max(width, height);
        if (longer > maxLength || resizeToDefault) {
            width = width * maxLength / longer;
            height = height * maxLength / longer;
        }
        return new int[]{width, height};
    }
}
