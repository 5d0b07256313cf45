/*
 * Integer codes stored in the "type" field of custom attachment JSON; CustomAttachParser matches
 * SnapChat and LINK.
 */
package com.netease.nim.uikit.session.extension;

public interface CustomAttachmentType {
    /**
     * 自己定义的消息类型
     */

    //猜拳消息
    public static final int Guess = 1;
    //阅后即焚消息
    public static final int SnapChat = 2;
    //贴图消息
    public static final int Sticker = 3;
    //实时命令
    public static final int RTS = 4;
    public static final int LINK = 10;

}
