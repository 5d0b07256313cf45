/* Stand-in for the NIM UI kit (not served): taps on contacts in the kit's contact lists. */
package com.netease.nim.uikit.contact;

import android.content.Context;

public interface ContactEventListener {
    void onItemClick(Context context, String account);

    void onItemLongClick(Context context, String account);

    void onAvatarClick(Context context, String account);
}
