/*
 * Base for screens that collect a proof photo from the camera or the gallery. onCreate sets the
 * subclass layout, builds a two-item bottom menu, lets the subclass bind its views and listeners,
 * then picks a folder for captured images. Choosing a menu item calls the subclass's startCamera
 * or startPhoneWall, which may in turn call gotoCame or openGallery here. Both routes end by
 * passing the chosen File to photoBack. getActivityType selects the request code that
 * requestCamePermission uses.
 */
package com.evtavel.agent.activity.prove;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;

import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.utlis.PermissionUtli;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.selepicture.GalleryPopFragment;
import com.evtavel.agent.utlis.selepicture.LArrayList;
import com.evtavel.agent.view.dialog.BottomMenuDialog;
import com.yanzhenjie.permission.FileProvider;

import java.io.File;
import java.util.ArrayList;

abstract class BaseProveActivity extends BaseActivity implements View.OnClickListener {


    private final int CAME_RESULTCODE = 888;
    private final int WALL_RESULTCODE = 777;

    protected static final int CAMEAR_PERMREQUESTCODE1 = 101;
    protected static final int CAMEAR_PERMREQUESTCODE2 = 102;
    private String permissions = Manifest.permission.CAMERA;

    private File parentDir;
    private File mCameraFile;
    protected BottomMenuDialog mBottomMenuDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView so that subclasses can find their views.
        setContentView(getLayoutId());
        createdDialog();
        initView();
        initListener();
        // Captured photos go to an app-specific external folder, with internal storage as the
        // fallback; mkdirs makes sure the folder exists before the camera writes into it.
        if (parentDir == null) {
            parentDir = getExternalFilesDir("/image_disk");
            //取不到外部目录时改用内部目录
            if (parentDir == null) {
                parentDir = getFilesDir();
            }
            parentDir.mkdirs();
        }
    }

    private void createdDialog() {
        if (mBottomMenuDialog != null) {
            return;
        }
        mBottomMenuDialog = new BottomMenuDialog(this, new BottomMenuDialog.OnBottomMenuSelectListener() {
            @Override
            public void onSelected(int position) {
                // Index 0 opens the camera and 1 the gallery, matching the order of the labels set
                // below.
                switch (position) {
                    case 0://拍照
                        startCamera();
                        break;
                    case 1://选相片
                        startPhoneWall();
                        break;
                }
            }
        });
        mBottomMenuDialog.setMenus(new String[]{"拍照", "上传照片"});
    }

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void startPhoneWall();

    protected abstract void photoBack(File file);

    protected abstract void startCamera();

    protected abstract int getLayoutId();

    protected abstract int getActivityType();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CAME_RESULTCODE://照相之后回调
                // Only requestCode is checked here. photoBack runs only if the file the camera was
                // told to write exists, so a capture that wrote nothing calls nothing.
                if (mCameraFile != null && mCameraFile.exists()) {
                    photoBack(mCameraFile);
                }
                break;
        }
    }

    protected void requestCamePermission() {
        // Type 11 uses request code 101 and every other type uses 102; ProveBusinessActivity
        // returns 14 and so gets 102.
        if (getActivityType() == 11) {
            PermissionUtli.requestPersion(this, CAMEAR_PERMREQUESTCODE1, permissions);
        } else {
            PermissionUtli.requestPersion(this, CAMEAR_PERMREQUESTCODE2, permissions);
        }
    }

    protected void gotoCame() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file is named by the current time in milliseconds, so each capture gets a new file.
        // It is kept in mCameraFile for onActivityResult.
        mCameraFile = new File(parentDir, System.currentTimeMillis() + ".jpg");
        Uri uri;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //如果在Android7.0以上,使用FileProvider获取Uri
            uri = FileProvider.getUriForFile(BaseProveActivity.this, "com.evtavel.agent.fileprovider", mCameraFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else { //否则使用Uri.fromFile(file)方法获取Uri
            uri = Uri.fromFile(mCameraFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, CAME_RESULTCODE);
    }


    protected void openGallery() {
        GalleryPopFragment gallery = GalleryPopFragment.newInstance(true, false, false);
        gallery.show(mBaseActivity.getSupportFragmentManager(), null);
        // The selection starts empty and is limited to one, so on dismiss only the first path is
        // used; an empty selection sends nothing to photoBack.
        gallery.setSelectList(new ArrayList<String>());
        gallery.setMaxCount(1);
        gallery.setOnDismissCallback(new Runnable() {
            @Override
            public void run() {
                LArrayList itemList = gallery.getSelectList();
                if (!Tool.isEmptyList(itemList)) {
                    photoBack(new File(itemList.get(0)));
                }
            }
        });
    }
}
