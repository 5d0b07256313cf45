/*
 * Lets the user pick a picture through GalleryPopFragment and then crop it. openGallery stores the
 * activity and type, shows the fragment, and on dismiss copies the selection into list. For type 3
 * the first path goes to cut, which makes a timestamped file in the activity's external "temp"
 * directory, sets the crop sizes for the type, and has goCut launch the system crop intent. Other
 * types pass the first path to CutPhotoActivity instead. Both routes use request code 777, and
 * getFilePath reads cutFile afterwards, so cut must have run before it is called.
 */
package com.evtavel.agent.utlis;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;

import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.utlis.selepicture.CutPhotoActivity;
import com.evtavel.agent.utlis.selepicture.GalleryPopFragment;
import com.evtavel.agent.utlis.selepicture.LArrayList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryUtil {

    private Activity activity;
    private GalleryPopFragment gallery;
    private int type;

    private List<String> list = new ArrayList<>();

    private File cutFile;//裁剪后文件
    private int x = 640;
    private int y = 640;
    private int scaleX;
    private int scaleY;

    public GalleryUtil() {
    }


    public void openGallery(AppCompatActivity activity, final int type) {
        this.activity = activity;
        this.type = type;

        // Types 11 through 14 build the fragment with the three-argument factory; every other type
        // uses the one-argument form.
        if (type != 11 && type != 12 && type != 13 && type != 14) {
            gallery = GalleryPopFragment.newInstance(true);
        } else {
            gallery = GalleryPopFragment.newInstance(true, false, false);
        }

        gallery.show(activity.getSupportFragmentManager(), null);
        gallery.setOnDismissCallback(new Runnable() {

            @Override
            public void run() {

                LArrayList selectList = gallery.getSelectList();

                // The list is cleared before it is refilled so that an earlier selection cannot
                // linger; only its first entry is ever used.
                list.clear();
                list.addAll(selectList);

                // Dismissing with nothing selected leaves the list empty and ends here, with no
                // crop or CutPhotoActivity launch.
                if (Tool.isEmptyList(list)) {
                    return;
                }

                DLog.log("path_" + list.get(0));

                if (type == 3) {//go cut picture directly
                    cut(list.get(0));
                } else {
                    CutPhotoActivity.start((BaseActivity) activity, list.get(0), 777, type);
                }
            }
        });

    }


    /**
     * cut picture
     *
     * @param pathStr
     */
    public void cut(String pathStr) {

        // deleteOnExit only marks the previous crop file for removal when the process exits; it is
        // not deleted now.
        if (cutFile != null) {
            cutFile.deleteOnExit();
        }

        cutFile = new File(activity.getExternalFilesDir("temp"), "evtavel_head" + System.currentTimeMillis() + ".png");

        // Clears any file already at the new path so the crop output starts fresh.
        cutFile.delete();


        // Types 1 and 3 crop a 640x640 square and type 2 crops 900x480. Any other type keeps the
        // earlier values: x and y start at 640, and scaleX and scaleY start at 0.
        if (type == 1 || type == 3) {
            x = 640;
            y = 640;

            scaleX = 640;
            scaleY = 640;
        } else if (type == 2) {
            x = 900;
            y = 480;
            scaleX = 900;
            scaleY = 480;
        }


        goCut(new File(pathStr), activity, cutFile);

    }

    /**
     * cut image
     *
     * @param imgFile    if starting from gallery it is photo selected
     *                   if startting from camera，it could be the file you just took photo
     * @param activity
     * @param cutFile    The file after cutting
     */
    public void goCut(File imgFile, android.app.Activity activity, File cutFile) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(imgFile), "image/*");
        intent.putExtra("crop", "true");
        // The aspect ratio equals the output size, for example 900:480 for type 2.
        intent.putExtra("aspectX", scaleX);
        intent.putExtra("aspectY", scaleY);
        intent.putExtra("outputX", x);
        intent.putExtra("outputY", y);


        // The result is written to cutFile, and return-data is false, so the crop comes back as
        // that file rather than as a bitmap in the result extras.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cutFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);//禁用人脸识别功能
        intent.putExtra("scale", false);
        intent.putExtra("scaleUpIfNeeded", true);//去黑边

        // The result reaches the caller's onActivityResult under 777, the same code used for the
        // CutPhotoActivity route.
        activity.startActivityForResult(intent, 777);
    }

    public String getFilePath() {
        // Returns null when the crop step wrote no file.
        if (cutFile.exists()) {
            return cutFile.getPath();
        }
        return null;
    }

}
