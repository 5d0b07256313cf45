package com.netease.nim.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * A shared listing (type LINK). MsgViewHolderLink reads name, address, price and img from the
 * message's attachment string; this object only marks the type, so the parser makes it empty.
 */
public class LinkAttachment extends CustomAttachment {
    private JSONObject data = new JSONObject();

    public LinkAttachment() {
        super(CustomAttachmentType.LINK);
    }

    @Override
    protected void parseData(JSONObject data) {
        this.data = data;
    }

    @Override
    protected JSONObject packData() {
        return data;
    }
}
