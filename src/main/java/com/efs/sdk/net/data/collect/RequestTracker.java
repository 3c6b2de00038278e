/*
 * Process-wide request interceptor that fills per-request network records as each request moves
 * through its stages. nextRequestId hands out ids from a shared counter. onRequestStarted stores a
 * start time in the stat collector and copies host, IP and body size into the record looked up by
 * that id. onResponseReceived sets the status code on the same record. interceptResponseStream
 * hands off to StatCollector, which looks up its record by URL instead, so both paths write into
 * RecordManager's shared store.
 */
package com.efs.sdk.net.data.collect;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.net.data.NetRecord;
import com.efs.sdk.net.data.RecordManager;

import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.Nullable;

public final class RequestTracker implements RequestInterceptor {
    private static RequestTracker instance;
    /**
     * Shared by all callers and starting at 0, so ids run "0", "1", "2" and so on. After
     * Integer.MAX_VALUE the counter wraps to negative values.
     */
    private static AtomicInteger requestCounter = new AtomicInteger(0);

    private        StatCollector statCollector = new StatCollector();


    private RequestTracker() {
    }


    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static RequestTracker getInstance() {
        if (instance == null) {
            instance = new RequestTracker();
        }
        return instance;
    }


    @Override
    public final void onRequestStarted(RequestInfo request) {
        Log.d(StringResolver.resolve(""), StringResolver.resolve(""));
        StatCollector collector = this.statCollector;
        try {
            String id = request.id();
            // Start time in milliseconds, keyed by request id. A repeated id overwrites the
            // earlier time.
            collector.requestTimes.put(request.id(), System.currentTimeMillis());
            Log.i(StringResolver.resolve(""), StringResolver.resolve(""));
            // Any exception from here on, including a missing record, is caught and printed below,
            // so a tracking failure does not propagate to the caller.
            NetRecord record = RecordManager.getInstance().getRecord(id);
            String host = request.host();
            // A null or empty host leaves the record's existing host unchanged.
            if (!TextUtils.isEmpty(host)) {
                record.host = host;
            }
            record.ip = request.ip();
            // Stores the request body's byte length in the responseSize field. The value is 0 when
            // there is no body or reading it fails.
            record.responseSize = StatCollector.computeBodySize(request);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public final String nextRequestId() {
        Log.d(StringResolver.resolve(""), StringResolver.resolve(""));
        return String.valueOf(requestCounter.getAndIncrement());
    }

    @Override
    public final void onResponseReceived(ResponseInfo response) {
        Log.d(StringResolver.resolve(""), StringResolver.resolve(""));
        StatCollector collector = this.statCollector;
        Log.i(StringResolver.resolve(""), StringResolver.resolve(""));
        String id = response.id();
        // There is no try block here, unlike onRequestStarted, so an exception from the record
        // lookup reaches the caller.
        if (collector.requestTimes != null) {
            RecordManager.getInstance().getRecord(id).statusCode = response.statusCode();
        }
    }

    @Nullable
    @Override
    public final InputStream interceptResponseStream(String url, @Nullable String contentEncoding,
                                               @Nullable String transferEncoding, @Nullable InputStream inputStream) {
        Log.d(StringResolver.resolve(""), StringResolver.resolve(""));
        // Callers must read from the returned stream. In the matching-encoding case the original
        // stream has already been read to its end.
        return StatCollector.intercept(url, contentEncoding, transferEncoding, inputStream);
    }

    @Override
    public final void onReset() {
        Log.d(StringResolver.resolve(""), StringResolver.resolve(""));
    }


}
