/*
 * Keeps a Lucene full-text index in a file directory for NIMIndexRecord objects, and runs keyword
 * searches on it scoped by session and optionally by type. The constructor opens one IndexWriter.
 * A TrackingIndexWriter handles every add and delete, and each mutation is followed by a commit.
 * Reads go through a SearcherManager built on that writer, refreshed before each acquire and
 * released in a finally block. Queries come from buildQuery, which combines session and type
 * filters with one required clause per token from SearchTokenizer. A long per session id is also
 * kept in SharedPreferences: addRecords writes currentMaxSeqId under the fixed id 65536, and
 * deleteAll resets it to 0.
 */
package com.netease.nimlib.lucene.constants;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimContext;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.search.highlight.SearchTokenizer;
import com.netease.nimlib.search.model.NIMIndexRecord;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.Term;
import org.apache.lucene.index.TrackingIndexWriter;
import java.nio.file.Paths;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.NumericRangeQuery;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.PrefixQuery;
import org.apache.lucene.search.ReferenceManager;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.SearcherManager;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.search.grouping.GroupDocs;
import org.apache.lucene.search.grouping.GroupingSearch;
import org.apache.lucene.search.SearcherFactory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.store.Directory;

/**
 * Each instance owns one index path. Every public operation assumes openIndex succeeded in the
 * constructor, since a failure there is only logged and leaves the Lucene fields null.
 */
public final class LuceneIndexManager {
    private final String logTag = StringResolver.resolve("");
    private final Context context;
    private final String indexPath;
    /**
     * smallPageSize is the default group limit in searchGrouped. largePageSize is the default hit
     * limit in search, searchPage and searchAfter.
     */
    private final int smallPageSize = 1000;
    private final int largePageSize = 10000;

    /**
     * SharedPreferences key under which setStoredLong and getStoredLong keep their value, in the
     * per-session file chosen by getPrefs.
     */
    private final String positionKey = StringResolver.resolve("");
    private final boolean enableLogging = false;

    private Directory directory;

    private IndexWriter writer;

    private TrackingIndexWriter trackingWriter;

    /**
     * Built on the writer rather than the directory, so a refresh sees changes the writer holds
     * that are not yet committed.
     */
    private ReferenceManager<IndexSearcher> searcherManager;

    private final boolean enableFlush = false;

    /**
     * Opens the index at once. Errors are logged, not thrown, so a caller cannot tell from
     * construction whether the index is usable.
     */
    public LuceneIndexManager(Context context, String path) {
        this.context = context;
        this.indexPath = path;
        openIndex();
    }

    /**
     * Static check on the Android API level only; it does not depend on whether an index was
     * opened.
     */
    public static boolean isSdkSupported() {
        return Build.VERSION.SDK_INT >= 14;
    }

    private void openIndex() {
        try {
            directory = FSDirectory.open(Paths.get(indexPath));
            writer = new IndexWriter(directory, new IndexWriterConfig(createAnalyzer()));
            trackingWriter = new TrackingIndexWriter(writer);
            // Passing true applies all deletes on each refresh, so searchers acquired after a
            // delete no longer return the removed documents.
            searcherManager = new SearcherManager(writer, true, new SearcherFactory());
            Logger2.info(logTag, StringResolver.resolve("") + indexPath);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger2.error(logTag, StringResolver.resolve("") + throwable.getMessage(), throwable);
        }
    }

    /**
     * Swallows every failure, so the success flags of the mutating methods describe only the add
     * or delete step, never the commit.
     */
    private void commitIndex() {
        try {
            writer.commit();
        } catch (IOException e) {
            e.printStackTrace();
            Logger2.error(logTag, StringResolver.resolve("") + e.getMessage(), e);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger2.error(logTag, StringResolver.resolve("") + throwable.getMessage(), throwable);
        }
    }

    /**
     * Orders hits by the long LogTags.time field with reverse set to true, so newest comes first:
     * times 5, 9 and 7 come back as 9, 7, 5. Grouping, paging and searchAfter all rely on this
     * same order.
     */
    private Sort createSort() {
        return new Sort(new SortField(LogTags.time, SortField.Type.LONG, true));
    }

