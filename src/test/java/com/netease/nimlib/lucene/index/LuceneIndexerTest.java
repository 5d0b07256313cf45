package com.netease.nimlib.lucene.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.nimlib.search.model.NIMIndexRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The message index: records go in, every query gets them back newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LuceneIndexerTest {
    private static final long MSG = 65536L;
    private static final long OTHER = 2L;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File folder;
    private LuceneIndexer indexer;

    @Before
    public void setUp() throws Exception {
        folder = tmp.newFolder("index");
        indexer = new LuceneIndexer(RuntimeEnvironment.getApplication(), folder.getPath());
        assertTrue(indexer.syncIndex(100, Arrays.asList(
                record(MSG, 1, "alice", 1000, "你好, house tour tomorrow"),
                record(MSG, 2, "alice", 3000, "Apartment price 你好吗"),
                record(MSG, 3, "bob", 2000, "你好 bob here"),
                record(MSG, 4, "bob", 4000, "See the HOUSE"),
                record(OTHER, 5, "alice", 5000, "house"),
                record(MSG, 6, "bob", 6000, ""))));
    }

    @After
    public void tearDown() {
        indexer.closeIndex();
    }

    @Test
    public void queriesReturnNewestFirst() {
        assertEquals(100, indexer.getVersion(MSG));
        assertEquals(Arrays.asList(2L, 1L), ids(indexer.querySession(MSG, "", "alice", 0)));
        assertEquals(Arrays.asList(4L, 1L), ids(indexer.querySession(MSG, "hou", null, 0)));
        assertEquals(Arrays.asList(2L, 3L, 1L), ids(indexer.querySession(MSG, "你好", null, 0)));
        assertEquals(Arrays.asList(5L), ids(indexer.querySession(OTHER, "house", "alice", 0)));
        assertEquals(0, indexer.querySession(MSG, "zebra", null, 0).size());
        assertEquals(0, indexer.querySession(MSG, "好你", null, 0).size());

        // One record per session, its newest match, carrying the session's match count.
        List<NIMIndexRecord> all = indexer.queryAll(MSG, "你好", 0);
        assertEquals(Arrays.asList(2L, 3L), ids(all));
        assertEquals(2, all.get(0).count);
        assertEquals(1, all.get(1).count);
        assertEquals(0, indexer.queryAll(MSG, "zebra", 0).size());
    }

    @Test
    public void pagesAndCounts() {
        List<NIMIndexRecord> first = indexer.querySessionPage(MSG, "", null, 1, 3);
        assertEquals(Arrays.asList(4L, 2L, 3L), ids(first));
        assertEquals(Arrays.asList(1L), ids(indexer.querySessionPage(MSG, "", null, 2, 3)));
        assertEquals(0, indexer.querySessionPage(MSG, "", null, 3, 3).size());
        assertEquals(Arrays.asList(1L), ids(indexer.querySessionNextPage(MSG, "", null, first.get(2), 3)));
        assertEquals(4, indexer.querySessionMatchCount(MSG, "", null));
        assertEquals(2, indexer.querySessionMatchCount(MSG, "house", null));
        assertEquals(2, indexer.querySessionPageCount(MSG, "", null, 3));
        assertEquals(0, indexer.querySessionPageCount(MSG, "zebra", null, 3));
        assertTrue(FileSizeCalculator.getDirectorySize(folder) > 0);
    }

    @Test
    public void deletes() {
        assertTrue(indexer.deleteByTypeAndDataId(MSG, 4));
        assertEquals(Arrays.asList(1L), ids(indexer.querySession(MSG, "house", null, 0)));
        // Both ends of the time range are kept.
        assertTrue(indexer.deleteByIdAndTimeRange(MSG, "alice", 1000, 3000));
        assertEquals(Arrays.asList(2L, 1L), ids(indexer.querySession(MSG, "", "alice", 0)));
        assertTrue(indexer.deleteByIdAndTimeRange(MSG, "alice", 999, 3001));
        assertEquals(0, indexer.querySession(MSG, "", "alice", 0).size());
        assertTrue(indexer.deleteByTypeAndId(MSG, "bob"));
        assertEquals(0, indexer.querySessionMatchCount(MSG, "", null));
        assertTrue(indexer.deleteByType(MSG));
        assertEquals(0, indexer.getVersion(MSG));
        assertEquals(1, indexer.querySessionMatchCount(OTHER, "", null));
        assertTrue(indexer.deleteAll());
        assertEquals(0, indexer.querySessionMatchCount(OTHER, "", null));
    }

    private static NIMIndexRecord record(long type, long dataId, String sessionId, long time, String content) {
        NIMIndexRecord r = new NIMIndexRecord();
        r.type = type;
        r.dataId = dataId;
        r.sessionId = sessionId;
        r.time = time;
        r.content = content;
        return r;
    }

    private static List<Long> ids(List<NIMIndexRecord> records) {
        List<Long> ids = new ArrayList<>();
        for (NIMIndexRecord r : records) {
            ids.add(r.dataId);
        }
        return ids;
    }
}
