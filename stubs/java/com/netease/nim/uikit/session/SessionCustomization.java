/* Stand-in for the NIM UI kit (not served): what the app adds to a chat screen. */
package com.netease.nim.uikit.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

public class SessionCustomization {
    /** The chat screen's background colour; 0 keeps the default. */
    public int backgroundColor;
    /** Shown in a row at the top of the chat screen. */
    public ArrayList<OptionsButton> buttons;
    /** Sent as the "subgroup" remote extension of each one-to-one message. */
    public String subgroup;

    /** The chat screen hands on every activity result it gets. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public abstract static class OptionsButton {
        public String text;

        /** account is the chat's session id: the other account, or the team id. */
        public abstract void onClick(Context context, View view, String account);
    }
}