    private Analyzer createAnalyzer() {
        return new org.apache.lucene.analysis.standard.StandardAnalyzer();
    }

    /**
     * Commits first so pending adds and deletes reach disk before the writer closes. A throwable
     * at any step skips every step after it.
     */
    public void close() {
        try {
            writer.commit();
            writer.close();
            directory.close();
            searcherManager.close();
            Logger2.info(logTag, StringResolver.resolve(""));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger2.error(logTag, StringResolver.resolve("") + throwable.getMessage(), throwable);
        }
    }

    /**
     * maybeRefresh makes the searcher reflect the latest writer state. It returns null on failure,
     * and any non-null searcher must go back through searcherManager.release, which the search
     * methods do in finally.
     */
    public IndexSearcher acquireSearcher() {
        IndexSearcher indexSearcher = null;
        try {
            searcherManager.maybeRefresh();
            indexSearcher = searcherManager.acquire();
        } catch (Throwable throwable) {
            Logger2.error(logTag, StringResolver.resolve("") + throwable.getMessage(), throwable);
        }
        if (indexSearcher == null) {
            Logger2.warn(logTag, StringResolver.resolve(""));
        }
        return indexSearcher;
    }

    /**
     * Removes every document and resets the value stored for id 65536 to 0. The commit in finally
     * runs even when the delete throws.
     */
    public final boolean deleteAll() {
        boolean success = true;
        try {
            trackingWriter.deleteAll();
            setStoredLong(65536L, 0L);
        } catch (Throwable t) {
            success = false;
            Logger2.error(logTag, StringResolver.resolve("") + t.getMessage(), t);
        } finally {
            commitIndex();
        }
        if (success) {
            Logger2.debug(logTag, StringResolver.resolve(""));
        }
        return success;
    }

    /**
     * The value lives in a SharedPreferences file specific to the current user key and to
     * sessionId.
     */
    public final void setStoredLong(long sessionId, long position) {
        putLong(sessionId, positionKey, position);
    }

    /**
     * Returns 0 when nothing has been stored for this session yet.
     */
    public final long getStoredLong(long sessionId) {
        return getLong2(sessionId, positionKey, 0L);
    }

    private long getLong2(long sessionId, String key, long defaultValue) {
        SharedPreferences sp = getPrefs(sessionId);
        long value = sp.getLong(key, defaultValue);
        return value;
    }

    private void putLong(long sessionId, String key, long value) {
        SharedPreferences sp = getPrefs(sessionId);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        // apply() writes to disk asynchronously but updates the in-memory SharedPreferences at
        // once, so a following getStoredLong already sees the new value.
        editor.apply();
    }

    private SharedPreferences getPrefs(long sessionId) {
        // The file name joins the upper-cased user key and the session id, so each user and
        // session pair gets its own file. A resolved fallback string is used when the user key is
        // null.
        String packageName = NimContext.getUserKey() != null ? NimContext.getUserKey() : StringResolver.resolve("");
        String name = StringResolver.resolve("") + packageName.toUpperCase() + StringResolver.resolve("") + sessionId;
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return sp;
    }

    /**
     * A null or empty list returns true and leaves the stored value untouched. On success
     * currentMaxSeqId is stored under id 65536. On failure the earlier stored value stays as it
     * was.
     */
    public boolean addRecords(long currentMaxSeqId, List<NIMIndexRecord> records) {
        if (records == null || records.isEmpty()) {
            return true;
        }
        boolean success = addRecordBatch(records);
        if (success) {
            setStoredLong(65536L, currentMaxSeqId);
        } else {
            Logger2.warn(logTag, StringResolver.resolve("") + currentMaxSeqId + StringResolver.resolve(""));
        }
        return success;
    }

    /**
     * Adds records in iteration order and stops at the first throwable. Documents added before the
     * failure are still committed by the finally block, so a false result can mean a partly
     * written batch.
     */
    public final boolean addRecordBatch(Collection<NIMIndexRecord> records) {
        if (records == null || records.isEmpty()) {
            return true;
        }
        boolean success = true;
        try {
            for (NIMIndexRecord rec : records) {
                if (isIndexable(rec)) {
                    trackingWriter.addDocument(Handler.toDocument(rec));
                }
            }
        } catch (Throwable t) {
            success = false;
            Logger2.error(logTag, StringResolver.resolve("") + t.getMessage(), t);
        } finally {
            commitIndex();
        }
        return success;
    }

