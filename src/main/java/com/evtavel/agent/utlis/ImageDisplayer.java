/*
 * Builds Universal Image Loader DisplayImageOptions and hands them with a URI and view to the
 * ImageLoader singleton, which must be initialised before any display call. The short displayImage
 * overloads fill in defaults, always RGB_565 and in-memory caching, and delegate to one of two
 * full forms. One full form uses a single image for empty URI and loading states; the other adds a
 * separate failure image. cleatCache empties only the memory cache.
 */
package com.evtavel.agent.utlis;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtavel.agent.R;

// 图片显示 工具模块
public class ImageDisplayer {


    /***
     * @param buildpicFormat 图片样式
     * @param cacheInMemory  是否将图片缓存到内存
     * @param cacheOnDisk    是否将图片缓存到硬盘
     * @param resID          替换的图片id
     */
    public static DisplayImageOptions getOptions(Bitmap.Config buildpicFormat,
                                                 boolean cacheInMemory, boolean cacheOnDisk, int resID) {
        // One resource covers both an empty URI and the loading state; no showImageOnFail is set,
        // so a failed load does not use resID.
        return new DisplayImageOptions.Builder()
                .bitmapConfig(buildpicFormat) // bitmap 图片的格式
                .cacheInMemory(cacheInMemory) // 设置成true 当图片被加载过一次后缓存到内存里
                .cacheOnDisk(cacheOnDisk)// 设置成true 图片被加载后保存到硬盘里
                .showImageForEmptyUri(resID)// 图片路径为空时显示的图片
                .showImageOnLoading(resID)// 加载网络图片时显示的图片
                .build();
    }

    public static void displayImage(String uri, ImageView imageView,
                                    Bitmap.Config buildpicFormat, int imgResID, boolean cacheInMemory,
                                    boolean cacheOnDisk) {
        // Builds new options on every call and passes them straight to ImageLoader.
        ImageLoader.getInstance().displayImage(uri,
                imageView,
                getOptions(buildpicFormat, cacheInMemory, cacheOnDisk,
                        imgResID));
    }

    /**
     * 默认的网络图片资源加载
     */
    public static void displayImage(String uri, ImageView imageView,
                                    int imgResID, boolean cacheOnDisk) {
        // 默认的缓存格式为RGB_565的图片显示到内存
        displayImage(uri, imageView, Bitmap.Config.RGB_565, imgResID, true,
                cacheOnDisk);
    }

    /**
     * @param buildpicFormat 图片样式
     * @param cacheInMemory  是否将图片缓存到内存
     * @param cacheOnDisk    是否将图片缓存到硬盘
     * @param emptyUriID     地址为空时及加载时，显示图片的id
     * @param failID         加载图片失败时，显示图片的id
     */
    public static DisplayImageOptions getOptions(Bitmap.Config buildpicFormat,
                                                 boolean cacheInMemory, boolean cacheOnDisk, int emptyUriID,
                                                 int failID) {
        // emptyUriID is used for an empty URI and while loading, and failID is used only when
        // loading fails.
        return new DisplayImageOptions.Builder()
                .bitmapConfig(buildpicFormat) // bitmap 图片的格式
                .cacheInMemory(cacheInMemory) // 设置成true 当图片被加载过一次后缓存到内存里
                .cacheOnDisk(cacheOnDisk)// 设置成true 图片被加载后保存到硬盘里
                .showImageForEmptyUri(emptyUriID)// 图片路径为空时显示的图片
                .showImageOnLoading(emptyUriID)
                .showImageOnFail(failID) // 显示加载图片失败时的图片
                .build();
    }

    public static void displayImage(String uri, ImageView imageView,
                                    Bitmap.Config buildpicFormat, int emptyUriID, int failID,
                                    boolean cacheInMemory, boolean cacheOnDisk) {
        DisplayImageOptions displayImageOptions = getOptions(buildpicFormat,
                cacheInMemory, cacheOnDisk, emptyUriID, failID);
        ImageLoader.getInstance()
                .displayImage(uri, imageView, displayImageOptions);
    }

    public static void displayImage(String uri, ImageView imageView,
                                    int emptyUriID, int failID, boolean cacheOnDisk) {
        // RGB_565 takes 2 bytes per pixel against 4 for ARGB_8888; the memory cache is forced on,
        // and only disk caching is left to the caller.
        displayImage(uri, imageView, Bitmap.Config.RGB_565, emptyUriID, failID, true,
                cacheOnDisk);
    }

    /*url:		图片网络地址
    * imageView:	图片加载显示在imageView上
    *loa:		图片在加载或者错误时显示
    */
    public static void displayImage(String uri, ImageView imageView, int loa) {
        // loa serves as the empty, loading and failure image, with both memory and disk caching
        // on.
        displayImage(uri, imageView, Bitmap.Config.RGB_565, loa, loa, true,
                true);
    }




    /**
     * loadResID ：图片加载时的图片
     * failID :图片加载失败时的图片
     */
    public static void displayImage(String uri, ImageView imageView, int loadResID, int failID) {
        // Same as above, but with a separate failure image.
        displayImage(uri, imageView, Bitmap.Config.RGB_565, loadResID, failID, true,
                true);
    }



    /**
     *默认图片的加载 为icon_license
     * imageView 要显示图片的imageView
     */
    public static void displayImage(String uri, ImageView imageView) {
        // Uses the form without a failure image, so icon_license covers only the empty and loading
        // states.
        displayImage(uri, imageView, Bitmap.Config.RGB_565, R.mipmap.icon_license, true,
                true);
    }



    /**
     * 清空内存中的缓存,用于内存空间比较拥挤时使用
     */
    public static void cleatCache() {
        // Only the memory cache is cleared; images cached on disk remain.
        ImageLoader.getInstance().clearMemoryCache();
    }
}
