/*
 * Turns an asynchronous InvocationFuture into a blocking call that returns a RequestResult. await
 * registers a ResultCallback that fills a SyncResult, then blocks on a TimeoutWaiter given the
 * same SyncResult. A timeout or any other failure is turned into a result code set on that
 * SyncResult.
 */
package com.netease.nimlib.request.sync;

import android.os.Looper;

import com.gardalix.StringResolver;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.request.sync.result.ResultCallback;
import com.netease.nimlib.request.sync.result.SyncResult;
import com.netease.nimlib.future.wait.FutureWaiter;
import com.netease.nimlib.future.wait.TimeoutWaiter;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.util.api.RequestResult;

public class SyncRequests {

    public static <T> RequestResult<T> await(InvocationFuture<T> future, long timeout) {
        // Clamped to 30,000 ms: -1 or 60,000 both become 30,000. A value of 0 is kept, and
        // FutureWaiter.await then returns at once without throwing.
        if (timeout < 0 || timeout > 30 * 1000) {
            timeout = 30 * 1000;
        }

        SyncResult<T> result = new SyncResult<>();

        // Blocking is refused on threads that have a Looper
        if (Looper.myLooper() != null) {
            NimLog.logFrame(StringResolver.resolve(""));
            // Returns code 1003 before any callback is registered, so this call never observes the
            // future.
            result.setCode(1003);
            return result.getResult();
        }

        future.setCallback(new ResultCallback<>(result));

        FutureWaiter waiter = new TimeoutWaiter(result);

        long startTime = System.currentTimeMillis();
        try {

            NimLog.logFrame(StringResolver.resolve("") + Thread.currentThread().getId() + StringResolver.resolve("") + timeout);

            waiter.await(timeout);

            NimLog.logFrame(StringResolver.resolve("") + Thread.currentThread().getId() + StringResolver.resolve("") + result.getResult().code + StringResolver.resolve("") + (System.currentTimeMillis() - startTime));

        } catch (WaitTimeoutException e) {
            // A timeout sets code 1002. Any other throwable, including InterruptedException,
            // reaches the next catch and sets 1004.
            result.setCode(1002);
            NimLog.logFrame(StringResolver.resolve("") + (System.currentTimeMillis() - startTime));
        } catch (Throwable e) {
            result.setCode(1004);
            NimLog.logFrame(StringResolver.resolve("") + e.getMessage());
        }

        return result.getResult();
    }

}
