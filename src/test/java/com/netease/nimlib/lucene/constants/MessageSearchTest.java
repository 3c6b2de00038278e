package com.netease.nimlib.lucene.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.nimlib.search.model.NIMIndexRecord;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageSearchTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static NIMIndexRecord msg(String session, long id, long time, String text) {
        NIMIndexRecord r = new NIMIndexRecord();
        r.type = 65536L;
        r.id = session;
        r.dataid = id;
        r.time = time;
        r.content = text;
        return r;
    }

    @Test
    public void messagesAreFoundByWordPrefixAndChinesePhraseNewestFirst() throws Exception {
        LuceneIndexManager index = new LuceneIndexManager(RuntimeEnvironment.getApplication(), tmp.newFolder("idx").getPath());
        assertTrue(index.addRecords(4, Arrays.asList(
                msg("p2p_a", 1, 100, "Hello world"),
                msg("p2p_a", 2, 300, "hello again 你好朋友"),
                msg("p2p_b", 3, 200, "say hello"),
                msg("p2p_b", 4, 400, "朋友你好"),
                msg("p2p_b", 5, 500, ""))));

        List<NIMIndexRecord> hits = index.search(65536L, "hel", "p2p_a", 10);
        assertEquals(2, hits.size());
        assertEquals(2, hits.get(0).dataid);
        assertEquals(1, hits.get(1).dataid);

        // the phrase must appear in this order: only message 2
        List<NIMIndexRecord> phrase = index.search(65536L, "你好朋", null, 10);
        assertEquals(1, phrase.size());
        assertEquals("p2p_a", phrase.get(0).id);

        // grouped by session: one (newest) record per session with its hit count
        List<NIMIndexRecord> grouped = index.searchGrouped(65536L, "hello", 10);
        assertEquals(2, grouped.size());
        assertEquals("p2p_a", grouped.get(0).id);
        assertEquals(2, grouped.get(0).dataid);
        assertEquals(2, grouped.get(0).count);
        assertEquals("p2p_b", grouped.get(1).id);
        assertEquals(1, grouped.get(1).count);

        assertTrue(index.deleteByIdPair(65536L, 2));
        assertEquals(1, index.search(65536L, "hello", "p2p_a", 10).size());
        index.close();
    }
}
