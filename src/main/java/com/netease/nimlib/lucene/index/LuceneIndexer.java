/*
 * Wraps one on-disk Lucene index of message records. The constructor opens the directory, the
 * writer and a near-real-time searcher manager, and every later call shares that state. Adds,
 * syncs and deletes go through the tracking writer and are committed at once. Queries acquire a
 * searcher, build a type-filtered query from the keyword tokens, sort newest first by time, and
 * release the searcher in finally. A sync version per account and type is kept in
 * SharedPreferences beside the index, and closeIndex commits and then closes the writer, directory
 * and manager.
 */
package com.netease.nimlib.lucene.index;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.netease.nimlib.AccountHolder;
import com.netease.nimlib.log.NimLogger;
import com.netease.nimlib.search.tokenize.QueryTokenizer;
import com.netease.nimlib.search.model.NIMIndexRecord;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.analysis.util.CharArraySet;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.Term;
import org.apache.lucene.index.TrackingIndexWriter;
import org.apache.lucene.portmobile.file.Paths;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.NumericRangeQuery;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.PrefixQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ReferenceManager;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.SearcherFactory;
import org.apache.lucene.search.SearcherManager;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.search.grouping.GroupDocs;
import org.apache.lucene.search.grouping.GroupingSearch;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.IOUtils;

public final class LuceneIndexer {

    private final String logTag = "LuceneIndex";

    private final Context context;

    /**
     * Key under which the sync version is stored in each per-account, per-type preference file.
     */
    private final String versionKey = "VERSION";

    private final String indexPath;

    /**
     * indexWriter, searcherManager, directory and trackingWriter are set only by openIndex and
     * stay null when it fails before reaching them.
     */
    private IndexWriter indexWriter;

    private ReferenceManager<IndexSearcher> searcherManager;

    private Directory directory;

    private final boolean debugEnabled = false;

    /**
     * Fallback result size for querySession, querySessionPage and querySessionNextPage when the
     * caller passes zero or less.
     */
    private final int defaultPageSize = 10000;

    /**
     * Fallback maximum number of session groups for queryAll.
     */
    private final int defaultLimit = 1000;

    private final boolean trackingEnabled = false;

    /**
     * Wraps indexWriter; every add and delete in this class goes through it.
     */
    private TrackingIndexWriter trackingWriter;

    public LuceneIndexer(Context context, String indexPath) {
        this.context = context;
        this.indexPath = indexPath;
        openIndex();
    }

    /**
     * True on Android API level 14 or newer.
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= 14;
    }

    /**
     * Pending changes are committed before closing. Every close runs even when one before it
     * failed, and a failure is logged.
     */
    public void closeIndex() {
        try {
            try {
                indexWriter.commit();
            } finally {
                // The writer is closed before the directory it writes to, and the manager's
                // searchers last.
                IOUtils.close(indexWriter, directory, searcherManager);
            }
            NimLogger.info(logTag, "close lucene index success");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            NimLogger.error(logTag, "close lucene index error, e=" + throwable.getMessage(), throwable);
        }
    }

    private void openIndex() {
        try {
            directory = FSDirectory.open(Paths.get(indexPath));
            IndexWriterConfig config = new IndexWriterConfig(createAnalyzer());
            // Documents are tokenized by this analyzer when added; buildQuery builds its terms by
            // hand, so they match only when equal to the tokens this analyzer produced.
            indexWriter = new IndexWriter(directory, config);
            // 更新索引时，尽实时获取搜索结果
            this.trackingWriter = new TrackingIndexWriter(this.indexWriter);
            // Opening the manager from the writer lets searchers see added and deleted documents
            // before a commit; true applies pending deletes on each reopen.
            searcherManager = new SearcherManager(indexWriter, true, new SearcherFactory());
            NimLogger.info(logTag, "open lucene index success, path=" + indexPath);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            NimLogger.error(logTag, "open lucene index error, e=" + throwable.getMessage(), throwable);
        }
    }

    /**
     * Returns false when the commit failed; the failure is logged.
     */
    private boolean commit() {
        try {
            indexWriter.commit();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            NimLogger.error(logTag, "IndexWriter commit IOException, e=" + e.getMessage(), e);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            NimLogger.error(logTag, "IndexWriter commit error, e=" + throwable.getMessage(), throwable);
        }
        return false;
    }

