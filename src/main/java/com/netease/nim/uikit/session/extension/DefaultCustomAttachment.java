package com.netease.nim.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * A custom message of a type the app has no class for. The parser does not hand it the type, so
 * it is written back as type 0 with the data it came with.
 */
public class DefaultCustomAttachment extends CustomAttachment {
    private JSONObject data = new JSONObject();

    public DefaultCustomAttachment() {
        super(0);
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
