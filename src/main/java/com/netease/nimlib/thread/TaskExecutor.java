/*
 * Wraps a ThreadPoolExecutor whose queue orders tasks by priority and then by submission order.
 * Each submission is wrapped in PriorityRunnable and dispatched under the instance lock. A task is
 * dropped without error when the pool was never started or has been stopped. start creates a fresh
 * pool only if none is running. stop detaches the current pool before shutting it down, so queued
 * tasks still run while new ones are refused.
 */
package com.netease.nimlib.thread;

import android.annotation.TargetApi;
import android.os.Build;

import com.gardalix.StringResolver;
import com.netease.nimlib.log.NimLog;

import java.util.Comparator;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 任务执行器，使用ThreadPoolExecutor实现，任务有优先级，并可设置当前线程池的参数
 */
public class TaskExecutor implements Executor {

    /**
     * Runs the command on the calling thread, for callers that need an Executor but no change of
     * thread.
     */
    public static final Executor directExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };

    public static class PoolConfig {
        public int coreSize;
        public int maxSize;
        public int keepAliveMillis;
        public boolean allowCoreTimeout;

        public PoolConfig(int coreSize, int maxSize, int keepAliveMillis, boolean allowCoreTimeout) {
            this.coreSize = coreSize;
            this.maxSize = maxSize;
            this.keepAliveMillis = keepAliveMillis;
            this.allowCoreTimeout = allowCoreTimeout;
        }
    }

    /**
     * cpuPoolConfig keeps up to 3 core threads that exit after 30 s idle. singlePoolConfig keeps
     * one thread that never times out, so its tasks run one at a time in queue order.
     */
    public static PoolConfig cpuPoolConfig = new PoolConfig(3, 5, 30 * 1000, true);
    public static PoolConfig singlePoolConfig = new PoolConfig(1, 1, 30 * 1000, false);

    private ExecutorService executorService;
    private final String threadName;
    private final PoolConfig config;


    public TaskExecutor(String threadName, PoolConfig config) {
        this(threadName, config, true);
    }

    public TaskExecutor(String threadName, PoolConfig config, boolean autoStart) {
        this.threadName = threadName;
        this.config = config;
        if (autoStart) {
            start();
        }
    }

    public void start() {
        synchronized (this) {
            // A running pool is kept, so calling start twice creates no second pool; a pool that
            // has been shut down is replaced.
            if (executorService != null && !executorService.isShutdown()) {
                return;
            }
            executorService = createExecutor(config);
        }
    }

    public void stop() {
        ExecutorService executorService = null;
        // The field is cleared under the lock and shutdown runs outside it, so dispatch sees null
        // at once and drops later tasks while the old pool drains.
        synchronized (this) {
            if (this.executorService != null) {
                executorService = this.executorService;
                this.executorService = null;
            }
        }
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
        }
    }

    public int getQueueSize() {
        int queueSize = 0;
        // Reads the field without the lock. The count covers only tasks still waiting, not those
        // running, and is 0 when stopped.
        ExecutorService executorService = this.executorService;
        if (executorService != null && executorService instanceof ThreadPoolExecutor) {
            Queue<Runnable> queue = ((ThreadPoolExecutor) executorService).getQueue();
            if (queue != null) {
                queueSize = queue.size();
            }

            NimLog.logExecutor(StringResolver.resolve("") + queueSize);
        }

        return queueSize;
    }

    @Override
    public void execute(Runnable task) {
        // Plain execute uses priority 0, so tasks with a positive priority run ahead of it and
        // negative ones wait behind it.
        executeWithPriority(task, 0);
    }

    public void executeWithPriority(Runnable task, int priority) {
        dispatch(new PriorityRunnable(task, priority));
    }

    private void dispatch(Runnable task) {
        synchronized (this) {
            if (executorService == null || executorService.isShutdown()) {
                return;
            }
            executorService.execute(task);
        }
    }

    private static final void applyCoreTimeout(final ThreadPoolExecutor executor, boolean allowCoreTimeout) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 9) {
            setCoreTimeout(executor, allowCoreTimeout);
        }
    }

    @TargetApi(9)
    private static final void setCoreTimeout(final ThreadPoolExecutor executor, final boolean allowCoreTimeout) {
        executor.allowCoreThreadTimeOut(allowCoreTimeout);
    }


    /**
     * The casts hold because dispatch is the only path into the private pool, and it always wraps
     * tasks in PriorityRunnable.
     */
    Comparator<Runnable> priorityComparator = new Comparator<Runnable>() {
        @Override
        public int compare(Runnable r1, Runnable r2) {
            return PriorityRunnable.compare2((PriorityRunnable) r1, (PriorityRunnable) r2);
        }
    };

    private ExecutorService createExecutor(PoolConfig config) {
        // DiscardPolicy drops rejected tasks without throwing. The capacity 11 only sizes the heap
        // at the start, and the heap grows as needed.
        ExecutorService executor =
                new ThreadPoolExecutor(config.coreSize,
                        config.maxSize,
                        config.keepAliveMillis,
                        TimeUnit.MILLISECONDS,
                        new PriorityBlockingQueue<Runnable>(11, priorityComparator),
                        new NamedThreadFactory(threadName),
                        new ThreadPoolExecutor.DiscardPolicy());
        applyCoreTimeout((ThreadPoolExecutor) executor, config.allowCoreTimeout);
        return executor;
    }

    private static class PriorityRunnable implements Runnable {
        private int priority;
        // sequence of runnable, fifo
        private int order;
        private Runnable task;
        /**
         * Static, so it is shared by every TaskExecutor: each wrapper gets a larger order than any
         * wrapper created before it.
         */
        private static int sequence = 0;

        public PriorityRunnable(Runnable task, int priority) {
            this.task = task;
            this.priority = priority;
            this.order = sequence++;
        }

        /**
         * 优先级高的排在前面，优先级相同时先提交的排在前面
         */
        public static final int compare2(PriorityRunnable lh, PriorityRunnable rh) {
            if (lh.priority != rh.priority) {
                // For example, priorities 5 and 1 give 1 - 5 = -4, so the priority-5 task comes
                // first. With equal priorities, order decides, so task 3 precedes task 7.
                return rh.priority - lh.priority;
            } else {
                return lh.order - rh.order;
            }
        }

        @Override
        public void run() {
            if (task != null) {
                task.run();
            }
        }

    }

    /**
     * An helper class to create Thread.
     */
    static class NamedThreadFactory implements ThreadFactory {

        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final String namePrefix;

        NamedThreadFactory(String threadName) {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            // Thread names are this prefix plus a counter starting at 1, and each factory numbers
            // its own threads.
            namePrefix = threadName + StringResolver.resolve("");
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            // New threads inherit daemon status and priority from the thread that creates them, so
            // both are reset to fixed values here.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }
    }
}
