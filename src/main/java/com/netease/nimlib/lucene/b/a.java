/*
 * Singleton around a LuceneIndexManager plus one background HandlerThread. Search and count
 * methods call the manager directly on the caller's thread. Indexing and delete requests are
 * posted as messages and run one at a time on the worker thread, and only their boolean results
 * are logged. a() creates the instance, opening the manager and starting the worker; b() drops
 * pending work, quits the worker, closes the manager and clears the instance. After b(), callers
 * must fetch a new instance from a(), because the released one has a null handler.
 */
package com.netease.nimlib.lucene.b;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.gardalix.StringResolver;
import com.netease.nimlib.c_2;
import com.netease.nimlib.db.MessageDbHelper;
import com.netease.nimlib.lucene.constants.LuceneIndexManager;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.search.index.MsgIndexHelper;
import com.netease.nimlib.search.model.NIMIndexRecord;

import java.util.List;

public final class a {
    /**
     * The lazily created instance; a() and b() are static synchronized, so creation and release
     * are serialized on the class.
     */
    private static a c = null;
    /**
     * Opened in the constructor with the path from b.a() and closed only in f(); every operation
     * passes it the constant key 65536L except deleteAll.
     */
    private LuceneIndexManager a_4 = null;
    /**
     * Handler bound to the worker looper; set by j() and cleared by k(), both under
     * synchronized(this).
     */
    private a_2 b_3 = null;

    private a() {
        // The manager is created before j() starts the worker, so no queued message can run before
        // a_4 exists.
        a_4 = new LuceneIndexManager(c_2.d(), b.a());
        j();
    }

    /**
     * Each sender method posts one message code, and handleMessage maps it back: 1 incremental
     * index, 2 delete by message id, 3 delete by index id, 4 deleteById, 5 deleteAll, 6 delete by
     * index id and time range.
     */
    private class a_2 extends Handler {
        public a_2(Looper looper) {
            super(looper);
        }

        void a() {
            // Removing any pending code 1 before the delayed send debounces: five calls within one
            // second produce a single g() run one second after the last call.
            this.removeMessages(1);
            this.sendMessageDelayed(this.obtainMessage(1), 1000);
        }

        void a(long messageId) {
            this.obtainMessage(2, messageId).sendToTarget();
        }

        void a(String indexId) {
            this.obtainMessage(3, indexId).sendToTarget();
        }

        void b() {
            this.obtainMessage(4).sendToTarget();
        }

        void c() {
            this.obtainMessage(5).sendToTarget();
        }

