package com.netease.nim.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * A custom message's attachment: a type (CustomAttachmentType) and a "data" object, written as
 * {"type": n, "data": {...}} by CustomAttachParser.packData and read back by CustomAttachParser.
 */
public abstract class CustomAttachment implements MsgAttachment {
    protected final int type;

    protected CustomAttachment(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** A null data object reads as empty. */
    public void fromJson(JSONObject data) {
        parseData(data != null ? data : new JSONObject());
    }

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(type, packData());
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();
}
