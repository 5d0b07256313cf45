/* Stand-in for the NIM UI kit (not served): sets up Universal Image Loader for the whole app. */
package com.netease.nim.uikit;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderKit {

    /**
     * Initialises ImageLoader with the given configuration, or with a default one (memory and disk
     * cache on) when it is null. An ImageLoader already initialised is left as it is.
     */
    public ImageLoaderKit(Context context, ImageLoaderConfiguration config) {
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        if (config == null) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
            config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .defaultDisplayImageOptions(options)
                    .build();
        }
        ImageLoader.getInstance().init(config);
    }
}
