/*
 * Stand-in for the NIM SDK's search index record (not served): one indexed message. A record
 * read back from a query also carries its ScoreDoc in doc (the resume point for the next page)
 * or, from LuceneIndexer.queryAll, the number of matches in its session in count.
 */
package com.netease.nimlib.search.model;

public class NIMIndexRecord {
    public long type;
    public long dataId;
    public String sessionId;
    public long time;
    public String content;
    public int count;
    public Object doc;
}
