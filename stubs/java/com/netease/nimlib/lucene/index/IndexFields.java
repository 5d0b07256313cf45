/* Stand-in for the NIM SDK's index field names (not served). */
package com.netease.nimlib.lucene.index;

final class IndexFields {
    static final String TYPE = "type";
    static final String DATA_ID = "dataid";
    static final String SESSION_ID = "id";
    static final String TIME = "time";
    static final String CONTENT = "content";

    private IndexFields() {
    }
}