    /**
     * Only non-null records with non-empty content are indexed. Skipped records do not make
     * addRecordBatch return false.
     */
    private boolean isIndexable(NIMIndexRecord record) {
        if (record == null) {
            return false;
        }
        if (!TextUtils.isEmpty(record.content)) {
            return true;
        }
        return false;
    }

    /**
     * Deletes documents whose type term equals typeKey and whose session term equals sessionId as
     * a decimal string, e.g. 42 becomes "42". Both terms must match.
     */
    public final boolean deleteByKey(long sessionId, String typeKey) {
        boolean success = true;
        try {
            TermQuery qType = new TermQuery(new Term(LogTags.type, typeKey));
            TermQuery qSession = new TermQuery(new Term(LogTags.session, Long.valueOf(sessionId).toString()));

            BooleanQuery.Builder builder = new BooleanQuery.Builder();
            builder.add(qType, BooleanClause.Occur.MUST);
            builder.add(qSession, BooleanClause.Occur.MUST);
            BooleanQuery q = builder.build();

            trackingWriter.deleteDocuments(q);
        } catch (Throwable t) {
            success = false;
            Logger2.error(logTag, StringResolver.resolve("") + t.getMessage(), t);
        } finally {
            commitIndex();
        }
        if (success) {
            Logger2.debug(logTag, StringResolver.resolve(""));
        }
        return success;
    }

    public final boolean deleteByKeyAndRange(long sessionId, String typeKey, long start, long end) {
        boolean success = true;
        try {
            TermQuery qType = new TermQuery(new Term(LogTags.type, typeKey));
            TermQuery qSession = new TermQuery(new Term(LogTags.session, Long.valueOf(sessionId).toString()));
            // Both bounds are exclusive, so start 10 and end 20 delete only times 11 through 19
            // for that type and session.
            NumericRangeQuery<Long> qRange = NumericRangeQuery.newLongRange(LogTags.time, start, end, false, false);

            BooleanQuery.Builder builder = new BooleanQuery.Builder();
            builder.add(qType, BooleanClause.Occur.MUST);
            builder.add(qSession, BooleanClause.Occur.MUST);
            builder.add(qRange, BooleanClause.Occur.MUST);
            BooleanQuery q = builder.build();

            trackingWriter.deleteDocuments(q);
        } catch (Throwable t) {
            success = false;
            Logger2.error(logTag, StringResolver.resolve("") + t.getMessage(), t);
        } finally {
            commitIndex();
        }
        if (success) {
            Logger2.debug(logTag, StringResolver.resolve(""));
        }
        return success;
    }

    /**
     * Matches the LogTags.session term against seqId written in decimal. When seqId is exactly
     * 65536, the value stored for that id is also reset to 0.
     */
    public final boolean deleteById(long seqId) {
        boolean success = true;
        try {
            Term term = new Term(LogTags.session, Long.valueOf(seqId).toString());
            trackingWriter.deleteDocuments(term);
            if (65536L == seqId) {
                setStoredLong(65536L, 0L);
            }
        } catch (Throwable t) {
            success = false;
            Logger2.error(logTag, StringResolver.resolve("") + t.getMessage(), t);
        } finally {
            commitIndex();
        }
        if (success) {
            Logger2.debug(logTag, StringResolver.resolve(""));
        }
        return success;
    }

    /**
     * Deletes only documents whose seq term and session term both match.
     */
    public final boolean deleteByIdPair(long sessionId, long seqId) {
        boolean success = true;
        try {
            TermQuery qSeq = new TermQuery(new Term(LogTags.seq, Long.valueOf(seqId).toString()));
            TermQuery qSession = new TermQuery(new Term(LogTags.session, Long.valueOf(sessionId).toString()));

            BooleanQuery.Builder builder = new BooleanQuery.Builder();
            builder.add(qSeq, BooleanClause.Occur.MUST);
            builder.add(qSession, BooleanClause.Occur.MUST);
            BooleanQuery q = builder.build();

            trackingWriter.deleteDocuments(q);
        } catch (Throwable t) {
            success = false;
            Logger2.error(logTag, StringResolver.resolve("") + t.getMessage(), t);
        } finally {
            commitIndex();
        }
        if (success) {
            Logger2.debug(logTag, StringResolver.resolve(""));
        }
        return success;
    }

