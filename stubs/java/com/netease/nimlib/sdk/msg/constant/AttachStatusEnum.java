/* Stand-in for the NIM SDK (not served): the transfer state of a message's attachment. */
package com.netease.nimlib.sdk.msg.constant;

public enum AttachStatusEnum {
    /** No attachment, or nothing to transfer. */
    def,
    transferring,
    transferred,
    fail
}
