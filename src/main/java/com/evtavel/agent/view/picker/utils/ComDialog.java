package com.evtavel.agent.view.picker.utils;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

/**
 * Bottom-sheet helpers for the small list choosers of the publishing screens.
 */
public class ComDialog {

    /**
     * Wraps the view in a bottom sheet; it is shown with {@link #show}.
     */
    public static BottomSheetDialog make(Context context, View contentView) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public static void show(BottomSheetDialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dimss(BottomSheetDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
