/*
 * Stand-in for the Baidu OCR UI (not served): the camera behind a CameraView. There is no camera
 * device here: starting only checks the camera permission, asking the callback when it is
 * missing; no frame ever arrives.
 */
package com.baidu.ocr.ui.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class CameraControl {

    private PermissionCallback permissionCallback;
    private boolean started;

    public void setPermissionCallback(PermissionCallback callback) {
        permissionCallback = callback;
    }

    void start(Context context) {
        if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (permissionCallback != null) {
                permissionCallback.onRequestPermission();
            }
            return;
        }
        started = true;
    }

    void stop() {
        started = false;
    }
}
