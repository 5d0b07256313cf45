/*
 * Stand-in for the Baidu OCR UI (not served): the camera preview view. It keeps what the code
 * sets; with no camera device (see CameraControl) no picture is ever taken.
 */
package com.baidu.ocr.ui.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraView extends FrameLayout {

    public interface OnTakePictureCallback {
        void onPictureTaken(Bitmap bitmap);
    }

    private final CameraControl cameraControl = new CameraControl();
    private OnTakePictureCallback autoPictureCallback;
    private boolean enableScan;
    private int maskType;
    private int orientation;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraControl getCameraControl() {
        return cameraControl;
    }

    /** Called with the picture taken once a card is found in the preview. */
    public void setAutoPictureCallback(OnTakePictureCallback callback) {
        autoPictureCallback = callback;
    }

    public void setEnableScan(boolean enableScan) {
        this.enableScan = enableScan;
    }

    /** 1: front of an ID card, 2: back. */
    public void setMaskType(int maskType, Context context) {
        this.maskType = maskType;
    }

    /** 0, 90 or 270 degrees. */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void start() {
        cameraControl.start(getContext());
    }

    public void stop() {
        cameraControl.stop();
    }
}
