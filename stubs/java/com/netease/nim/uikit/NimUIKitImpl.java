/* Stand-in for the NIM UI kit (not served): the listeners the app hands to the kit. */
package com.netease.nim.uikit;

import com.netease.nim.uikit.contact.ContactEventListener;
import com.netease.nim.uikit.session.SessionEventListener;

public class NimUIKitImpl {
    private static SessionEventListener sessionListener;
    /** Kept as set; the stand-in has no contact list screens that would call it. */
    private static ContactEventListener contactEventListener;

    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    /** Null until the app sets one. */
    public static SessionEventListener getSessionListener() {
        return sessionListener;
    }

    public static void setContactEventListener(ContactEventListener listener) {
        contactEventListener = listener;
    }
}
