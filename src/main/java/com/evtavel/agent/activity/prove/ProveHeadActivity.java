/*
 * Lets the user pick a head photo and moves on in the proof flow. A tap on the image checks camera
 * and storage permissions, then shows the base class's bottom menu, and the base class passes the
 * chosen file back through photoBack. Without an imageFilePath extra the activity is the first
 * step and forwards the photo path to ProveCardActivity; with that extra it edits an existing
 * photo and returns the path through setResult. A locally saved photo, when present, replaces
 * whichever path the activity started with.
 */
package com.evtavel.agent.activity.prove;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.evtavel.LocalValue;
import com.evtavel.agent.R;
import com.evtavel.agent.bean.abstraction.CommenStaticData;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 认证头像
 */
public class ProveHeadActivity extends BaseProveActivity implements EasyPermissions.PermissionCallbacks {
    private TextView nextButton;
    private ImageView ivBg;
    /**
     * True when the intent has no imageFilePath key, meaning the first-step entry.
     */
    private boolean isFirstInto;
    private String imageFilePath;
    private final static int OPEN_CAMERA = 100;

    /**
     * First-step entry, started without a result; workFileString is passed on to
     * ProveCardActivity.
     */
    public static void start(Activity activity, String workFileString) {
        Intent intent = new Intent(activity, ProveHeadActivity.class);
        intent.putExtra("workFileString", workFileString);
        activity.startActivity(intent);
    }

    /**
     * Editor entry; the presence of the imageFilePath key switches the activity into returning a
     * result.
     */
    public static void start(Activity activity, String imageFilePath, int requestCode) {
        Intent intent = new Intent(activity, ProveHeadActivity.class);
        intent.putExtra("imageFilePath", imageFilePath);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prove_head;
    }

    @Override
    protected void initView() {
        isFirstInto = !getIntent().hasExtra("imageFilePath");
        imageFilePath = getIntent().getStringExtra("imageFilePath");
        ivBg = (ImageView) findViewById(R.id.ivBg);
        nextButton = (TextView) findViewById(R.id.nextButton);

        if (!isFirstInto) {
            if (!TextUtils.isEmpty(imageFilePath)) {
                if (imageFilePath.startsWith("http")) {
                    Glide.with(mBaseActivity).load(imageFilePath).error(R.mipmap.ic_approve_photo).into(ivBg);

                } else {
                    Glide.with(mBaseActivity).load("file://" + imageFilePath).error(R.mipmap.ic_approve_photo).into(ivBg);

                }
            }
        }

        // A saved OLD_PHOTO value replaces imageFilePath in both modes, so it is the path
        // forwarded or returned unless the user picks a new photo.
        String photoPath = LocalValue.getString(CommenStaticData.OLD_PHOTO) ;
        if (!(Tool.isEmpty(photoPath))) {
            imageFilePath = photoPath;
            Glide.with(mBaseActivity).load(imageFilePath).error(R.mipmap.ic_approve_photo).into(ivBg);
        }
        // The button background shows whether a path is set: shape_yellow2 without one,
        // shape_yellow with one.
        if (TextUtils.isEmpty(imageFilePath)) {
            nextButton.setBackgroundDrawable(ContextCompat.getDrawable(mBaseActivity, R.drawable.shape_yellow2));
        } else {
            nextButton.setBackgroundDrawable(ContextCompat.getDrawable(mBaseActivity, R.drawable.shape_yellow));
        }
    }

    @Override
    protected void initListener() {
        ivBg.setOnClickListener(this);
        findViewById(R.id.nextButton).setOnClickListener(this);
    }

    @Override
    protected int getActivityType() {
        return 12;
    }

    @Override
    protected void startPhoneWall() {
        openGallery();
    }

