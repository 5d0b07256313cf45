/*
 * Reports download progress as a percentage, the finished file, or an error code such as
 * ERROR_SDCARD or ERROR_NET.
 */
package com.evtavel.agent.net.base;

import java.io.File;

public interface OKDownLoadCallback {
    int ERROR_SDCARD = 1;
    int ERROR_NET = 2;

    void onProgress(int percent);

    /**
     * 成功回调
     */
    void onComplete(File file);

    /**
     * 失败回调
     */
    void onError(int mCode);
}
