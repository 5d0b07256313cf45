/* Stand-in for the NIM SDK (not served): the content of a custom message. */
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    /**
     * The text stored and sent as the message's attachment string; send is true for the copy
     * that leaves the device.
     */
    String toJson(boolean send);
}