    @Override
    protected void photoBack(File file) {
        imageFilePath = file.getAbsolutePath();
        nextButton.setBackgroundDrawable(ContextCompat.getDrawable(mBaseActivity, R.drawable.shape_yellow));

        Glide.with(mBaseActivity).load("file://" + imageFilePath).error(R.mipmap.ic_approve_photo).into(ivBg);
    }

    @Override
    protected void startCamera() {
        gotoCame();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ivBg:
                requestPermission();
                break;
            case R.id.nextButton:
                // The first step requires a photo. ProveCardActivity receives workFileString, or
                // an empty string when the extra is absent.
                if (isFirstInto) {
                    if (TextUtils.isEmpty(imageFilePath)) {
                        ToastUtil.show("\u8bf7\u9009\u62e9\u8bc1\u4ef6\u7167");
                        return;
                    }
                    if (getIntent().hasExtra("workFileString")) {
                        ProveCardActivity.start(this, getIntent().getStringExtra("workFileString"), imageFilePath);
                    } else {
                        ProveCardActivity.start(this, "", imageFilePath);
                    }
                } else {
                    // The editor always returns RESULT_OK. The imageFilePath extra is added only
                    // when a path exists, so the caller can test for its presence.
                    intent = new Intent();
                    if (!TextUtils.isEmpty(imageFilePath)) {
                        intent.putExtra("imageFilePath", imageFilePath);
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }



    /**
     * Runs when the base class's permission helper reports CAMEAR_PERMREQUESTCODE2 granted, and
     * goes straight to the camera.
     */
    @OnMPermissionGranted(CAMEAR_PERMREQUESTCODE2)
    private void camearPermerCallBack() {
        gotoCame();
    }

    @AfterPermissionGranted(OPEN_CAMERA)
    public void requestPermission() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Both camera and storage permissions are needed before the bottom menu opens; otherwise
        // the request is made under OPEN_CAMERA.
        if (EasyPermissions.hasPermissions(mBaseActivity, perms)) {
            // 有权限，直接do anything.
            DLog.log("*****\u6709\u6743\u9650\u5566\u5566\u5566******");
            mBottomMenuDialog.show();
        } else {
            DLog.log("******\u6ca1\u6709\u6743\u9650******");
            // 没权限，申请权限。
            EasyPermissions.requestPermissions(this, "\u9700\u8981\u83b7\u53d6\u60a8\u7684\u76f8\u518c\u3001\u7167\u76f8\u4f7f\u7528\u6743\u9650", OPEN_CAMERA, perms);
        }
    }

    /**
     * Granting only logs here; the menu is not opened from this callback.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // 同意了权限
        DLog.log("*****\u6709\u6743\u9650\u5566\u5566\u5566******onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        DLog.log("******\u6ca1\u6709\u6743\u9650******onPermissionsDenied");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The loop stops at the first denial. If the denial was permanent, a dialog points to
        // system settings. super is reached only when every permission was granted.
        for (int i = 0; i < grantResults.length; i++) {
            //权限返回
            DLog.log(grantResults[i] + "-------------grantResults" + i);
            int grant = grantResults[i];
            if (grant == PackageManager.PERMISSION_GRANTED) {
                //权限已申请
                DLog.log("\u6743\u9650\u5df2\u7533\u8bf7---" + i);
            } else {
                //权限被拒绝，若选了不再询问则引导去设置
                if (!ActivityCompat.shouldShowRequestPermissionRationale(mBaseActivity, permissions[i])) {
                    DLog.log("\u9009\u4e86\u4e0d\u518d\u8be2\u95ee---" + i);
                    UITool.showDialogTwoButton(mBaseActivity, "\u8bf7\u524d\u5f80\u201c\u8bbe\u7f6e\u201d\u5f00\u542f\u76f8\u673a\u76f8\u518c\u6743\u9650", new Runnable() {
                        @Override
                        public void run() {
                            Tool.startSystemSet();
                        }
                    });
                }
                // Returning at the first denial skips the loop's remaining results and keeps super
                // from running.
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
