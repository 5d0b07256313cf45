/* Stand-in for the NIM UI kit (not served): opens the photo picker for a fragment. */
package com.netease.nim.uikit.common.media.picker;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.netease.nim.uikit.common.media.picker.activity.PickImageActivity;

public class PickImageHelper {

    public static class PickImageOption {
        /** The picker's title (a string resource; 0 for none). */
        public int titleResId;
        /** Kept as set; the stand-in picker does not crop. */
        public boolean crop;
        public boolean multiSelect = true;
        public int multiSelectMaxCount = 9;
    }

    /**
     * The answer reaches the fragment's onActivityResult with requestCode: RESULT_OK and either
     * "from_local" with the photos (PickerContract.getPhotos) or, for a single pick, "file_path".
     */
    public static void pickImages(Context context, Fragment fragment, int requestCode, PickImageOption option) {
        Intent intent = new Intent(context, PickImageActivity.class);
        intent.putExtra(PickImageActivity.EXTRA_TITLE,
                option.titleResId != 0 ? context.getString(option.titleResId) : null);
        intent.putExtra(PickImageActivity.EXTRA_MULTI_SELECT, option.multiSelect);
        intent.putExtra(PickImageActivity.EXTRA_MAX_COUNT, option.multiSelectMaxCount);
        fragment.startActivityForResult(intent, requestCode);
    }
}
