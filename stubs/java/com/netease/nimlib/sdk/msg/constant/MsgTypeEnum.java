/* Stand-in for the NIM SDK (not served): the kind of a message. */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    /** An empty message, used only as a query anchor. */
    undef,
    text,
    /** Content in an attachment that the registered MsgAttachmentParser reads. */
    custom
}
