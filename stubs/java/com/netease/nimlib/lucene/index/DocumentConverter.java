/*
 * Stand-in for the NIM SDK's record/document converter (not served). Type, data id and session
 * id are indexed as exact terms, the session id also as sorted doc values (queryAll groups by
 * it), time as a numeric field with doc values (range queries, newest-first sort), and content
 * through the index analyzer. All five are stored so a hit converts back into a record.
 */
package com.netease.nimlib.lucene.index;

import com.netease.nimlib.search.model.NIMIndexRecord;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.LongField;
import org.apache.lucene.document.NumericDocValuesField;
import org.apache.lucene.document.SortedDocValuesField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.util.BytesRef;

final class DocumentConverter {

    private DocumentConverter() {
    }

    static Document toDocument(NIMIndexRecord record) {
        Document document = new Document();
        document.add(new StringField(IndexFields.TYPE, Long.toString(record.type), Field.Store.YES));
        document.add(new StringField(IndexFields.DATA_ID, Long.toString(record.dataId), Field.Store.YES));
        String sessionId = record.sessionId == null ? "" : record.sessionId;
        document.add(new StringField(IndexFields.SESSION_ID, sessionId, Field.Store.YES));
        document.add(new SortedDocValuesField(IndexFields.SESSION_ID, new BytesRef(sessionId)));
        document.add(new LongField(IndexFields.TIME, record.time, Field.Store.YES));
        document.add(new NumericDocValuesField(IndexFields.TIME, record.time));
        document.add(new TextField(IndexFields.CONTENT, record.content, Field.Store.YES));
        return document;
    }

    /** A hit of a plain query: doc keeps the ScoreDoc, the resume point for the next page. */
    static NIMIndexRecord toRecord(Document document, ScoreDoc scoreDoc) {
        NIMIndexRecord record = toRecord(document);
        record.doc = scoreDoc;
        return record;
    }

    /** A session's newest hit from queryAll: count is the number of matches in that session. */
    static NIMIndexRecord toRecord(Document document, int count) {
        NIMIndexRecord record = toRecord(document);
        record.count = count;
        return record;
    }

    private static NIMIndexRecord toRecord(Document document) {
        NIMIndexRecord record = new NIMIndexRecord();
        record.type = Long.parseLong(document.get(IndexFields.TYPE));
        record.dataId = Long.parseLong(document.get(IndexFields.DATA_ID));
        record.sessionId = document.get(IndexFields.SESSION_ID);
        record.time = document.getField(IndexFields.TIME).numericValue().longValue();
        record.content = document.get(IndexFields.CONTENT);
        return record;
    }
}
