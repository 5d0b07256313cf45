/*
 * Event carrying a count parsed from a string.
 */
package com.evtavel.agent.listencer.rxevent;

import android.text.TextUtils;

public class CommunityVistorCountEvent {
    public int count;

    public CommunityVistorCountEvent() {

    }

    public CommunityVistorCountEvent(String count) {
        // Null or empty text leaves count at 0, and "12" gives 12. Text that is not a number
        // throws NumberFormatException.
        if (!TextUtils.isEmpty(count))
            this.count = Integer.valueOf(count);
    }


}