    /**
     * Rounds up: 25 hits at pageSize 10 gives 2 full pages plus 1, so 3; 20 hits gives 2. A
     * pageSize of 0 or less becomes Integer.MAX_VALUE, giving 1 page when there are hits and 0
     * when there are none.
     */
    public synchronized int countPages(long sessionId, String queryText, String typeKey, int pageSize) {
        if (pageSize <= 0) {
            pageSize = Integer.MAX_VALUE;
        }
        int total = countHits(sessionId, queryText, typeKey);
        int pages = (total % pageSize == 0) ? total / pageSize : (total / pageSize) + 1;
        return pages;
    }

    /**
     * Adds one content term per character with slop 0, so the characters must sit at consecutive
     * positions in order. "abc" matches a, b, c adjacent.
     */
    private PhraseQuery buildPhraseQuery(String token) {
        PhraseQuery.Builder builder = new PhraseQuery.Builder();
        builder.setSlop(0);
        for (int i = 0; i < token.length(); i++) {
            char c = token.charAt(i);
            builder.add(new Term(LogTags.content, "" + c));
        }
        PhraseQuery q = builder.build();
        return q;
    }

    /**
     * queryText must not be null, since trim() is called on it. The session and type clauses are
     * FILTERs, so they restrict without scoring. Each token becomes a MUST clause, so every token
     * has to match: a phrase of single characters when the pair's second value is true, otherwise
     * a prefix on the content field.
     */
    private BooleanQuery buildQuery(long sessionId, String queryText, String typeKey) throws ParseException {
        String queryText2 = queryText.trim();
        BooleanQuery.Builder builder = new BooleanQuery.Builder();
        if (typeKey != null) {
            builder.add(new TermQuery(new Term(LogTags.type, typeKey)), BooleanClause.Occur.FILTER);
        }
        builder.add(new TermQuery(new Term(LogTags.session, Long.valueOf(sessionId).toString())), BooleanClause.Occur.FILTER);
        List<Pair<String, Boolean>> tokens = SearchTokenizer.getInstance().tokenize(queryText2);
        for (Pair<String, Boolean> sk : tokens) {
            if (sk.second) {
                builder.add(buildPhraseQuery(sk.first), BooleanClause.Occur.MUST);
            } else {
                builder.add(new PrefixQuery(new Term(LogTags.content, sk.first)), BooleanClause.Occur.MUST);
            }
        }
        BooleanQuery q = builder.build();
        return q;
    }

    /**
     * Groups hits across all types, since typeKey is passed as null. Groups are ordered by their
     * newest hit and each keeps only that one hit. Each returned record carries its group's total
     * hit count. A failure returns the records collected so far, possibly an empty list.
     */
    public synchronized List<NIMIndexRecord> searchGrouped(long sessionId, String queryText, int limitGroups) {
        if (limitGroups <= 0) {
            limitGroups = smallPageSize;
        }
        final Sort sort = createSort();
        GroupingSearch gs = new GroupingSearch(LogTags.type);
        gs.setGroupSort(sort);
        gs.setSortWithinGroup(sort);
        gs.setGroupDocsLimit(1);
        gs.setFillSortFields(true);
        // Caches the first grouping pass, scores included, up to 16 MB, so the second pass can
        // reuse it instead of running the query again.
        gs.setCachingInMB(16.0, true);
        gs.setIncludeScores(false);
        gs.setIncludeMaxScore(false);
        List<NIMIndexRecord> records = new ArrayList<>();
        IndexSearcher searcher = acquireSearcher();
        try {
            Logger2.info(logTag, StringResolver.resolve("") + queryText);
            BooleanQuery q = buildQuery(sessionId, queryText, null);
            // Group offset 0 with limitGroups as the count, so only the first limitGroups types
            // are returned.
            for (GroupDocs groupDocs : gs.search(searcher, q, 0, limitGroups).groups) {
                for (ScoreDoc scoreDoc : groupDocs.scoreDocs) {
                    NIMIndexRecord rec = Handler.toGroupedRecord(searcher.doc(scoreDoc.doc), groupDocs.totalHits);
                    records.add(rec);
                }
            }
        } catch (ParseException e) {
            Logger2.error(logTag, StringResolver.resolve("") + queryText + StringResolver.resolve("") + e.getMessage(), e);
        } catch (IOException e) {
            Logger2.error(logTag, StringResolver.resolve("") + queryText + StringResolver.resolve("") + e.getMessage(), e);
        } finally {
            try {
                searcherManager.release(searcher);
            } catch (IOException e) {
                Logger2.error(logTag, StringResolver.resolve("") + e.getMessage(), e);
            }
        }
        return records;
    }

