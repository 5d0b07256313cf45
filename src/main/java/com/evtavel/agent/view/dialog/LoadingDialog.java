package com.evtavel.agent.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;

/**
 * One instance is shared app-wide through a static field. Later getLoadingDialog calls return it
 * and ignore their arguments until dissLoadingDialog clears it or the activity it was made for
 * finishes; a call after that gets a new one.
 */
public class LoadingDialog extends AlertDialog {

    private static LoadingDialog mLoadingDialog;
    private boolean cancelable;
    private Runnable mRunnable;

    protected LoadingDialog(Context context) {
        super(context);
    }

    protected LoadingDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * While the first caller's activity lives, its activity and cancelable flag win, even when a
     * later call comes from another activity.
     */
    public static LoadingDialog getLoadingDialog(BaseActivity context, boolean cancelable) {
        if (mLoadingDialog == null || ownerGone()) {
            mLoadingDialog = new LoadingDialog(context, cancelable);
        }
        return mLoadingDialog;
    }

    public static LoadingDialog getLoadingDialog(BaseActivity context, Runnable runnable) {
        if (mLoadingDialog == null || ownerGone()) {
            mLoadingDialog = new LoadingDialog(context, runnable);
        }
        return mLoadingDialog;
    }

    /**
     * Whether the activity the shared dialog was made for is finishing or destroyed.
     */
    private static boolean ownerGone() {
        return mLoadingDialog.getOwnerActivity().isFinishing() || mLoadingDialog.getOwnerActivity().isDestroyed();
    }

    /**
     * Clearing the field lets the next getLoadingDialog build a fresh instance. Does nothing when
     * no dialog exists.
     */
    public static void dissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
    }

    private LoadingDialog(Activity context, boolean cancelable) {
        super(context, R.style.comment_dialog);
        setOwnerActivity(context);
        this.cancelable = cancelable;
    }

    /**
     * The runnable variant is always cancelable, so a back press also closes it and triggers the
     * runnable.
     */
    private LoadingDialog(Activity context, Runnable runnable) {
        super(context, R.style.comment_dialog);
        setOwnerActivity(context);
        cancelable = true;
        mRunnable = runnable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(cancelable);
        View view = getLayoutInflater().inflate(R.layout.dialog_loading, null);
        setContentView(view);

        // The runnable runs on every dismissal, whether by back press, cancel or dismiss.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cancel();
                if (mRunnable != null) {
                    mRunnable.run();
                }
            }
        });
    }
}
