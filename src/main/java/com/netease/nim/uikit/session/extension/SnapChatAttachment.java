/*
 * File attachment for burn-after-reading messages. toJson writes its fields under the SnapChat
 * type through CustomAttachParser.packData, and the parser rebuilds it from the "data" object via
 * load.
 */
package com.netease.nim.uikit.session.extension;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

/**
 * 阅后即焚附件
 */
public class SnapChatAttachment extends FileAttachment {

    private final static String KEY_PATH = "path";
    private final static String KEY_MD5 = "md5";
    private final static String KEY_URL = "url";
    private final static String KEY_SIZE = "size";

    public SnapChatAttachment() {

    }

    public SnapChatAttachment(JSONObject json) {
        load(json);
    }

    @Override
    public String toJson(boolean send) {
        JSONObject data = new JSONObject();
        try {
            // The local path is written only when not sending; a sent message carries md5 (when
            // non-empty), url and size.
            if (!send) {
                if (!TextUtils.isEmpty(path)) {
                    data.put(KEY_PATH, path);
                }
            }
            if (!TextUtils.isEmpty(md5)) {
                data.put(KEY_MD5, md5);
            }
            data.put(KEY_URL, url);
            data.put(KEY_SIZE, size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CustomAttachParser.packData(CustomAttachmentType.SnapChat, data);
    }

    // 收包
    private void load(JSONObject jsonObject) {
        // Called with the parser's "data" object; when that object is absent this throws, and the
        // parser returns null.
        this.path = jsonObject.getString(KEY_PATH);
        this.md5 = jsonObject.getString(KEY_MD5);
        this.url = jsonObject.getString(KEY_URL);
        // An absent size reads as 0 rather than failing.
        this.size = jsonObject.containsKey(KEY_SIZE)?jsonObject.getLong(KEY_SIZE) : 0;
    }
}
