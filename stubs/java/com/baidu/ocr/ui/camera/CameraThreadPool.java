/* Stand-in for the Baidu OCR UI (not served): runs picture work off the main thread. */
package com.baidu.ocr.ui.camera;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CameraThreadPool {

    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "camera-pool");
        t.setDaemon(true);
        return t;
    });

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }
}
