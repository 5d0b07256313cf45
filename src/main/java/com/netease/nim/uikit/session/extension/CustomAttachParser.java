/*
 * Turns attachment JSON of the form {"type":n,"data":{...}} into attachment objects, and builds
 * that same envelope through packData, which SnapChatAttachment.toJson uses when sending.
 */
package com.netease.nim.uikit.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 自定义消息附件解析器
 */
public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            // A missing type gives a null Integer whose unboxing throws; the catch turns that into
            // a null result.
            int type = object.getInteger(KEY_TYPE);
            JSONObject data = object.getJSONObject(KEY_DATA);
            switch (type) {
                default:
                    if (type == CustomAttachmentType.SnapChat) {
                        return  new SnapChatAttachment(data);
                    } else if(type == CustomAttachmentType.LINK){
                        // The link attachment is built without data; MsgViewHolderLink reads its
                        // fields from the message's raw attachment string.
                        return  new LinkAttachment();
                    } else {
                        attachment = new DefaultCustomAttachment();
                        break;
                    }
            }
            if (attachment != null) {
                attachment.fromJson(data);
            }
        } catch (Exception e) {

        }

        return attachment;
    }

    /**
     * Example: packData(2, {"url":"u"}) gives {"type":2,"data":{"url":"u"}}; a null data leaves
     * out the data key.
     */
    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }
}
