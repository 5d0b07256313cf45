/*
 * Screen for supplying a company business licence image and returning its location to the caller.
 * It is started for result with REQUESTCODE and an optional existing URL or path; initView
 * displays that image and turns the next button yellow. Tapping the image checks the camera and
 * storage permissions before showing the base class's camera/gallery menu. photoBack stores the
 * chosen file's path. The next button returns it as "company_url" with RESULT_OK, and refuses
 * while no image is set.
 */
package com.evtavel.agent.activity.prove;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.permission.annotation.OnMPermissionGranted;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ImageDisplayer;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ProveBusinessActivity extends BaseProveActivity implements EasyPermissions.PermissionCallbacks {
    public static final int REQUESTCODE = 115;
    private ImageView ivBusiness;
    private TextView nextButton;
    private String company_url;
    private static final int OPEN_CAMERA = 100;

    public static void start(BaseActivity activity, String companyUrl) {
        Intent intent = new Intent(activity, ProveBusinessActivity.class);
        intent.putExtra("company_url", companyUrl);
        activity.startActivityForResult(intent, REQUESTCODE);
    }

    @Override
    protected void initView() {
        company_url = getIntent().getStringExtra("company_url");
        ivBusiness = (ImageView) findViewById(R.id.ivBusiness);
        nextButton = (TextView) findViewById(R.id.nextButton);
        if (!TextUtils.isEmpty(company_url)) {
            if (company_url.startsWith("http:") || company_url.startsWith("https:")){
                ImageDisplayer.displayImage(company_url, ivBusiness, R.mipmap.ic_approve_license);
            }else {
                ImageDisplayer.displayImage("file://" + company_url, ivBusiness, R.mipmap.ic_approve_license);
            }
            nextButton.setBackgroundDrawable(ContextCompat.getDrawable(mBaseActivity, R.drawable.shape_yellow));
        }
    }

    @Override
    protected void initListener() {
        ivBusiness.setOnClickListener(this);
        findViewById(R.id.nextButton).setOnClickListener(this);
    }

    @Override
    protected void startPhoneWall() {
        openGallery();
    }

    @Override
    protected void photoBack(File file) {
        company_url = file.getAbsolutePath();
        nextButton.setBackgroundDrawable(ContextCompat.getDrawable(mBaseActivity, R.drawable.shape_yellow));
        ImageDisplayer.displayImage("file://" + company_url, ivBusiness, R.mipmap.holder_rect);
    }

    @Override
    protected void startCamera() {
        gotoCame();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prove_business;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nextButton:
                // A null or empty company_url blocks finishing and shows a toast instead.
                if (TextUtils.isEmpty(company_url)) {
                    toast("请上传公司营业执照");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("company_url", company_url);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.ivBusiness:
                requestPermission();
                break;
        }
    }

    /**
     * Bound to request code 102, which requestCamePermission uses for this screen's type 14; when
     * that request is granted it opens the camera directly.
     */
    @OnMPermissionGranted(CAMEAR_PERMREQUESTCODE2)
    private void camearPermerCallBack() {
        gotoCame();
    }

    /**
     * If both permissions are already held, the menu opens at once. Otherwise EasyPermissions asks
     * for them, and the AfterPermissionGranted(OPEN_CAMERA) annotation marks this method to run
     * again once all of them are granted.
     */
    @AfterPermissionGranted(OPEN_CAMERA)
    public void requestPermission() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(mBaseActivity, perms)) {
            DLog.log("*****有权限啦啦啦******");
            mBottomMenuDialog.show();
        } else {
            // Do not have permissions, requests them now
            DLog.log("******没有权限******");
            EasyPermissions.requestPermissions(this, "需要获取您的相册、照相使用权限", OPEN_CAMERA, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        DLog.log("*****有权限啦啦啦******" + "onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        DLog.log("******没有权限******" + "onPermissionsDenied");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each result is logged. At the first denied permission, if the system would not show a
        // rationale (as after "don't ask again"), a dialog offers to open the system settings.
        int length = grantResults.length;
        for (int i = 0; i < length; i++) {
            DLog.log(grantResults[i] + "-------------" + "grantResults" + i);
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {//已赋予权限
                DLog.log("权限已申请---" + i);
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(mBaseActivity, permissions[i])) {
                    DLog.log("选了不再询问---" + i);
                    UITool.showDialogTwoButton(mBaseActivity, "请前往“设置”开启相机相册权限", new Runnable() {
                        @Override
                        public void run() {
                            Tool.startSystemSet();
                        }
                    });
                }
                // Any denial returns here, so super only receives results in which every
                // permission was granted; an empty result array skips the loop and reaches super.
                return;

            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected int getActivityType() {
        // 14 makes requestCamePermission use request code 102.
        return 14;
    }
}
