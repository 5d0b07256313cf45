/*
 * Captures one side of an ID card with an auto-scanning CameraView, saves the frame as a JPEG in
 * the app's files directory and sends that file to the OCR service. The caller starts it through
 * start() with the side flag. initParams reads that flag into isIDCardFront and outputFile, and
 * the picture callback, dealBitmapData and recIDCard all depend on those two fields. On a
 * successful recognition the file path, the side and the JSON-serialised result go back to the
 * caller with RESULT_OK and the screen closes. The camera runs between onResume and onPause.
 */
package com.evtavel.agent.activity.prove;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Surface;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraThreadPool;
import com.baidu.ocr.ui.camera.CameraView;
import com.baidu.ocr.ui.camera.PermissionCallback;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.utlis.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class EvtavelCameraActivity extends BaseActivity {

    /**
     * Intent extra key for the boolean side flag. true means the front of the card, and it is also
     * the value used when the extra is absent.
     */
    public static final String KEY_CONTENT_TYPE = "contentType";
    /**
     * Request code that identifies the camera permission request made by permissionCallback.
     */
    private static final int PERMISSIONS_REQUEST_CAMERA = 800;

    /**
     * Set in initParams before any picture can arrive. The pool thread writes it, recIDCard reads
     * it, and its path is returned as the FilePath extra.
     */
    private File outputFile;
    private CameraView cameraView;
    private boolean isIDCardFront = true;



    /**
     * The caller's onActivityResult receives requestId; on success the data holds the extras
     * FilePath, isIDCardFront and IDCardResult.
     */
    public static void start(Activity activity, boolean isIDCardFront, int requestId) {
        Intent intent = new Intent(activity, EvtavelCameraActivity.class);
        intent.putExtra(KEY_CONTENT_TYPE, isIDCardFront);
        activity.startActivityForResult(intent, requestId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evtavel_bd_ocr_activity_camera);

        cameraView = (CameraView) findViewById(R.id.camera_view);
        // Registered before onResume starts the camera, so it is already in place if the camera
        // asks for permission.
        cameraView.getCameraControl().setPermissionCallback(permissionCallback);

        // Applies the current orientation at creation; onConfigurationChanged only handles later
        // changes.
        setOrientation(getResources().getConfiguration());
        // Must run before frames can arrive, because the picture callback writes to outputFile and
        // the mask depends on the side.
        initParams();

        cameraView.setAutoPictureCallback(autoTakePictureCallback);

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the camera while the screen is in the background; onResume starts it again.
        cameraView.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraView.start();
    }

    private void initParams() {

        isIDCardFront = getIntent().getBooleanExtra(KEY_CONTENT_TYPE, true);

        // Each side has a fixed file name, so a new capture overwrites the earlier file for the
        // same side.
        outputFile = new File(getFilesDir(), isIDCardFront ? "IDCardFront.jpg" : "IDCardBack.jpg");
        // 1: 身份证正面, 2: 身份证反面
        int maskType = isIDCardFront ? 1 : 2;
        // Scanning mode pairs with the auto picture callback set in onCreate, which receives the
        // captured bitmap.
        cameraView.setEnableScan(true);
        cameraView.setMaskType(maskType,this);
    }

    /**
     * Issues the system permission request and returns false at once, without waiting for the
     * user's answer.
     */
    private PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public boolean onRequestPermission() {
            ActivityCompat.requestPermissions(
                    EvtavelCameraActivity.this,
                    new String[]{Manifest.permission.CAMERA},
                    PERMISSIONS_REQUEST_CAMERA);

            return false;
        }
    };

    /**
     * Writes the bitmap on a CameraThreadPool thread, off the main thread. OCR is then started
     * from that same thread.
     */
    private CameraView.OnTakePictureCallback autoTakePictureCallback = new CameraView.OnTakePictureCallback() {
        @Override
        public void onPictureTaken(final Bitmap bitmap) {
            CameraThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    CameraThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            // 此处非主线程，不能操作UI
                            try {
                                FileOutputStream out = new FileOutputStream(outputFile);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                // The bitmap is recycled right after compressing, so it can't be
                                // drawn or reused after this point.
                                bitmap.recycle();
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Runs even when the write threw, so OCR then reads whatever
                            // outputFile holds.
                            dealBitmapData();
                        }
                    });
                }
            });
        }
    };

    /**
     * Maps the side flag to the side string, "front" or "back", that IDCardParams takes.
     */
    private void dealBitmapData(){

        if(isIDCardFront){
            recIDCard("front");
        }else {
            recIDCard("back");
        }
    }

    /**
     * Builds the request from the saved file, with direction detection turned on. A result packs
     * the path, the side and the result into the reply and finishes the screen. An error only
     * shows a toast and leaves the screen open.
     */
    private void recIDCard(String idCardSide) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(outputFile);
        param.setIdCardSide(idCardSide);
        param.setDetectDirection(true);
        param.setImageQuality(20);
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                Intent intent = new Intent();
                intent.putExtra("FilePath",outputFile.getAbsolutePath());
                intent.putExtra("isIDCardFront",isIDCardFront);
                // The result is serialised with fastjson so that it can travel as a String extra.
                intent.putExtra("IDCardResult", JSON.toJSONString(result));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(OCRError error) {
                ToastUtil.show(error.getMessage());
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setOrientation(newConfig);
    }

    /**
     * Turns the configuration orientation and the display rotation into degrees for the camera
     * view. Portrait gives 0. Landscape gives 90 for ROTATION_0 or ROTATION_90 and 270 otherwise,
     * so landscape at ROTATION_270 yields 270. Any other orientation value ends at 0.
     */
    private void setOrientation(Configuration newConfig) {
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int orientation = 0;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                orientation = 0;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
                    orientation = 90;
                } else {
                    orientation = 270;
                }
                break;
            default:
                cameraView.setOrientation(0);
                break;
        }
        cameraView.setOrientation(orientation);
    }

}
