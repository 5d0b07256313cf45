/* Stand-in for the Baidu OCR UI (not served): asked to get the camera permission when it is missing. */
package com.baidu.ocr.ui.camera;

public interface PermissionCallback {

    boolean onRequestPermission();
}
