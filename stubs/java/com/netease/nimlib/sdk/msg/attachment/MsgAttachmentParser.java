/* Stand-in for the NIM SDK (not served): turns a message's attachment string back into an attachment. */
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    MsgAttachment parse(String json);
}