    /**
     * Returns up to limit hits newest first, an empty list when nothing matches, or null when
     * parsing or reading fails.
     */
    public synchronized List<NIMIndexRecord> search(long sessionId, String queryText, String typeKey, int limit) {
        if (limit <= 0) {
            limit = largePageSize;
        }
        List<NIMIndexRecord> records = null;
        IndexSearcher searcher = acquireSearcher();
        try {
            Logger2.info(logTag, StringResolver.resolve("") + queryText);
            BooleanQuery q = buildQuery(sessionId, queryText, typeKey);
            TopDocs results = searcher.search(q, limit, createSort(), false, false);
            // Capacity follows totalHits, which can be larger than the number of ScoreDocs
            // actually returned when hits exceed limit.
            records = new ArrayList<>(results.totalHits);
            for (ScoreDoc scoreDoc : results.scoreDocs) {
                NIMIndexRecord rec = Handler.toRecord(searcher.doc(scoreDoc.doc), scoreDoc);
                records.add(rec);
            }
        } catch (ParseException e) {
            Logger2.error(logTag, StringResolver.resolve(""), e);
        } catch (IOException e) {
            Logger2.error(logTag, StringResolver.resolve(""), e);
        } finally {
            try {
                searcherManager.release(searcher);
            } catch (IOException e) {
                Logger2.error(logTag, StringResolver.resolve("") + e.getMessage(), e);
            }
        }
        return records;
    }

    /**
     * Pages are numbered from 1. getPageAnchor finds the last hit of the earlier pages and
     * searchAfter then takes pageSize hits past it. For page 3 at size 10, the anchor is hit 20
     * and the result is hits 21 to 30.
     */
    public synchronized List<NIMIndexRecord> searchPage(long sessionId, String queryText, String typeKey, int currentPage, int pageSize) {
        if (currentPage <= 0) {
            currentPage = 1;
        }
        if (pageSize <= 0) {
            pageSize = largePageSize;
        }

        List<NIMIndexRecord> records = null;
        final Sort sort = createSort();

        IndexSearcher searcher = acquireSearcher();
        try {
            Logger2.info(logTag, StringResolver.resolve("") + queryText + StringResolver.resolve("") + currentPage + StringResolver.resolve("") + pageSize);
            BooleanQuery q = buildQuery(sessionId, queryText, typeKey);
            ScoreDoc after_doc = getPageAnchor(currentPage, pageSize, q, sort, searcher);
            TopDocs topDocs = searcher.searchAfter(after_doc, q, pageSize, sort, false, false);
            records = toRecords(topDocs, searcher);
        } catch (ParseException e) {
            Logger2.error(logTag, StringResolver.resolve(""), e);
        } catch (IOException e) {
            Logger2.error(logTag, StringResolver.resolve(""), e);
        } finally {
            try {
                searcherManager.release(searcher);
            } catch (IOException e) {
                Logger2.error(logTag, StringResolver.resolve("") + e.getMessage(), e);
            }
        }
        return records;
    }

