/*
 * Schedules and runs reconnection attempts for one room on a given handler, with a delay that
 * grows by one second per attempt and a cap of 20 attempts. scheduleRetry checks login and network
 * conditions, the retry budget and the handler, and then posts this task. run checks the
 * conditions and the room's status again, counts the attempt and asks ChatRoomManager to sync the
 * room state. cancel removes any pending run and resets the counter to 0.
 */
package com.netease.nimlib.chatroom;

import android.os.Handler;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimClient;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.sdk.StatusCode;

import java.util.concurrent.atomic.AtomicInteger;

class ChatRoomRetryTask implements Runnable {

    private static final int MAX_RETRY_COUNT = 20;
    private final String roomId;
    private final Handler handler;

    private AtomicInteger retryCount = new AtomicInteger(0);

    ChatRoomRetryTask(String roomId, Handler handler) {
        this.handler = handler;
        this.roomId = roomId;
        retryCount.set(0);
    }

    private boolean canRetryConnection() {
        // 校验是否允许重连
        boolean cancel = ChatRoomStateCache.getInstance().isIndependentMode2(roomId);
        if (!cancel) {
            cancel = NimClient.getInstance().shouldReLogin();
            if (cancel) {
                // 目前未登录不重连聊天室
                NimLog.logTip(StringResolver.resolve("") + roomId);
                return false;
            }
        }
        // The network check applies in both modes.
        if (!ChatRoomManager.getInstance().isNetworkAvailable()) {
            // 目前没有网络连接暂停重连聊天室
            NimLog.logTip(StringResolver.resolve("") + roomId);
            return false;
        }
        return true;
    }

    private boolean isRetryableStatus() {
        StatusCode status = ChatRoomStateCache.getInstance().getStatus(roomId);
        // Only a non-null status whose shouldReLogin is true allows the attempt; a null status is
        // logged and ends it.
        if (status != null && status.shouldReLogin()) {
            return true;
        }
        NimLog.logTip(StringResolver.resolve("") + status + StringResolver.resolve("") + roomId);
        return false;
    }

    private boolean hasRetriesLeft() {
        // The counter is raised only in run, so it counts attempts that actually started, not
        // schedules.
        if (getRetryCount() >= MAX_RETRY_COUNT) {
            NimLog.logTip(StringResolver.resolve("") + roomId);
            return false;
        }
        return true;
    }

    private boolean hasHandler() {
        if (handler == null) {
            NimLog.logTip(StringResolver.resolve("") + roomId);
            return false;
        }
        return true;
    }

    private int getRetryCount() {
        return retryCount.get();
    }

    private int incrementRetryCount() {
        return retryCount.addAndGet(1);
    }

    public void cancel() {
        removeScheduled();
        // Resetting to 0 lets the next schedule start again from a 1000 ms delay.
        retryCount.set(0);
    }

    void removeScheduled() {
        if (handler != null) {
            handler.removeCallbacks(this);
        }
    }

    boolean scheduleRetry() {
        if (!canRetryConnection()) {
            return false;
        }
        if (!hasRetriesLeft()) {
            return false;
        }
        if (!hasHandler()) {
            return false;
        }
        // 每重试一次延迟增加 1 秒
        int delay = getRetryCount() * 1000 + 1000;
        handler.postDelayed(this, delay);
        NimLog.logTip(StringResolver.resolve("") + roomId + StringResolver.resolve("") + delay);
        return true;
    }

    @Override
    public void run() {
        // Drops any other queued copy of this task, so several scheduleRetry calls collapse into
        // this one attempt.
        handler.removeCallbacks(this);
        if (!canRetryConnection()) {
            return;
        }
        if (!isRetryableStatus()) {
            return;
        }

        // The attempt is counted before the sync request, so the next scheduleRetry uses a longer
        // delay. Nothing here reschedules, so a further attempt needs another scheduleRetry call.
        int count = incrementRetryCount();
        NimLog.logTip(StringResolver.resolve("") + roomId + StringResolver.resolve("") + count);
        ChatRoomManager.getInstance().syncRoomState(roomId);
    }

}
