/*
 * Deduplicates GRS queries and runs them on a shared cached thread pool, keyed by the parameter
 * key from GrsBaseInfo. Under one lock, queryGrs reuses the Future of a pending task with the same
 * key, skips work when the cache holds a valid entry, or otherwise submits a GrsQueryManager query
 * and records it in pendingTasks. It then blocks on that Future outside the lock. queryAsync runs
 * queryGrs on the same pool and reports through a QueryCallback. Entries leave pendingTasks only
 * through removeTask, and each new query gets whatever interceptor setInterceptor last stored.
 */
package com.huawei.hms.framework.network.grs.query;

import android.content.Context;

import com.gardalix.StringResolver;
import com.huawei.hms.framework.common.ExecutorsUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.QueryCallback;
import com.huawei.hms.framework.network.grs.listener.GrsListener;
import com.huawei.hms.framework.network.grs.analytics.TaskHolder;
import com.huawei.hms.framework.network.grs.util.CacheManager;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class GrsTaskDispatcher {
    private GrsListener interceptor;
    /**
     * The same pool runs the dispatcher's own tasks and is also handed to
     * GrsQueryManager.queryAsync for its work.
     */
    private ExecutorService executor = ExecutorsUtils.newCachedThreadPool(StringResolver.resolve(""));

    private Map<String, TaskHolder> pendingTasks = new ConcurrentHashMap<>(16);

    /**
     * The lock makes the cache check, the pending lookup and the submit-and-put one atomic step,
     * so two callers with the same key cannot both submit; ConcurrentHashMap alone guards only
     * single operations.
     */
    private final Object lock = new Object();

    /**
     * A null response becomes onFailure, which covers a valid cache entry, a failed Future and an
     * interrupt alike; a null callback is ignored.
     */
    private void notifyCallback(ServerResponse response, QueryCallback task) {
        if (task != null) {
            if (response == null) {
                Logger.v(StringResolver.resolve(""), StringResolver.resolve(""));
                task.onFailure();
            } else {
                Logger.v(StringResolver.resolve(""), StringResolver.resolve(""));
                task.onResult(response);
            }
        }
    }

    public ServerResponse queryGrs(final GrsBaseInfo baseInfo, final Context context,
                                   final String serviceName) {
        Logger.d(StringResolver.resolve(""), StringResolver.resolve("") + serviceName);
        String grsParaKey = baseInfo.getGrsParasKey(false, true, context);
        Future<ServerResponse> result = null;
        synchronized (lock) {
            // 1).check cache first
            CacheManager.CacheEntry entry = CacheManager.getCacheEntry(grsParaKey);
            TaskHolder holder = pendingTasks.get(grsParaKey);
            // check if there is same kind of task working asynchronously
            if (holder != null && holder.isPending()) {
                // If there is same task working, we use the previous task's future
                result = holder.getFuture();
            } else {
                // a valid cache entry needs no new query, so null is returned
                if (entry == null || !entry.isValid()) {
                    Logger.d(StringResolver.resolve(""), StringResolver.resolve(""));
                    result = executor.submit(new Callable<ServerResponse>() {
                        public ServerResponse queryTask() {
                            //start up new job for unique kind of queryService.
                            GrsQueryManager queryManager = new GrsQueryManager(baseInfo, context, interceptor);
                            return queryManager.queryAsync(executor, serviceName);
                        }

                        @Override
                        public ServerResponse call() {
                            return queryTask();
                        }
                    });
                    // Any finished holder for this key is replaced, so the map keeps at most one
                    // holder per key.
                    pendingTasks.put(grsParaKey, new TaskHolder(result));
                }
            }
        }
        // Waiting happens outside the lock, so callers with other keys are not blocked while this
        // query runs.
        try {
            if (result != null) {
                return result.get();
            }
        } catch (CancellationException e) {
            Logger.w(StringResolver.resolve(""), StringResolver.resolve(""), e);
        } catch (ExecutionException e) {
            Logger.w(StringResolver.resolve(""), StringResolver.resolve(""), e);
        } catch (InterruptedException e) {
            Logger.w(StringResolver.resolve(""), StringResolver.resolve(""), e);
        }
        // Reached when the cache entry was valid, or when the Future was cancelled, failed or was
        // interrupted.
        return null;
    }

    public void queryAsync(final GrsBaseInfo baseInfo, final Context context,
                           final QueryCallback callback,
                           final String serviceName) {
        // The submitted runnable holds a pool thread while queryGrs blocks on the query's Future.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                notifyCallback(queryGrs(baseInfo, context, serviceName), callback);
            }
        });
    }

    public void setInterceptor(GrsListener interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * Clearing the key under the same lock lets the next queryGrs for it submit a fresh query
     * instead of reusing the old Future.
     */
    public void removeTask(String key) {
        synchronized (lock) {
            pendingTasks.remove(key);
        }
    }
}