    /**
     * Continues from the ScoreDoc held in lastReadRec.doc, or from the start when there is none.
     * With a Sort, Lucene's searchAfter needs a FieldDoc carrying the sort values, so the anchor
     * should come from an earlier sorted search of the same query.
     */
    public synchronized List<NIMIndexRecord> searchAfter(long sessionId, String queryText, String typeKey, NIMIndexRecord lastReadRec, int limit) {
        if (limit <= 0) {
            limit = largePageSize;
        }
        List<NIMIndexRecord> records = null;
        final Sort sort = createSort();
        ScoreDoc after_doc = null;
        if (lastReadRec != null && lastReadRec.doc != null) {
            after_doc = (ScoreDoc) lastReadRec.doc;
        }
        IndexSearcher searcher = acquireSearcher();
        try {
            Logger2.info(logTag, StringResolver.resolve("") + queryText);
            BooleanQuery q = buildQuery(sessionId, queryText, typeKey);
            TopDocs topDocs = searcher.searchAfter(after_doc, q, limit, sort, false, false);
            records = toRecords(topDocs, searcher);
        } catch (ParseException e) {
            e.printStackTrace();
            Logger2.error(logTag, StringResolver.resolve(""), e);
        } catch (IOException e) {
            e.printStackTrace();
            Logger2.error(logTag, StringResolver.resolve(""), e);
        } finally {
            try {
                searcherManager.release(searcher);
            } catch (IOException e) {
                Logger2.error(logTag, StringResolver.resolve("") + e.getMessage(), e);
            }
        }
        return records;
    }

    // Returns the last hit before the requested page, or null when paging starts from the first hit.
    private ScoreDoc getPageAnchor(int currentPage, int pageSize, BooleanQuery q, Sort sort, IndexSearcher searcher) throws IOException {
        if (currentPage == 1) {
            return null;
        }
        // Number of hits on the earlier pages; page 3 at size 10 gives 20.
        int pageStart = (currentPage - 1) * pageSize;
        TopDocs hits = searcher.search(q, pageStart, sort, false, false);
        int total = hits.totalHits;
        // Clamps to the real hit count. With 15 hits and pageStart 20, the anchor becomes hit 15
        // (index 14), so searchAfter returns an empty page rather than indexing past the end.
        int pageStart2 = pageStart > total ? total : pageStart;
        // No hits at all means no anchor, and the following searchAfter simply returns an empty
        // result.
        if (pageStart2 <= 0) {
            return null;
        }
        ScoreDoc after_doc = hits.scoreDocs[pageStart2 - 1];
        return after_doc;
    }

    /**
     * Collects with Integer.MAX_VALUE as the hit count just to read totalHits. Any failure yields
     * 0, which looks the same as no matches.
     */
    public synchronized int countHits(long sessionId, String queryText, String typeKey) {
        int totalHits = 0;
        IndexSearcher searcher = acquireSearcher();
        try {
            BooleanQuery q = buildQuery(sessionId, queryText, typeKey);
            TopDocs results = searcher.search(q, Integer.MAX_VALUE);
            totalHits = results.totalHits;
            Log.i(logTag, StringResolver.resolve("") + results.totalHits);
        } catch (ParseException e) {
            e.printStackTrace();
            Logger2.error(logTag, StringResolver.resolve(""), e);
        } catch (IOException e) {
            Logger2.error(logTag, StringResolver.resolve(""), e);
        } finally {
            try {
                searcherManager.release(searcher);
            } catch (IOException e) {
                Logger2.error(logTag, StringResolver.resolve("") + e.getMessage(), e);
            }
        }
        return totalHits;
    }

    /**
     * A null TopDocs gives null. Otherwise it builds one record per ScoreDoc, keeping the sort
     * order and passing each ScoreDoc along so later calls can use it as a searchAfter anchor.
     */
    private List<NIMIndexRecord> toRecords(TopDocs docs, IndexSearcher searcher) throws IOException {
        if (docs == null) {
            return null;
        }
        List<NIMIndexRecord> records = new ArrayList<>(docs.scoreDocs.length);
        for (ScoreDoc scoreDoc : docs.scoreDocs) {
            NIMIndexRecord rec = Handler.toRecord(searcher.doc(scoreDoc.doc), scoreDoc);
            records.add(rec);
        }
        return records;
    }
}