    public IndexSearcher getSearcher() {
        IndexSearcher searcher = null;
        try {
            // maybeRefresh reopens the searcher if the writer changed since the last refresh, so
            // recent adds and deletes show up. Every searcher acquired here must be handed back
            // with searcherManager.release, which each query does in its finally block.
            searcherManager.maybeRefresh();
            searcher = searcherManager.acquire();
        } catch (Throwable throwable) {
            NimLogger.error(logTag, "getSearcher error, e=" + throwable.getMessage(), throwable);
        }
        if (searcher == null) {
            NimLogger.warn(logTag, "getSearcher return null");
        }
        return searcher;
    }

    /**
     * Returns 0 until a version has been stored for this account and type.
     */
    public final long getVersion(long type) {
        return getPrefLong(type, versionKey, 0L);
    }

    public final void setVersion(long type, long value) {
        putPrefLong(type, versionKey, value);
    }

    private long getPrefLong(long type, String key, long defaultValue) {
        return getPrefs(type).getLong(key, defaultValue);
    }

    private void putPrefLong(long type, String key, long value) {
        SharedPreferences.Editor editor = getPrefs(type).edit();
        editor.putLong(key, value);
        // apply writes to disk in the background, but getVersion sees the new value at once.
        editor.apply();
    }

    private SharedPreferences getPrefs(long type) {
        // With no current account the literal "null" is used, giving LUCENE_NULL_65536 for type
        // 65536; account "abc" gives LUCENE_ABC_65536, so each account keeps its own versions.
        String accountId = AccountHolder.getAccount() != null ? AccountHolder.getAccount() : "null";
        String prefsName = "LUCENE_" + accountId.toUpperCase() + "_" + type;
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Stores endSeqId as the version of type 65536 only if adding and committing both succeed; a
     * null or empty list returns true and leaves the version unchanged.
     */
    public boolean syncIndex(long endSeqId, List<NIMIndexRecord> records) {
        if (records == null || records.isEmpty()) {
            return true;
        }
        boolean success = addRecords(records);
        if (success) {
            setVersion(65536L, endSeqId);
        } else {
            NimLogger.warn(logTag, "sync to seqId " + endSeqId + " failed");
        }
        return success;
    }

    public final boolean addRecords(Collection<NIMIndexRecord> records) {
        if (records == null || records.isEmpty()) {
            return true;
        }
        // If one document fails, the loop stops, but documents already added are still committed
        // in finally; the result is then false even though part of the batch is in the index.
        boolean success = true;
        try {
            for (NIMIndexRecord r : records) {
                // Null records and records with empty content are skipped and do not count as a
                // failure.
                if (isIndexable(r)) {
                    trackingWriter.addDocument(DocumentConverter.toDocument(r));
                }
            }
        } catch (Throwable throwable) {
            success = false;
            NimLogger.error(logTag, "insert index error, e=" + throwable.getMessage(), throwable);
        } finally {
            if (!commit()) {
                success = false;
            }
        }
        return success;
    }

    private boolean isIndexable(NIMIndexRecord record) {
        if (record == null) {
            return false;
        }
        // 不记录content为空的索引
        return !TextUtils.isEmpty(record.content);
    }

    /**
     * Deletes documents whose data id and type both match, comparing the decimal strings of the
     * two numbers. The result reflects only the delete call, since the commit result in finally is
     * not checked.
     */
    public final boolean deleteByTypeAndDataId(long type, long dataId) {
        boolean success = false;
        try {
            Query query1 = new TermQuery(new Term(IndexFields.DATA_ID, Long.valueOf(dataId).toString()));
            Query query2 = new TermQuery(new Term(IndexFields.TYPE, Long.valueOf(type).toString()));
            BooleanQuery.Builder builder = new BooleanQuery.Builder();
            builder.add(query1, BooleanClause.Occur.MUST);
            builder.add(query2, BooleanClause.Occur.MUST);
            trackingWriter.deleteDocuments(builder.build());
            success = true;
        } catch (Throwable throwable) {
            NimLogger.error(logTag, "delete (type,dataid) error, e=" + throwable.getMessage(), throwable);
        } finally {
            commit();
        }
        if (success) {
            NimLogger.debug(logTag, "delete (type,dataid) success");
        }
        return success;
    }

    /**
     * Removes every document of the given type in session id; finding no match still counts as
     * success.
     */
    public final boolean deleteByTypeAndId(long type, String id) {
        boolean success = false;
        try {
            Query query1 = new TermQuery(new Term(IndexFields.SESSION_ID, id));
            Query query2 = new TermQuery(new Term(IndexFields.TYPE, Long.valueOf(type).toString()));
            BooleanQuery.Builder builder = new BooleanQuery.Builder();
            builder.add(query1, BooleanClause.Occur.MUST);
            builder.add(query2, BooleanClause.Occur.MUST);
            trackingWriter.deleteDocuments(builder.build());
            success = true;
        } catch (Throwable throwable) {
            NimLogger.error(logTag, "delete (type,id) error, e=" + throwable.getMessage(), throwable);
        } finally {
            commit();
        }
        if (success) {
            NimLogger.debug(logTag, "delete (type,id) success");
        }
        return success;
    }

    /**
     * Narrows deleteByTypeAndId to documents whose TIME lies strictly between the two bounds.
     */
    public final boolean deleteByIdAndTimeRange(long type, String id, long startTime, long endTime) {
        boolean success = false;
        try {
            Query query1 = new TermQuery(new Term(IndexFields.SESSION_ID, id));
            Query query2 = new TermQuery(new Term(IndexFields.TYPE, Long.valueOf(type).toString()));
            // Both bounds are exclusive: with startTime 100 and endTime 200 only times 101 to 199
            // are deleted.
            Query query3 = NumericRangeQuery.newLongRange(IndexFields.TIME, startTime, endTime, false, false);
            BooleanQuery.Builder builder = new BooleanQuery.Builder();
            builder.add(query1, BooleanClause.Occur.MUST);
            builder.add(query2, BooleanClause.Occur.MUST);
            builder.add(query3, BooleanClause.Occur.MUST);
            trackingWriter.deleteDocuments(builder.build());
            success = true;
        } catch (Throwable throwable) {
            NimLogger.error(logTag, "delete (type,id) error, e=" + throwable.getMessage(), throwable);
        } finally {
            commit();
        }
        if (success) {
            NimLogger.debug(logTag, "delete (type,id) success");
        }
        return success;
    }

    public final boolean deleteByType(long type) {
        boolean success = false;
        try {
            trackingWriter.deleteDocuments(new Term(IndexFields.TYPE, Long.valueOf(type).toString()));
            // Only type 65536 has its version reset, so getVersion(65536) reports 0 afterwards.
            if (65536L == type) {
                setVersion(65536L, 0);
            }
            success = true;
        } catch (Throwable throwable) {
            NimLogger.error(logTag, "delete (type) error, e=" + throwable.getMessage(), throwable);
        } finally {
            commit();
        }
        if (success) {
            NimLogger.debug(logTag, "delete (type) success");
        }
        return success;
    }

    public final boolean deleteAll() {
        boolean success = false;
        try {
            trackingWriter.deleteAll();
            // Resets the version of type 65536 only; versions stored for other types keep their
            // values.
            setVersion(65536L, 0);
            success = true;
        } catch (Throwable throwable) {
            NimLogger.error(logTag, "delete all error, e=" + throwable.getMessage(), throwable);
        } finally {
            commit();
        }
        if (success) {
            NimLogger.debug(logTag, "delete all success");
        }
        return success;
    }

    /**
     * Returns at most one record per session: its newest matching document, carrying the number of
     * matches in that session. Sessions are ordered by the time of their newest match.
     */
    public synchronized List<NIMIndexRecord> queryAll(long type, String query, int maxReturn) {
        if (maxReturn <= 0) {
            // maxReturn caps the number of session groups, not the number of documents.
            maxReturn = defaultLimit;
        }

        List<NIMIndexRecord> records = new ArrayList<>();
        Sort sort = buildSort();
        // 创建groupingSearch对象
        GroupingSearch groupingSearch = new GroupingSearch(IndexFields.SESSION_ID);
        groupingSearch.setGroupSort(sort); // 设置组间排序
        groupingSearch.setSortWithinGroup(sort); // 设置组内排序
        groupingSearch.setGroupDocsLimit(1); // 每组返回的文档数量
        groupingSearch.setFillSortFields(true); // 填补排序字段
        // Caches up to 16 MB of hits between the grouping collector's passes; the flag also caches
        // scores.
        groupingSearch.setCachingInMB(16.0, true); // 启用缓存
        groupingSearch.setIncludeScores(false); // 不返回文档评分
        groupingSearch.setIncludeMaxScore(false); // 不返回最大评分
        // Acquired after the grouping setup, so the early return below needs no release.
        IndexSearcher searcher = getSearcher();
        if (searcher == null) {
            return records;
        }
        try {
            NimLogger.info(logTag, "queryAll keyword=" + query);
            Query q = buildQuery(type, query, null);
            // Offset 0 and maxReturn select the first maxReturn groups in group-sort order.
            for (GroupDocs groupDocs : groupingSearch.search(searcher, q, 0, maxReturn).groups) {
                // 获取组内的文档
                ScoreDoc[] scoreDocs = groupDocs.scoreDocs;
                // 遍历组内的文档，并将其转换为NIMIndexRecord对象，然后添加到records列表中
                for (ScoreDoc scoreDoc : scoreDocs) {
                    // 获取文档ID并检索完整的文档对象
                    int docId = scoreDoc.doc;
                    // groupDocsLimit is 1, so each group yields one document; groupDocs.totalHits
                    // carries the session's full match count into the record.
                    records.add(DocumentConverter.toRecord(searcher.doc(docId), groupDocs.totalHits));
                }
            }
        } catch (ParseException e) {
            NimLogger.error(logTag, "queryAll parse error, keyword=" + query + ", e=" + e.getMessage(), e);
        } catch (IOException e) {
            NimLogger.error(logTag, "queryAll error, keyword=" + query + ", e=" + e.getMessage(), e);
        } finally {
            try {
                // Runs after a failed search too, so the acquired searcher goes back to the
                // manager.
                searcherManager.release(searcher);
            } catch (IOException e) {
                NimLogger.error(logTag, "searchManager release error, e=" + e.getMessage(), e);
            }
        }
        return records;
    }

    /**
     * Returns up to limit matches of one session, newest first. Returns null when no searcher is
     * available or the search fails, and an empty list when nothing matches.
     */
    public synchronized List<NIMIndexRecord> querySession(long type, String query, String sessionId,
                                                          int limit) {
        if (limit <= 0) {
            limit = defaultPageSize;
        }
        List<NIMIndexRecord> records = null;
        IndexSearcher searcher = getSearcher();
        if (searcher == null) {
            return records;
        }
        try {
            NimLogger.info(logTag, "querySession keyword=" + query);
            Query q = buildQuery(type, query, sessionId);
            // 创建排序对象TopDocs
            TopDocs docs = searcher.search(q, limit, buildSort(), false, false);
            // The capacity is the full match count, which can be larger than the number of docs
            // returned.
            records = new ArrayList<>(docs.totalHits);
            for (ScoreDoc scoreDoc : docs.scoreDocs) {
                NIMIndexRecord record = DocumentConverter.toRecord(searcher.doc(scoreDoc.doc), scoreDoc);
                records.add(record);
            }
        } catch (ParseException pe) {
            NimLogger.error(logTag, "querySession parse error", pe);
        } catch (IOException e) {
            NimLogger.error(logTag, "querySession error", e);
        } finally {
            try {
                searcherManager.release(searcher);
            } catch (IOException e) {
                NimLogger.error(logTag, "searchManager release error, e=" + e.getMessage(), e);
            }
        }
        return records;
    }

    /**
     * Page numbers start at 1; a non-positive pageIndex is treated as the first page.
     */
    public synchronized List<NIMIndexRecord> querySessionPage(long type, String query,
                                                              String sessionId, int pageIndex, int pageSize) {
        if (pageIndex <= 0) {
            pageIndex = 1;
        }
        if (pageSize <= 0) {
            pageSize = defaultPageSize;
        }
        List<NIMIndexRecord> records = null;
        Sort sort = buildSort();
        IndexSearcher searcher = getSearcher();
        if (searcher == null) {
            return records;
        }
        try {
            NimLogger.info(logTag, "querySessionPage keyword=" + query + ", pageIndex=" + pageIndex + ", pageSize=" + pageSize);
            BooleanQuery q = buildQuery(type, query, sessionId);
            // Finds the last hit of the page before pageIndex so that searchAfter can continue
            // from it; null starts at the top.
            ScoreDoc doc = getPageAnchorDoc(pageIndex, pageSize, q, sort, searcher);
            // The anchor comes from a search with the same sort, so it carries the time value that
            // searchAfter compares against.
            TopDocs docs = searcher.searchAfter(doc, q, pageSize, sort, false, false);
            records = toRecords(docs, searcher);
        } catch (ParseException pe) {
            NimLogger.error(logTag, "querySessionPage parse error", pe);
        } catch (IOException e) {
            NimLogger.error(logTag, "querySessionPage error", e);
        } finally {
            try {
                searcherManager.release(searcher);
            } catch (IOException e) {
                NimLogger.error(logTag, "searchManager release error, e=" + e.getMessage(), e);
            }
        }
        return records;
    }

    /**
     * Cursor paging: the last record of the page just shown holds in its doc field a ScoreDoc from
     * an earlier sorted search, which marks where to resume. A null record or doc returns the
     * first maxResults hits.
     */
    public synchronized List<NIMIndexRecord> querySessionNextPage(long type, String query,
                                                                  String sessionId, NIMIndexRecord currentPageLastRecord, int maxResults) {
        if (maxResults <= 0) {
            maxResults = defaultPageSize;
        }
        List<NIMIndexRecord> records = null;
        Sort sort = buildSort();
        ScoreDoc scoreDoc = null;
        if (currentPageLastRecord != null && currentPageLastRecord.doc != null) {
            scoreDoc = (ScoreDoc) currentPageLastRecord.doc;
        }
        IndexSearcher searcher = getSearcher();
        if (searcher == null) {
            return records;
        }
        try {
            NimLogger.info(logTag, "querySessionNextPage keyword=" + query);
            Query q = buildQuery(type, query, sessionId);
            TopDocs topDocs = searcher.searchAfter(scoreDoc, q, maxResults, sort, false, false);
            records = toRecords(topDocs, searcher);
        } catch (ParseException pe) {
            pe.printStackTrace();
            NimLogger.error(logTag, "querySessionNextPage parse error", pe);
        } catch (IOException e) {
            e.printStackTrace();
            NimLogger.error(logTag, "querySessionNextPage error", e);
        } finally {
            try {
                searcherManager.release(searcher);
            } catch (IOException e) {
                NimLogger.error(logTag, "searchManager release error, e=" + e.getMessage(), e);
            }
        }
        return records;
    }

    /**
     * Counts every document of the type and session that matches the keywords; returns 0 when no
     * searcher is available or the search fails.
     */
    public synchronized int querySessionMatchCount(long type, String query, String sessionId) {
        int count = 0;
        IndexSearcher searcher = getSearcher();
        if (searcher == null) {
            return count;
        }
        try {
            Query q = buildQuery(type, query, sessionId);
            // Only totalHits is used; the returned hits are not read.
            TopDocs topDocs = searcher.search(q, Integer.MAX_VALUE);
            count = topDocs.totalHits;
            Log.i(logTag, "total match count=" + topDocs.totalHits);
        } catch (ParseException pe) {
            pe.printStackTrace();
            NimLogger.error(logTag, "querySessionMatchCount parse error", pe);
        } catch (IOException e) {
            NimLogger.error(logTag, "querySessionMatchCount error", e);
        } finally {
            try {
                searcherManager.release(searcher);
            } catch (IOException e) {
                NimLogger.error(logTag, "searchManager release error, e=" + e.getMessage(), e);
            }
        }
        return count;
    }

    /**
     * Ceiling division of the match count by pageSize: 45 matches with pageSize 20 give 2 full
     * pages and a remainder of 5, so 3. A non-positive pageSize becomes Integer.MAX_VALUE, giving
     * 1 page when anything matches and 0 when nothing does.
     */
    public synchronized int querySessionPageCount(long type, String query, String sessionId, int pageSize) {
        if (pageSize <= 0) {
            pageSize = Integer.MAX_VALUE;
        }
        int totalCount = querySessionMatchCount(type, query, sessionId);
        return totalCount % pageSize == 0 ? totalCount / pageSize : (totalCount / pageSize + 1);
    }

    /**
     * Returns the hit that ends page target - 1 under the same query and sort, or null for the
     * first page.
     */
    private ScoreDoc getPageAnchorDoc(int target, int pageSize, BooleanQuery query,
                                      Sort sort, IndexSearcher searcher) throws IOException {
        // 第一页
        if (target == 1) {
            return null;
        }
        // Example: target 3 and pageSize 20 give n = 40, so the top 40 hits are fetched and the
        // 40th becomes the anchor.
        int n = (target - 1) * pageSize;
        TopDocs lastDocs = searcher.search(query, n, sort, false, false);
        // With fewer hits than n, for example 25, the last available hit becomes the anchor;
        // searchAfter finds nothing beyond it, so a page past the end comes back empty.
        int lastPageSize = (n > lastDocs.totalHits ? lastDocs.totalHits : n);
        // 没有任何匹配时，没有上一页的末尾文档
        if (lastPageSize <= 0) {
            return null;
        }
        ScoreDoc previousPageLastDoc = lastDocs.scoreDocs[lastPageSize - 1];
        return previousPageLastDoc;
    }

    /**
     * Every clause is required: session and type are FILTER clauses, which restrict without
     * scoring, plus one MUST clause per keyword token. If the tokenizer yields no tokens, only the
     * filters remain and every document of that type and session matches. queryWords is trimmed,
     * so it must not be null.
     */
    private BooleanQuery buildQuery(long type, String queryWords, String sessionId) throws ParseException {
        queryWords = queryWords.trim();
        BooleanQuery.Builder builder = new BooleanQuery.Builder();
        if (sessionId != null) {
            Query sessionQuery = new TermQuery(new Term(IndexFields.SESSION_ID, sessionId));
            builder.add(sessionQuery, BooleanClause.Occur.FILTER);
        }
        Query query = new TermQuery(new Term(IndexFields.TYPE, Long.valueOf(type).toString()));
        builder.add(query, BooleanClause.Occur.FILTER);
        List<Pair<String, Boolean>> tokens = QueryTokenizer.getInstance().tokenize(queryWords);
        for (Pair<String, Boolean> pair : tokens) {
            // Tokens flagged as Chinese become exact phrase matches; all others become prefix
            // matches on content, so "hel" finds "hello". The prefix term is not analyzed, so it
            // matches only a word's indexed form.
            boolean isChineseStr = pair.second;
            String keyword = pair.first;
            if (isChineseStr) {
                PhraseQuery phraseMultiTerm = buildPhraseQuery(keyword);
                builder.add(phraseMultiTerm, BooleanClause.Occur.MUST);
            } else {
                // 构建前缀查询
                query = new PrefixQuery(new Term(IndexFields.CONTENT, keyword));
                builder.add(query, BooleanClause.Occur.MUST);
            }
        }

        return builder.build();
    }

    private Sort buildSort() {
        // Newest first: sorts on the long TIME field with reverse set to true.
        Sort sort = new Sort(new SortField(IndexFields.TIME, SortField.Type.LONG, true));
        return sort;
    }

    /**
     * Unlike querySession, sizes the list by the hits actually returned.
     */
    private List<NIMIndexRecord> toRecords(TopDocs docs, IndexSearcher searcher) throws IOException {
        if (docs == null) {
            return null;
        }
        List<NIMIndexRecord> records = new ArrayList<>(docs.scoreDocs.length);
        for (ScoreDoc scoreDoc : docs.scoreDocs) {
            NIMIndexRecord record = DocumentConverter.toRecord(searcher.doc(scoreDoc.doc), scoreDoc);
            records.add(record);
        }
        return records;
    }

    /**
     * Splits the keyword into one term per char and requires the terms at consecutive positions in
     * order (slop 0). A two-char keyword therefore matches only where both single-char indexed
     * tokens are adjacent.
     */
    private PhraseQuery buildPhraseQuery(String keyword) {
        PhraseQuery.Builder phraseBuilder = new PhraseQuery.Builder();
        phraseBuilder.setSlop(0);
        for (int i = 0; i < keyword.length(); i++) {
            Term term = new Term(IndexFields.CONTENT, keyword.charAt(i) + "");
            phraseBuilder.add(term);
        }
        PhraseQuery phrase = phraseBuilder.build();
        return phrase;
    }

    private Analyzer createAnalyzer() {
        // An empty stop-word set keeps every word in the index, so no word is dropped as a stop
        // word.
        Analyzer analyzer = new StandardAnalyzer(CharArraySet.EMPTY_SET);
        return analyzer;
    }
}
