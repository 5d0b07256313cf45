/* Stand-in for the NIM UI kit (not served): how the photo picker hands back what was picked. */
package com.netease.nim.uikit.common.media.picker.model;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class PickerContract {
    private static final String EXTRA_PHOTO_LIST = "photo_list";

    /** The picker's answer: the photos, marked as picked from the local gallery ("from_local"). */
    public static Intent makeDataIntent(ArrayList<PhotoInfo> photos) {
        Intent intent = new Intent();
        intent.putExtra("from_local", true);
        intent.putExtra(EXTRA_PHOTO_LIST, photos);
        return intent;
    }

    /** The photos of a picker answer; null when it holds none. */
    @SuppressWarnings("unchecked")
    public static List<PhotoInfo> getPhotos(Intent intent) {
        return (List<PhotoInfo>) intent.getSerializableExtra(EXTRA_PHOTO_LIST);
    }
}
