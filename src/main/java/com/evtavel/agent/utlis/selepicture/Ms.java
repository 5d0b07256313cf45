/*
 * Helpers for a picture picker. Media store queries list all image paths, group images into
 * folders, and list the images of one folder. There is also an image-loader option builder, a
 * screen-width read, a dialog builder and a camera launcher. The bucket ids that getAllImageDir
 * returns are what getImageByFolderId takes. The class has no fields, so each method works only on
 * its arguments.
 */
package com.evtavel.agent.utlis.selepicture;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.yanzhenjie.permission.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

class Ms {


    /**
     * 获取设备里所有的照片
     *
     * @param context 上下文对象
     * @return 所有照片的路径
     */
    ArrayList<String> getAllImagePath(Context context) {
        // An ACTION_PICK intent built with a URI gives back that same URI from getData, so images
        // is the external images content URI.
        Uri images = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).getData();
        ArrayList<String> data = new ArrayList<>();
        String[] params = {MediaStore.Images.Media.DATA};
        // Filters on the media store's own height and width columns, dropping images 50 pixels or
        // smaller on either side. Rows with no stored size also fail the SQL comparison.
        String selection = "height > 50 and width >50";
        Cursor result = context.getContentResolver().query(images, params, selection, null, MediaStore.Images.Media.DATE_ADDED + " desc");
        // A null cursor gives an empty list, not null.
        if (result == null) {
            return data;
        }
        //用遍历形式，直接从返回数据中根据列索引取
        while (result.moveToNext()) {
            String temp;
            // Column 0 is DATA, the only projected column, which holds a file path.
            temp = result.getString(0);
            // Rows whose file no longer exists on disk are skipped, so the list can be shorter
            // than the cursor.
            if (new File(temp).exists()) {
                data.add(new File(temp).getAbsolutePath());
            }
        }
        result.close();
        return data;
    }

    /**
     * 获取图片加载配置
     *
     * @param loadingId      加载中显示图片
     * @param failId         加载不成功时显示图片
     * @param RGB_565        图片每个像素所占字节数
     * @param cacheOnDisk    是否将加载的图片保存到硬盘
     * @param cacheInMemory  是否将加载的图片保存到内存
     * @param imageFadeInMls 图片进入指定ImageView时的渐变过程持续时间
     * @return 图片加载配置
     */
    DisplayImageOptions getImageOption(int loadingId, int failId, Bitmap.Config RGB_565, boolean cacheOnDisk,
                                       boolean cacheInMemory, int imageFadeInMls) {
        // IN_SAMPLE_POWER_OF_2 decodes at a power-of-two reduction. resetViewBeforeLoading clears
        // a reused view so it doesn't show its old image while loading. The fail image also stands
        // in for an empty URI.
        return new DisplayImageOptions.Builder()
                .bitmapConfig(RGB_565)
                .cacheInMemory(cacheInMemory)
                .cacheOnDisk(cacheOnDisk)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(failId)
                .showImageOnFail(failId)
                .showImageOnLoading(loadingId)
                .displayer(new FadeInBitmapDisplayer(imageFadeInMls)).build();
    }


    // TODO: 获取照片按文件夹分类
    ArrayList<ImageDirInfo> getAllImageDir(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        String[] projection = {
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                "COUNT(*) AS " + MediaStore.Images.Media.DATA
        };
        //只查jpg和png的图片,
        String[] selectionArgs = new String[]{"image/jpg", "image/jpeg", "image/png"};
        String[] IMAGE_PROJECTION = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATE_ADDED,
                "duration",
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT
        };
        // Rows are read by position (bucket id, name, path), oldest first. The media store takes no
        // GROUP BY, so a folder is the first row of its bucket and counts the rows of that bucket.
        Cursor cursorImage = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Arrays.copyOf(projection, 3),
        MediaStore.Images.Media.MIME_TYPE + " in (?,?,?)", selectionArgs, MediaStore.Images.Media.DATE_ADDED);
        // Stays null when the cursor is null or has no rows, so callers must handle null here. The
        // other queries return an empty list instead.
        ArrayList<ImageDirInfo> imageDirList = null;
        if (cursorImage != null) {
            if (cursorImage.getCount() > 0) {
                imageDirList = new ArrayList<>();
                // Maps each bucket id to its entry, so later rows of the same bucket only raise
                // the count. imageDirList keeps first-seen order, which under the ascending sort
                // puts first the bucket holding the oldest image. Example: rows from buckets A, B,
                // A give A with count 2 and the path of its first row, then B with count 1.
                HashMap<String, ImageDirInfo> dirs = new HashMap<>();
                while (cursorImage.moveToNext()) {
                    ImageDirInfo dir = dirs.get(cursorImage.getString(0));
                    if (dir == null) {
                        dir = new ImageDirInfo();
                        dir.setDirId(cursorImage.getString(0));
                        dir.setDirName(cursorImage.getString(1));
                        dir.setFirstPicPath(cursorImage.getString(2));
                        dirs.put(dir.getDirId(), dir);
                        imageDirList.add(dir);
                    }
                    // Runs for every row, the first one included, so a new folder ends that row
                    // with count 1.
                    dir.setPicCount(dir.getPicCount() + 1);
                }
            }
            cursorImage.close();
        }
        return imageDirList;
    }


    /**
     * 获得具体文件夹的照片
     *
     * @param folderId ImageDirInfo#dirId
     * @return 图片的路径集合
     */
    ArrayList<String> getImageByFolderId(Context context, String folderId) {
        ArrayList<String> dirPath = new ArrayList<>();

        // Four placeholders, bound in order: the bucket id, then the three MIME types.
        String mSelection = MediaStore.Images.Media.BUCKET_ID + "= ? "
                + " AND " + MediaStore.Images.Media.MIME_TYPE
                + " IN (?,?,?)";

        // 由于selectionArg只能是一个字符串数组，所以要将folderId转换成数组形式
        String[] mSelectionArgs = new String[]{folderId,
                "image/jpg", "image/jpeg", "image/png"};

        Cursor mCursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Images.Media.DATA,},
                mSelection, mSelectionArgs, null);

        // A null cursor or one with no rows leaves the list empty.
        if (mCursor != null) {
            if (mCursor.getCount() > 0) {
                while (mCursor.moveToNext()) {
                    dirPath.add(mCursor.getString(0));
                }
            }
            mCursor.close();
        }
        return dirPath;
    }

    /**
     * 获取屏幕宽度
     *
     * @param context 上下文对象
     * @return 屏幕宽度
     */
    int getScreenWidth(Context context) {
        // Width in pixels from the current display metrics, which change with orientation.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 显示Dialog
     *
     * @param context        上下文对象
     * @param layout         Dialog的布局
     * @param x              Dialog在X轴的坐标
     * @param y              Dialog在Y轴的坐标
     * @param width          Dialog的宽
     * @param height         Dialog的高
     * @param canCancelAble  是否可点击外部和后退键销毁对话框
     * @param gravity        对话框的位置
     * @param windowAnimaton 对话框的动画
     * @return 返回Dialog对象
     */
    Dialog showDialog(Context context, View layout, int x, int y, int width, int height,
                      boolean canCancelAble, int gravity, int windowAnimaton) {
        Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(canCancelAble);
        dialog.setCanceledOnTouchOutside(canCancelAble);
        // These are the window's own attribute object, edited in place and applied when the dialog
        // is shown. x and y are offsets measured from the gravity edge.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.x = x;
        params.y = y;
        params.gravity = gravity;
        dialog.getWindow().setWindowAnimations(windowAnimaton);
        dialog.show();
        // The content view is set after show(). AlertDialog installs its own layout when it is
        // first shown, and that would replace a view set earlier.
        dialog.setContentView(layout);
        dialog.getWindow().setLayout(width, height);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets text fields in the custom layout open the soft
        // keyboard. AlertDialog otherwise blocks the keyboard when it has no text field of its
        // own.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        return dialog;
    }


    /**
     * The camera writes the full-size photo to file, and the result comes back to
     * fragment.onActivityResult with code. The file's folder must be one the file provider can
     * serve.
     */
    void goCamera(File file, Fragment fragment, int code) {
        //如果使用MediaStore.EXTRA_OUTPUT这个属性，此文件名必须包含文件夹
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0或以上获取uriForFile
            imageUri = FileProvider.getUriForFile(fragment.getContext(), "com.evtavel.agent.fileprovider", file);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            //7.0以下获取fromFile
            imageUri = Uri.fromFile(file);
        }
        // With EXTRA_OUTPUT set, the photo goes to this URI, so the caller should read file on
        // result rather than the returned intent data.
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // 跳转到相机Activity
        fragment.startActivityForResult(intentFromCapture, code);
    }

}
