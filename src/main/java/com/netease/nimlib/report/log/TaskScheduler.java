/*
 * Keeps pending requests in a SparseArray keyed by packet serial id and posts each as a delayed
 * Runnable on the main handler, so a request either gets its response or times out. schedule
 * prepares and posts a request; handleResponse matches an incoming packet by serial id, service id
 * and command id, delivers it and removes the task with its callback. When the delay elapses the
 * task calls onTimeout, while resumeAll calls retry on every stored task. Most public operations
 * need the running state, which start and stop switch with compare-and-set.
 */
package com.netease.nimlib.report.log;

import android.os.Handler;
import android.util.SparseArray;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimContext;
import com.netease.nimlib.log.sdk.print.SdkLogger;
import com.netease.nimlib.report.handler.PacketHandler;
import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.thread.HandlerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskScheduler implements PacketHandler {
    /**
     * Set to 0 and 1 in the constructor; state holds one of them.
     */
    private final int stateStopped;

    private final int stateRunning;

    private AtomicInteger state;


    /**
     * Guarded by synchronizing on the array itself; Java locks are reentrant, so cancelTask can
     * call findTask while holding the lock.
     */
    private final SparseArray<DelayedTask> tasks = new SparseArray<>();

    private Handler handler;

    public TaskScheduler() {
        stateStopped = 0;
        stateRunning = 1;
        state = new AtomicInteger(stateStopped);
        handler = HandlerManager.getMainHandler(NimContext.getContext());
    }


    /**
     * Copies the tasks under the lock so the caller can iterate and run tasks without holding it.
     */
    private List<DelayedTask> snapshotTasks() {
        List<DelayedTask> list = new ArrayList<>();
        synchronized (tasks) {
            for (int i = 0; i < tasks.size(); i++) {
                DelayedTask task = tasks.valueAt(i);
                list.add(task);
            }
        }
        return list;
    }


    public void stop() {
        // Acts only when running, so repeated calls do nothing; callbacks already posted find the
        // stopped state in runTask and return.
        if (!state.compareAndSet(stateRunning, stateStopped)) {
            return;
        }
        tasks.clear();
    }

    public void release() {}

    public BaseRequest getResult(final ImPacket pkt) {
        if (!checkState(StringResolver.resolve(""))) {
            return null;
        }
        DelayedTask task = findTask(pkt);
        return task != null ? task.request.getRequest() : null;
    }

    public void resumeAll() {
        if (!checkState(StringResolver.resolve(""))) {
            return;
        }
        // Works on a snapshot because runTask may remove tasks from the array while the loop runs.
        List<DelayedTask> list = snapshotTasks();
        for (DelayedTask task : list) {
            runTask(task, true);
        }
    }

    public void start() {
        if (!state.compareAndSet(stateStopped, stateRunning)) {
            return;
        }
    }

    public boolean schedule(PendingRequest request) {
        if (!checkState(StringResolver.resolve(""))) {
            return false;
        }

        // A request that fails prepare is neither stored nor posted, and false is returned.
        boolean prepared = request.prepare();
        if (!prepared) {
            return false;
        }

        DelayedTask task = new DelayedTask(request);
        postTask(task);
        return true;
    }

    @Override
    public boolean handleResponse(ImPacket pkt) {
        if (!checkState(StringResolver.resolve(""))) {
            return false;
        }
        // The response is delivered before removal; true is returned only when a matching task was
        // removed.
        DelayedTask task = findTask(pkt);
        if (task != null && task.request != null) {
            task.request.onResponse(pkt);
        }
        return removeTask(pkt.getSerialId(), pkt) != null;
    }

    private DelayedTask findTask(ImPacket pkt) {
        synchronized (tasks) {
            // Looks up by header serial id; a task whose request service id or command id differs
            // from the packet counts as not found.
            DelayedTask task = tasks.get(pkt.getHeader().getSerialId());
            if (task == null || task.request == null
                    || task.request.getRequest().getServiceId() != pkt.getHeader().getServiceId()
                    || task.request.getRequest().getCommandId() != pkt.getCommandId()) {
                return null;
            }
            return task;
        }
    }

    @Override
    public boolean cancelTask(ImPacket pkt) {
        if (!checkState(StringResolver.resolve(""))) {
            return false;
        }
        synchronized (tasks) {
            DelayedTask task = findTask(pkt);
            if (task != null) {
                // Only the pending timeout callback is removed; the task stays in the array, so a
                // later response can still be matched.
                handler.removeCallbacks(task);
                return true;
            }
            return false;
        }
    }

    private void postTask(DelayedTask task) {
        synchronized (tasks) {
            tasks.put(task.getId(), task);
            // The timeout is in seconds and converted to milliseconds, e.g. 30 becomes a 30000 ms
            // delay.
            handler.postDelayed(task, task.getTimeout() * 1000);
        }
    }

    private DelayedTask getTask(int taskId) {
        synchronized (tasks) {
            return tasks.get(taskId);
        }
    }

    private DelayedTask removeTask(int taskId, ImPacket pkt) {
        DelayedTask task = null;
        synchronized (tasks) {
            task = tasks.get(taskId);
            if (task != null) {
                PendingRequest request = task.request;
                // Since && binds tighter than ||, the task is removed when pkt is null, when its
                // request is null, or when both ids match; otherwise nothing is removed and null
                // is returned.
                if (pkt == null || request == null
                        || request.getRequest().getServiceId() == pkt.getHeader().getServiceId()
                        && request.getRequest().getCommandId() == pkt.getCommandId()) {
                    tasks.remove(taskId);
                } else {
                    task = null;
                }
            }
        }
        if (task != null) {
            handler.removeCallbacks(task);
        }
        return task;
    }

    private void runTask(DelayedTask task, boolean needRetry) {
        if (!checkState(StringResolver.resolve(""))) {
            return;
        }
        int id = task.getId();
        DelayedTask curTask = getTask(id);
        if (curTask == null) {
            return;
        }
        // With a null packet removeTask always removes the stored task, yet it is still returned,
        // so retry or onTimeout runs once more on it.
        if (curTask.request.shouldRemove()) {
            curTask = removeTask(id, null);
        }
        if (curTask != null) {
            if (needRetry) {
                curTask.request.retry();
            } else {
                curTask.request.onTimeout();
            }
        }
    }

    private boolean checkState(String scene) {
        int stateValue = state.get();
        boolean isValid = stateValue == stateRunning;
        if (!isValid) {
            SdkLogger.log(StringResolver.resolve(""),
                    scene + StringResolver.resolve(""));
        }
        return isValid;
    }

    private class DelayedTask implements Runnable {
        PendingRequest request;

        DelayedTask(PendingRequest request) {
            this.request = request;
        }

        public int getTimeout() {
            return request.getTimeout();
        }

        public int getId() {
            // The id is the request header's serial id, the same key findTask reads from the
            // response header.
            return request.getRequest().getHeader().getSerialId();
        }

        @Override
        public void run() {
            runTask(this, false);
        }
    }
}
