/*
 * Shows a centered custom toast. Each call first cancels the toast kept in the static field. It
 * then builds a LinearLayout half of Consts.screenWidth wide, holding a 16sp TextView with
 * 10-pixel padding over the house_toastbg drawable, and shows a new Toast with that view. show and
 * showInt keep the default short duration, while showLong sets LENGTH_LONG; only show colors the
 * text white.
 */
package com.netease.nim.uikit.evtavel;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.R;

public class ToastUtil extends Consts {
    /**
     * The last toast shown; cancelling it first means rapid calls replace the message instead of
     * queueing behind it.
     */
    private static Toast toast;

    public static void show(String des) {

        if (toast != null) {
            toast.cancel();
        }
        LinearLayout linearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                Consts.screenWidth / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        TextView tv = new TextView(getContext());
        tv.setText(des);
        tv.setTextSize(16);
        tv.setTextColor(Color.WHITE);
        linearLayout.addView(tv);
        tv.setPadding(10, 10, 10, 10);
        linearLayout.setBackgroundResource(R.drawable.house_toastbg);

        toast = new Toast(getContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(linearLayout);
        toast.show();
    }

    public static void showInt(int des) {

        if (toast != null) {
            toast.cancel();
        }
        LinearLayout linearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                Consts.screenWidth / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        TextView tv = new TextView(getContext());
        // setText(int) reads des as a string resource id, so it must name a resource, not a number
        // to print.
        tv.setText(des);
        tv.setTextSize(16);
        linearLayout.addView(tv);
        tv.setPadding(10, 10, 10, 10);
        linearLayout.setBackgroundResource(R.drawable.house_toastbg);
        toast = new Toast(getContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(linearLayout);
        toast.show();
    }

    public static void showLong(String des) {

        if (toast != null) {
            toast.cancel();
        }
        LinearLayout linearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                Consts.screenWidth / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        TextView tv = new TextView(getContext());
        tv.setText(des);
        tv.setTextSize(16);
        linearLayout.addView(tv);
        tv.setPadding(10, 10, 10, 10);
        linearLayout.setBackgroundResource(R.drawable.house_toastbg);

        toast = new Toast(getContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(linearLayout);
        // Without this line the toast keeps the default short duration used by show and showInt.
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

}
