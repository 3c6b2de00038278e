/*
 * Runs submitted tasks on a ThreadPoolExecutor built with the caller's core size, at most 256
 * threads and the queue held in the queue field. Pool threads are named with a resolved prefix
 * plus a running number.
 */
package com.sdk.task;

import com.gardalix.StringResolver;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor implements Executor {

    public final BlockingQueue<Runnable> queue = new Logger2<>();
    public final ThreadPoolExecutor pool;

    public static final ThreadFactory threadFactory = new ThreadFactory() {

        // It is static, so numbering starts at 1 and continues across every TaskExecutor instance.
        public final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, StringResolver.resolve("")
                    + threadCounter.getAndIncrement());
        }
    };

    public TaskExecutor(int poolSize) {

        /*
            1. 当线程池中的线程数 < corePoolSize                        创建新线程处理任务

            2. 当线程池中的线程数 >= corePoolSize                       添加任务到workQueue
                当workQueue满了 和 线程池中的线程数 < maximumPoolSize    创建新线程处理任务
                当workQueue满了 和 线程池中的线程数 >= maximumPoolSize   拒绝任务
        */

        pool = new ThreadPoolExecutor(poolSize, 256, 1, TimeUnit.SECONDS, queue, threadFactory);
    }

    @Override
    public void execute(Runnable r) {
        pool.execute(r);
    }


}
