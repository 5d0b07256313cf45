/*
 * Stand-in for the NIM SDK (not served): the attachment of an audio/video call record. The
 * stand-in has no calls, so no message ever carries one; the type is there for instanceof checks.
 */
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public abstract class AVChatAttachment implements MsgAttachment {
}
