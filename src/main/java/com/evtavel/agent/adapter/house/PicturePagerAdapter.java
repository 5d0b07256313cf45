/*
 * Shows a list of image addresses as swipeable pages. Each page is a zoomable photo view filled by
 * the image displayer, with placeholder and error images. Tapping a photo finishes the hosting
 * activity, and a long press opens a small dialog offering to save that image. Saving reloads the
 * image through the shared image loader, writes it as a JPEG into a cache directory, inserts it
 * into the system media store and then broadcasts so the gallery picks it up. A failed load, a
 * failed file write and a failed media insertion each end in a failure toast.
 */
package com.evtavel.agent.adapter.house;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.evtavel.agent.R;
import com.evtavel.agent.utlis.ImageDisplayer;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

public class PicturePagerAdapter extends PagerAdapter {
    private Activity mActivity;
    private ArrayList<String> mList;
    private LayoutInflater mInflater;
    /**
     * Holds the dialog from the latest long press so its button handler can cancel it; each long
     * press replaces it with a new dialog.
     */
    private AlertDialog ad;

    public PicturePagerAdapter(Activity c, ArrayList<String> imgs) {
        mActivity = c;
        mList = imgs;
        mInflater = LayoutInflater.from(mActivity);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Pages are matched by their root view, because instantiateItem returns the inflated view
        // itself as the page's key object.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page view, so it can be removed from the container directly.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The page is inflated unattached and added by hand below, so this method can return the
        // page view itself; inflating with attach set to true would return the container instead.
        View convertView = mInflater.inflate(R.layout.house_pic_vp, container,
                false);
        PhotoView photoView = (PhotoView) convertView
                .findViewById(R.id.imgs_house_pic_vp);
        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // A single tap anywhere on the photo closes the whole viewer.
                mActivity.finish();
            }
        });

        ImageDisplayer.displayImage(mList.get(position), photoView,
                R.mipmap.holder_rect_house, R.mipmap.error_rect);
        container.addView(convertView);


        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The position is captured when the page is built, and the list entry is read when
                // the press happens.
                showSaveDialog(mList.get(position));
                // Returning false reports the long press as not consumed.
                return false;
            }
        });

        return convertView;
    }

    public void showSaveDialog(final String picUrl) {
        if (picUrl.contains("file://")) {
            return;
        }

        ad = new AlertDialog.Builder(mActivity).create();
        ad.setCancelable(true);
        ad.setCanceledOnTouchOutside(true);
        ad.getWindow().getAttributes().gravity = Gravity.CENTER;
        ad.show();
        View view = LayoutInflater.from(mActivity).inflate(
                R.layout.dialog_save_pic, null);
        view.findViewById(R.id.tv_save_pic).setOnClickListener(
                new View.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onClick(View view) {
                        // Loads the image in the background; a failed load ends in the
                        // failure toast.
                        ImageLoader.getInstance().loadImage(picUrl,
                                new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri,
                                            View v, Bitmap loadedImage) {
                                        saveImageToGallery(Tool.getContext(), loadedImage);
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri,
                                            View v, FailReason failReason) {
                                        // A failed load passes null, which saveImageToGallery
                                        // turns into the failure toast that asks to check the
                                        // network.
                                        saveImageToGallery(Tool.getContext(), null);
                                    }
                                });
                        ad.cancel();
                    }
                });
        ad.setContentView(view);

        // The window is four fifths of the screen width and one seventh of its height, using
        // integer division. For example, a 1080 by 1920 screen gives 1080/5*4 = 864 by 1920/7 =
        // 274.
        ad.getWindow().setLayout((ScreenUtil.screenWidth / 5) * 4,
                ScreenUtil.screenHeight / 7);
        ad.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Only a non-null bitmap is written. The file goes into the app's cache image directory, the
     * media store then copies it into the gallery, and a broadcast finally announces it. The
     * success toast appears only after both the write and the insertion succeed.
     */
    public void saveImageToGallery(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            ToastUtil.show("保存失败，检查网络");
            return;
        }

        // 首先保存图片
        File appDir = StorageUtils.getOwnCacheDirectory(context,
                context.getPackageName() + "/cache/image/");

        // The current time in milliseconds names the file, for example 123456.jpg; two saves in
        // the same millisecond would produce the same name.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting, so the image is written with the least
            // compression loss.
            bitmap.compress(CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtil.show("保存失败");
            return;
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.show("保存失败");
            return;
        } finally {
            // The finally block closes the stream on every path, including the early returns in
            // both catch blocks.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 把文件插入到系统图库
        try {
            // insertImage reads the file from its path, stores it under fileName as its title with
            // no description, and throws FileNotFoundException if the file cannot be read.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtil.show("保存失败");
            return;
        }
        // 最后通知图库更新
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent scanIntent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            scanIntent.setData(uri);
            context.sendBroadcast(scanIntent);
        } else {
            context.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://"
                            + Environment.getExternalStorageDirectory() + "/dalvobex")));
        }

        ToastUtil.show("保存成功");
    }
}
