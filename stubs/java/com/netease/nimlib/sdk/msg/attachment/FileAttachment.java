/* Stand-in for the NIM SDK (not served): an attachment that is a file, local and/or uploaded. */
package com.netease.nimlib.sdk.msg.attachment;

public abstract class FileAttachment implements MsgAttachment {
    /** The local file, if this device has it. */
    protected String path;
    protected String md5;
    /** Where the uploaded file is served. */
    protected String url;
    protected long size;

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }
}
