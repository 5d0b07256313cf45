/* Stand-in for the NIM SDK (not served): which side of the anchor a history query reads. */
package com.netease.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
    /** Messages before the anchor. */
    QUERY_OLD,
    /** Messages after the anchor. */
    QUERY_NEW
}
