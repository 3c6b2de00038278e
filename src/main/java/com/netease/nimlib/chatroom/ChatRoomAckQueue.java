/*
 * Batches incoming message acks for one room and passes them to ChatRoomEventNotifier at most
 * about once per FLUSH_INTERVAL milliseconds. It also keeps a bounded first-in-first-out history
 * of recently seen message uuids for duplicate checks. addPendingAcks posts its work onto a
 * per-room handler, and the delayed flushTask runs on that same handler; a batch is flushed at
 * once if 300 ms have passed since the last flush, otherwise a single delayed flush is queued.
 * reset clears the uuid history and calls release, which quits the handler's looper and drops
 * pending acks; the next getHandler call fetches a handler again.
 */
package com.netease.nimlib.chatroom;

import android.os.Handler;
import android.os.Looper;

import com.gardalix.StringResolver;
import com.netease.nimlib.db.ChatMessage;
import com.netease.nimlib.thread.HandlerManager;
import com.netease.nimlib.util.TimeUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

// 聊天室用来控制流控逻辑的队列
// 1. 待通知的消息合并后定期通知给观察者
// 2. 记录最近收到的消息 uuid，用于判断重复消息

public class ChatRoomAckQueue {

    // 最多保存多少条不同的消息记录
    private static final int MAX_QUERY_SIZE = 500;
    // 等待通知给观察者的消息集合定期做一下合并
    private static final long FLUSH_INTERVAL = 300;

    private final String roomId;
    private Handler handler;

    /**
     * Insertion-ordered uuid history; recordUuids evicts the oldest entry before adding, so no
     * more than MAX_QUERY_SIZE uuids are held.
     */
    private Queue<String> recentUuids = new ConcurrentLinkedQueue<>();

    private List<ChatMessage> pendingAcks = new CopyOnWriteArrayList<>();

    /**
     * Time of the last flush that actually notified. It is 0 after release, so the first batch
     * after that is flushed at once.
     */
    private long lastFlushTime = 0;

    /**
     * True while a delayed flushTask is queued, so a burst of batches inside one interval
     * schedules only one delayed flush.
     */
    private boolean flushScheduled = false;

    private Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            // Removes any still-queued copy of this runnable before flushing.
            getHandler().removeCallbacks(flushTask);
            flushPending();
            flushScheduled = false;
        }
    };

    public ChatRoomAckQueue(String roomId) {
        this.roomId = roomId;
    }

    private void clearRecentUuids() {
        recentUuids.clear();
    }

    void release() {
        getHandler().removeCallbacks(flushTask);
        // Quitting the looper ends the handler's message loop. The field is then nulled so that
        // getHandler fetches a handler from HandlerManager on its next use.
        if (handler != null) {
            final Looper looper = handler.getLooper();
            if (looper != null) {
                looper.quit();
            }
        }
        handler = null;
        pendingAcks.clear();

        lastFlushTime = 0;
        flushScheduled = false;
    }

    private void flushPending() {
        // Takes a snapshot of the pending list and clears it; an empty snapshot returns without
        // notifying and leaves lastFlushTime unchanged.
        List<ChatMessage> pendingAckList = new ArrayList<>();
        pendingAckList.addAll(pendingAcks);
        pendingAcks.clear();
        if (pendingAckList.isEmpty()) {
            return;
        }
        ChatRoomEventNotifier.notifyMessageAcks(pendingAckList);
        lastFlushTime = TimeUtil2.currentTimeMillis();
    }

    private Handler getHandler() {
        if (handler == null) {
            // The handler is fetched lazily; its label is a resolved prefix followed by roomId.
            String label = StringResolver.resolve("") + roomId;
            handler = HandlerManager.getInstance().getHandler(label);
        }
        return handler;
    }

    public void reset() {
        clearRecentUuids();
        release();
    }

    public void addPendingAcks(final List<ChatMessage> acks) {
        if(acks == null || acks.isEmpty()) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                pendingAcks.addAll(acks);
                long currentTime = TimeUtil2.currentTimeMillis();
                // Example: last flush at 1000 ms and a batch arriving at 1200 ms gives 200 < 300,
                // so flushTask is posted to run at 1500 unless one is already scheduled. A batch
                // arriving at 1350 ms then only joins pendingAcks.
                if(currentTime - lastFlushTime >= FLUSH_INTERVAL) {
                    flushPending();
                } else if (!flushScheduled) {
                    getHandler().postDelayed(flushTask, FLUSH_INTERVAL);
                    flushScheduled = true;
                }
            }
        });
    }

    public void recordUuids(List<ChatMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        for (ChatMessage message : messages) {
            // Evicting before adding keeps the size at MAX_QUERY_SIZE or below. A repeated uuid is
            // stored again, and each copy counts toward the limit.
            if (recentUuids.size() >= MAX_QUERY_SIZE) {
                recentUuids.poll();
            }
            recentUuids.add(message.getUuid());
        }
    }

    public boolean isRecentUuid(String uuid) {
        // Linear scan over at most MAX_QUERY_SIZE entries.
        return recentUuids.contains(uuid);
    }

}
