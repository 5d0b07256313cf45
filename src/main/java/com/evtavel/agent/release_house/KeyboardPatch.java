/*
 * Keeps an activity's content visible above the soft keyboard. It listens to global layouts on the
 * window's decor view and sets the content view's bottom padding to the screen height hidden below
 * the visible frame. enable switches the window to adjust-resize and attaches the listener;
 * disable switches it to adjust-pan and detaches it. Attaching and detaching happen only on KitKat
 * and later. disable must be called on the same instance so that the same listener is removed.
 */
package com.evtavel.agent.release_house;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

public class KeyboardPatch {

    private View decorView;

    private View contentView;

    private Activity activity;

    /**
     * contentViewOfActivity is the view whose padding is changed. Its left, top and right padding
     * are always overwritten with 0.
     */
    public KeyboardPatch(Activity activity, View contentViewOfActivity) {
        this.activity = activity;
        decorView = activity.getWindow().getDecorView();
        contentView = contentViewOfActivity;
    }

    public void enable() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    public void disable() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {

            //1、获取decorView在窗体的可视区域
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);

            //2、获取不可视区域高度
            //屏幕高度减去可视区域底部即为键盘的高度
            int unVisibleHeight = decorView.getContext().getResources().getDisplayMetrics().heightPixels - rect.bottom;

            if (unVisibleHeight != 0) {
                // setPadding is called only when the value differs, since each change starts
                // another layout pass that calls this method again.
                if (contentView.getPaddingBottom() != unVisibleHeight) {
                    contentView.setPadding(0, 0, 0, unVisibleHeight);
                }
            } else {
                if (contentView.getPaddingBottom() != 0) {
                    contentView.setPadding(0, 0, 0, 0);
                }
            }

        }
    };

}
