package com.evtavel.agent.utlis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

/**
 * One toast shared by the app: a new message replaces the text of the toast still showing instead
 * of queueing behind it.
 */
public class ToastUtils {

    @SuppressLint("StaticFieldLeak")
    private static Toast toast;

    /**
     * The toast to show, with this text and duration; the caller calls show().
     */
    @SuppressLint("ShowToast")
    public static Toast makeText(Context context, String text, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), text, duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }
        return toast;
    }

    /**
     * Forgets the shared toast, so the next makeText builds a fresh one. A toast already showing
     * stays until its time is up.
     */
    public static void reset() {
        toast = null;
    }
}
