/*
 * Static helpers that start Glide loads into ImageView targets, most of them in BaseActivity,
 * BaseFragment and Context overloads, so each request goes through the RequestManager that
 * Glide.with returns for that owner. The load variants differ only in the placeholder and error
 * drawables they set: fixed app resources, resource ids from the caller, or none. Other helpers
 * clear Glide's disk or memory cache, pause or resume requests, forward load events to an
 * EvtavelGlideLinencer, or fetch a Bitmap synchronously.
 */
package com.evtavel.agent.utlis;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.fragment.base.BaseFragment;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class GlideUtils {

    /**
     * A null or empty path sets default_icon directly and starts no Glide request. Otherwise
     * icon_license shows while loading and default_icon shows on error.
     */
    public static void glideIcon(BaseActivity context, String imgPath, ImageView icon) {
        if (TextUtils.isEmpty(imgPath)) {
            icon.setImageResource(R.mipmap.default_icon);
        } else {
            Glide.with(context)
                    .load(imgPath)
                    .placeholder(R.mipmap.icon_license)
                    .error(R.mipmap.default_icon)
                    .into(icon);
        }
    }

    /**
     * Same rules as the BaseActivity overload, with the request made through the fragment.
     */
    public static void glideIcon(BaseFragment context, String imgPath, ImageView icon) {
        if (TextUtils.isEmpty(imgPath)) {
            icon.setImageResource(R.mipmap.default_icon);
        } else {
            Glide.with(context)
                    .load(imgPath)
                    .placeholder(R.mipmap.icon_license)
                    .error(R.mipmap.default_icon)
                    .into(icon);
        }
    }

    /**
     * Same rules again, for callers that only hold a Context.
     */
    public static void glideIcon(Context context, String imgPath, ImageView icon) {
        if (TextUtils.isEmpty(imgPath)) {
            icon.setImageResource(R.mipmap.default_icon);
        } else {
            Glide.with(context)
                    .load(imgPath)
                    .placeholder(R.mipmap.icon_license)
                    .error(R.mipmap.default_icon)
                    .into(icon);
        }
    }


    /**
     * 加载普通图片
     *
     * @param cotext
     * @param imgPath
     * @param iMoment
     */
    public static void glideIMomentImage(BaseFragment cotext, String imgPath, ImageView iMoment) {
        // Unlike glideIcon there is no empty-path check; the path goes to Glide as given.
        // holder_rect shows while loading and error_rect on failure.
        Glide.with(cotext)
                .load(imgPath)
                .placeholder(R.mipmap.holder_rect)
                .error(R.mipmap.error_rect)
                .into(iMoment);
    }

    /**
     * 加载普通图片
     *
     * @param cotext
     * @param imgPath
     * @param iMoment
     */
    public static void glideIMomentImage(BaseActivity cotext, String imgPath, ImageView iMoment) {
        Glide.with(cotext)
                .load(imgPath)
                .placeholder(R.mipmap.holder_rect)
                .error(R.mipmap.error_rect)
                .into(iMoment);
    }

    /**
     * 加载普通图片
     *
     * @param cotext
     * @param imgPath
     * @param iMoment
     */
    public static void glideIMomentImage(Context cotext, String imgPath, ImageView iMoment) {
        Glide.with(cotext)
                .load(imgPath)
                .placeholder(R.mipmap.holder_rect)
                .error(R.mipmap.error_rect)
                .into(iMoment);
    }


    /**
     * 直接加载图片
     */
    public static void loadImageView(Context context, String path, ImageView image) {
        // No placeholder and no error drawable are set, so the view shows only the loaded image.
        Glide.with(context)
                .load(path)
                .into(image);
    }

    /**
     * 直接加载图片
     */
    public static void loadImageView(BaseActivity context, String path, ImageView image) {
        Glide.with(context)
                .load(path)
                .into(image);
    }

    /**
     * 直接加载图片
     */
    public static void loadImageView(BaseFragment context, String path, ImageView image) {
        Glide.with(context)
                .load(path)
                .into(image);
    }


    /**
     * 直接加载图片
     *
     * @param baseActivity
     * @param file
     * @param imageView
     */
    public static void loadImageView(BaseActivity baseActivity, File file, ImageView imageView) {
        // Loads from a File object rather than a path string.
        Glide.with(baseActivity)
                .load(file)
                .into(imageView);
    }

    /**
     * 直接加载图片
     *
     * @param baseFragment
     * @param file
     * @param imageView
     */
    public static void loadImageView(BaseFragment baseFragment, File file, ImageView imageView) {
        Glide.with(baseFragment)
                .load(file)
                .into(imageView);
    }


    /**
     * 加载加载失败图标
     *
     * @param cotext
     * @param imgPath
     * @param img
     */
    public static void loadImageViewError(Context cotext, String imgPath, ImageView img, int imgId) {
        // Sets only an error drawable, taken from the caller's imgId, with no loading placeholder.
        Glide.with(cotext)
                .load(imgPath)
                .error(imgId)
                .into(img);
    }

    /**
     * 加载图片，设置加载中和加载失败的图标
     *
     * @param cotext
     * @param imgPath
     * @param img
     */
    public static void loadImageViewLoding(BaseActivity cotext, String imgPath, ImageView img, int imgLodingId, int failId) {
        // The caller supplies both resource ids: imgLodingId while loading and failId on failure.
        Glide.with(cotext)
                .load(imgPath)
                .placeholder(imgLodingId)
                .error(failId)
                .into(img);
    }

    /**
     * 加载图片，设置加载中和加载失败的图标
     *
     * @param cotext
     * @param imgPath
     * @param img
     */
    public static void loadImageViewLoding(BaseFragment cotext, String imgPath, ImageView img, int imgLodingId, int failId) {
        Glide.with(cotext)
                .load(imgPath)
                .placeholder(imgLodingId)
                .error(failId)
                .into(img);
    }

    /**
     * 加载图片，设置加载中和加载失败的图标
     *
     * @param cotext
     * @param imgPath
     * @param img
     */
    public static void loadImageViewLoding(Context cotext, String imgPath, ImageView img, int imgLodingId, int failId) {
        Glide.with(cotext)
                .load(imgPath)
                .placeholder(imgLodingId)
                .error(failId)
                .into(img);
    }


    /**
     * 清楚硬盘上的缓存
     *
     * @param mContext
     */
    public static void guideClearDiskCache(Context mContext) {
        // Glide requires clearDiskCache to run on a background thread.
        Glide.get(mContext).clearDiskCache();
    }

    /**
     * 清除内存中的缓存
     *
     * @param mContext
     */
    public static void guideClearMemory(Context mContext) {
        // Glide requires clearMemory to run on the main thread.
        Glide.get(mContext).clearMemory();
    }

    /**
     * 让停止的请求继续执行
     *
     * @param mContext
     */
    public static void guideResumeRequests(Context mContext) {
        // Restarts requests held by the RequestManager for this context, pairing with
        // guidePauseRequests.
        Glide.with(mContext).resumeRequests();
    }

    /**
     * 让请求暂停
     *
     * @param mContext
     */
    public static void guidePauseRequests(Context mContext) {
        // Stops requests of this context's RequestManager until guideResumeRequests is called.
        Glide.with(mContext).pauseRequests();
    }


    /**
     * 加载图片并返回状态的监听
     *
     * @param mContext
     * @param path
     * @param imageView
     * @param listener
     */
    public static void loadImageViewListener(Context mContext, String path, ImageView imageView, final EvtavelGlideLinencer listener) {
        // The anonymous target wraps GlideDrawableImageViewTarget so the view is still updated by
        // the super calls while each event is also sent to listener, which must not be null.
        Glide.with(mContext)
                .load(path)
                .placeholder(R.mipmap.holder_rect)
                .into(new GlideDrawableImageViewTarget(imageView) {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        // super runs first so the placeholder is on the view before the listener
                        // is told.
                        super.onLoadStarted(placeholder);
                        listener.onLoadStarted(placeholder);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // super is not called, so the failure does not change the view; it keeps
                        // the holder_rect placeholder, and only the listener hears of it.
                        listener.onLoadFailed(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        // super puts the loaded drawable on the view, and the same resource is
                        // then handed to the listener.
                        super.onResourceReady(resource, animation);
                        listener.onResourceReady(resource);
                    }


                });
    }


    /**
     * Callbacks receive only drawables; the exception from a failed load is not passed on.
     */
    public interface EvtavelGlideLinencer {

        public void onLoadStarted(Drawable placeholder);

        public void onLoadFailed(Drawable errorDrawable);

        void onResourceReady(GlideDrawable resource);
    }


    /**
     * get() blocks until Glide returns a 500x500 center-cropped bitmap, so call this off the main
     * thread, where Glide rejects it. Interruption or a load failure returns null.
     */
    public static Bitmap getBitmap(Context mContext, String path) {

        try {
            Bitmap bitmap = Glide.with(mContext)
                    .load(path)
                    .asBitmap()
                    .centerCrop()
                    .into(500, 500).get();

            return bitmap;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return null;
    }


}
