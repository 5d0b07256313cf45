/*
 * Turns the text of a Spinner's currently displayed item views grey.
 */
package com.evtavel.agent.release_house.view;

import android.graphics.Color;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

public class SpinnerColor {
    public static void setSpinnerColor(final Spinner spinner) {
        // Posted so it runs after the spinner has laid out its children. If it ran earlier,
        // getChildCount could be zero and nothing would be recoloured. Views the spinner creates
        // later keep their own colour.
        spinner.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < spinner.getChildCount(); i++) {
                    View view = spinner.getChildAt(i);
                    if (view instanceof TextView) {
                        ((TextView) view).setTextColor(Color.parseColor("#8d8d8d"));
                    }
                }
            }
        });
    }
}