        void a(String indexId, long beginTimeMillis, long endTimeMillis) {
            // A Message carries one obj, so the index id and the two times are packed into nested
            // Pairs and unpacked in case 6.
            Pair<String, Pair<Long, Long>> pair = new Pair<String, Pair<Long, Long>>(indexId
                    , new Pair<Long, Long>(beginTimeMillis, endTimeMillis));
            this.obtainMessage(6, pair).sendToTarget();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    a.this.g();
                    break;
                case 2: {
                    long lastId = (Long) msg.obj;
                    boolean result = a.this.b(lastId);
                    com.netease.nimlib.k.b.b.a.c(StringResolver.resolve(""), StringResolver.resolve("")
                            + lastId + StringResolver.resolve("") + result);
                }
                break;
                case 3: {
                    String indexId = (String) msg.obj;
                    boolean result = a.this.a(indexId);
                    com.netease.nimlib.k.b.b.a.c(StringResolver.resolve(""), StringResolver.resolve("")
                            + indexId + StringResolver.resolve("") + result);
                }
                break;
                case 4:
                    // result is declared in the switch's shared scope, so case 5 can reassign it
                    // without declaring it again.
                    boolean result = a.this.h();
                    com.netease.nimlib.k.b.b.a.c(StringResolver.resolve(""), StringResolver.resolve("") + result);
                    break;
                case 5:
                    result = a.this.i();
                    com.netease.nimlib.k.b.b.a.c(StringResolver.resolve(""), StringResolver.resolve("") + result);
                    break;
                case 6:{
                    // This unchecked cast relies on code 6 being posted only by a(String, long,
                    // long), which always sends this Pair shape.
                    Pair<String, Pair<Long, Long>> pair = (Pair<String, Pair<Long, Long>>) msg.obj;
                    String indexId = pair.first;
                    Pair<Long, Long> p = pair.second;
                    boolean result0 = a.this.a(indexId, p.first, p.second);
                    com.netease.nimlib.k.b.b.a.c(StringResolver.resolve(""), StringResolver.resolve("")
                            + indexId + StringResolver.resolve("") + p.first + StringResolver.resolve("") + p.second
                            + StringResolver.resolve("") + result0);
                }
                break;
                default:
                    break;
            }
        }
    }

    private void j() {
        // Idempotent: a second call keeps the existing worker. HandlerThread.getLooper blocks
        // until the started thread has prepared its looper, so the handler is never built on a
        // null looper.
        synchronized (this) {
            if (this.b_3 != null) {
                return;
            }
            HandlerThread th = new HandlerThread(StringResolver.resolve(""));
            th.start();
            this.b_3 = new a_2(th.getLooper());
        }
    }

    private void k() {
        synchronized (this) {
            if (this.b_3 == null) {
                return;
            }
            // A null token removes every pending message, so queued deletes or indexing are
            // discarded rather than run.
            this.b_3.removeCallbacksAndMessages(null);
            this.b_3.getLooper().quit();
            this.b_3 = null;
        }
    }


    /**
     * Indexes messages from the stored position (read under key 65536L) up to the current maximum
     * message id. A -1 from either lookup means nothing to do. A false from addRecords stops the
     * loop, and later batches wait for the next c(). Exceptions are caught and logged, so a
     * failure ends only this run.
     */
    private void g() {
        try {
            long endId = MessageDbHelper.queryMaxMessageId();
            if (endId == -1) {
                return;
            }
            long startId = a_4.getStoredLong(65536L);
            if (startId == -1) {
                return;
            }

            com.netease.nimlib.k.b.b.a.c(StringResolver.resolve(""), StringResolver.resolve("")
                    + startId + StringResolver.resolve("") + endId);
            // Index in batches of at most 1000 ids
            while (startId < endId) {
                // Example: startId 2500 and endId 4200 give batches 2500–3500 and then 3500–4200,
                // with the second end clamped to endId. Each batch's end is passed to addRecords
                // alongside its records.
                long tempEnd = startId + 1000;
                if (tempEnd > endId) {
                    tempEnd = endId;
                }
                if (!a_4.addRecords(tempEnd, MsgIndexHelper.queryIndexRecords(startId, tempEnd))) {
                    return;
                }

                com.netease.nimlib.k.b.b.a.c(StringResolver.resolve(""), StringResolver.resolve("")
                        + startId + StringResolver.resolve("") + tempEnd);
                startId = tempEnd;
            }
        } catch (Exception e) {
            e.printStackTrace();
            com.netease.nimlib.k.b.b.a.d(StringResolver.resolve(""), StringResolver.resolve(""), e);
        }
    }

    public static synchronized a a() {
        if (a.c == null) {
            a.c = new a();
            // Only the first call after construction or after b() logs; later calls return the
            // same instance.
            com.netease.nimlib.k.b.b.a.c(StringResolver.resolve(""), StringResolver.resolve(""));
        }
        return a.c;
    }

    private void f() {
        k();
        // k() runs first, so pending messages are gone before the manager is closed.
        this.a_4.close();
    }

    public static synchronized void b() {
        if (a.c != null) {
            // The instance's worker and index are shut down before the reference is cleared. A
            // later a() builds a fresh manager and thread.
            a.c.f();
            a.c = null;
            com.netease.nimlib.k.b.b.a.c(StringResolver.resolve(""), StringResolver.resolve(""));
        }
    }

    public final void c() {
        // Schedules a debounced incremental index run; d() and e() below enqueue deleteById and
        // deleteAll on the same worker.
        this.b_3.a();
    }

    public final void d() {
        this.b_3.b();
    }

    public final void e() {
        this.b_3.c();
    }

    /**
     * Query records.
     *
     * @return List of records
     */
    public final List<NIMIndexRecord> a(String indexId, int resultLimit) {
        // Runs synchronously on the caller's thread, so it can overlap with queued indexing or
        // deletes on the worker.
        return this.a_4.searchGrouped(65536L, indexId, resultLimit);
    }

    /**
     * Query records.
     *
     * @return List of records
     */
    public final List<NIMIndexRecord> a(String account, SessionTypeEnum sessionType, String to) {
        // The session type and target are combined into an index id by
        // MsgIndexHelper.createIndexId, the same id used by the session delete requests.
        return this.a_4.search(
                65536L,
                account,
                MsgIndexHelper.createIndexId(sessionType, to), -1);
    }

    /**
     * Query records.
     *
     * @return lists of records
     */
    public final List<NIMIndexRecord> a(String account, SessionTypeEnum sessionType, String to, int pageSize, int pageIndex) {
        // searchPage takes pageIndex before pageSize, the reverse of this method's parameter
        // order.
        return this.a_4.searchPage(65536L,
                account,
                MsgIndexHelper.createIndexId(sessionType, to), pageIndex, pageSize);
    }

    public final List<NIMIndexRecord> a(String account, SessionTypeEnum sessionType, String to, NIMIndexRecord anchor, int pageSize) {
        // Pages by anchor record instead of page number, returning up to pageSize records.
        return this.a_4.searchAfter(65536L,
                account,
                MsgIndexHelper.createIndexId(sessionType, to), anchor, pageSize);
    }

    public int a(String account, SessionTypeEnum sessionType, String to, int pagesCount) {
        return a_4.countPages(65536L,
                account,
                MsgIndexHelper.createIndexId(sessionType, to), pagesCount);
    }

    public int b(String indexId, SessionTypeEnum sessionType, String to) {
        return a_4.countHits(65536L, indexId,
                MsgIndexHelper.createIndexId(sessionType, to));
    }

    /**
     * Enqueue a request. This is an asynchronous call, the effects will be realized
     * afterwards.
     */
    public final void a(long messageId) {
        // Handled as code 2; the delete result is only logged, so the caller never learns whether
        // it succeeded.
        this.b_3.a(messageId);
    }

    public final void a(SessionTypeEnum sessionType, String to) {
        this.b_3.a(MsgIndexHelper.createIndexId(sessionType, to));
    }

    public final void a(SessionTypeEnum sessionType, String to, long beginTimeMillis, long endTimeMillis) {
        // Handled as code 6 on the worker, removing records for that session within the given time
        // bounds.
        this.b_3.a(MsgIndexHelper.createIndexId(sessionType, to), beginTimeMillis, endTimeMillis);
    }


    private boolean b(long messageId) {
        // The private operations below run only on the worker thread, invoked from handleMessage.
        return this.a_4.deleteByIdPair(65536L, messageId);
    }

    private boolean a(String indexId) {
        return this.a_4.deleteByKey(65536L, indexId);
    }

    private boolean a(String indexId, long beginTimeMillis, long endTimeMillis) {
        return this.a_4.deleteByKeyAndRange(65536L, indexId, beginTimeMillis, endTimeMillis);
    }

    private boolean h() {
        return a_4.deleteById(65536L);
    }

    private boolean i() {
        return a_4.deleteAll();
    }

}
