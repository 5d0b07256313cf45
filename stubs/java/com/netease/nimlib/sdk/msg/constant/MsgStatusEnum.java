/* Stand-in for the NIM SDK (not served): the delivery state of a message. */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    sending,
    success,
    fail
}
