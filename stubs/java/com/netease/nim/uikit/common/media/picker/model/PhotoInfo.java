/* Stand-in for the NIM UI kit (not served): one picked photo. */
package com.netease.nim.uikit.common.media.picker.model;

import java.io.Serializable;

public class PhotoInfo implements Serializable {
    private final String absolutePath;

    public PhotoInfo(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }
}
