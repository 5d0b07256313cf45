/*
 * Stand-in for the NIM SDK (not served): a notice the server sends to one account outside any
 * chat. It reaches the app as the "com.netease.nim.EXTRA.BROADCAST_MSG" extra of the
 * "<package>.ACTION.RECEIVE_CUSTOM_NOTIFICATION" broadcast.
 */
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomNotification implements Serializable {
    private final String content;

    public CustomNotification(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
