/* Stand-in for the NIM SDK (not served): whether a message was sent or received by the viewer. */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out,
    In
}
