/*
 * Image loading helpers. onLoadImage downloads a bitmap over HttpURLConnection on a new thread and
 * hands it back to the caller's thread through a Handler. glideHouseItemIcon sets an ImageView
 * from a URL with Glide, falling back to a placeholder drawable.
 */
package com.netease.nim.uikit.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader {

    public static void onLoadImage(final String str, final LoadImageListener loadImageListener) {
        // The no-argument Handler binds to the calling thread's Looper, so onLoadImage must run on
        // a thread that has one; the listener then runs on that thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bitmap bitmap = (Bitmap) msg.obj;
                // The second argument is always null, and bitmap is null when the downloaded bytes
                // cannot be decoded.
                loadImageListener.onLoadImage(bitmap, null);
            }
        };

        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                URL url;
                HttpURLConnection conn = null;
                @SuppressWarnings("null")
                InputStream is = null;
                try {
                    url = new URL(str);
                    conn = (HttpURLConnection) url.openConnection();
                    is = conn.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    Message msg = new Message();
                    msg.obj = bitmap;
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The stream is closed and the connection dropped whether or not decoding
                    // succeeded.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }

            @Override
            protected void finalize() throws Throwable {
                super.finalize();
            }
        });
        t.start();
    }

    public interface LoadImageListener {
        void onLoadImage(Bitmap bitmap, String s);
    }

    /**
     * 加载图片 如果图片有缓冲，则加载缓存图片，如果图片未缓存，则从网络重新请求
     *
     * @param context
     * @param url
     * @param customView
     */
    public static void glideHouseItemIcon(Context context, String url, ImageView customView) {
        if (context == null)
            return;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // isDestroyed exists only from API 17, so older devices skip this check and go
            // straight to loading.
            if (Build.VERSION.SDK_INT >= 17) {
                // Glide rejects a load for a destroyed Activity, so the placeholder is set instead
                // of starting one.
                if (activity.isDestroyed()) {
                    customView.setImageResource(R.drawable.zanwushangchuantupianliebiao);
                    return;
                }
            }
        }
        if (TextUtils.isEmpty(url)) {
            customView.setImageResource(R.drawable.zanwushangchuantupianliebiao);
        } else {
            Glide.with(context)
                    .load(url)
                    .error(R.drawable.zanwushangchuantupianliebiao) //设置错误图片
                    .into(customView);
        }
    }
}
