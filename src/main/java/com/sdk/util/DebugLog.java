/*
 * Holds process-wide diagnostic state in static fields: a TraceLog with timestamped snapshot
 * entries and a tag, an Info with the trace id and last error, and an ErrorStore listing errors.
 * reset, and init through it, replaces all three, so a new request starts from fresh objects.
 * getTraceLog creates the TraceLog lazily.
 */
package com.sdk.util;

import android.net.Uri;

import com.gardalix.StringResolver;
import com.sdk.config.TraceLog;
import com.sdk.crypto.ParamCipher;

import java.util.List;

public class DebugLog {
    public static TraceLog traceLog;

    public static TraceLog getTraceLog() {
        if (traceLog == null) {
            createTraceLog();
        }
        return traceLog;
    }

    /**
     * Reads traceLog directly, so if it has not been created yet the resulting exception is
     * swallowed and the entry is dropped.
     */
    public static void addSnapshotEntry(String snapshotEntry) {
        try {
            TraceLog.TraceSnapshot.TraceEntry entry = new TraceLog.TraceSnapshot.TraceEntry();
            entry.content = snapshotEntry;
            entry.timestamp = System.currentTimeMillis();
            traceLog.snapshot.entries.add(entry);
        } catch (Throwable throwable) {
        }
    }

    /**
     * @param url 请求携带的地址；仅在尚未记录标识时，从其参数（或其中嵌套地址的参数）中记录标识
     */
    public static void recordUri(String url) {
        // Requires traceLog to exist. A tag that is already set blocks any later change, while a
        // null or empty tag lets the next call try again.
        if (!CheckUtils.isNotEmpty(url) || !CheckUtils.isEmpty(traceLog.tag)) {
            return;
        }
        final Uri recordUri = Uri.parse(url);
        final String tagParamName = StringResolver.resolve("");
        final String urlParamName = StringResolver.resolve("");
        String distinctId = recordUri.getQueryParameter(tagParamName);
        String redirectUrl = recordUri.getQueryParameter(urlParamName);
        boolean isRedirect = CheckUtils.isNotEmpty(redirectUrl);      // 是否存在重定向
        if (isRedirect) {
            // The nested value replaces the top-level one even when the nested address lacks it:
            // with A at the top and B inside, B is stored.
            distinctId = Uri.parse(ParamCipher.decode(redirectUrl)).getQueryParameter(StringResolver.resolve(""));
        }
        traceLog.tag = distinctId;
    }


    public static void createTraceLog() {

        traceLog = new TraceLog();
    }

    /** The current request's trace id and last error. */
    public static class Info {
        public String traceId = "";
        public String lastError = "";
    }

    public static class Holder {
        public static Info instance = new Info();
    }

    /** The errors met while reading replies. */
    public static class ErrorStore {
        public static ErrorStore current = new ErrorStore();
        public List<String> errors = new java.util.ArrayList<>();
    }

    /**
     * Both getters return the holder's current object; reset swaps it, so references taken earlier
     * keep the old Info.
     */
    public static Info getInstance() {
        return Holder.instance;
    }

    public static Info getInfo() {
        return Holder.instance;
    }

    /** A new request starts: a fresh trace, no errors yet. */
    public static void reset() {
        Holder.instance = new Info();
        ErrorStore.current = new ErrorStore();
        createTraceLog();
    }

    public static void init() {
        reset();
    }

    /** Notes an error of the current request. */
    public static void log(String error) {
        // After each call, lastError equals the newest element of the current store's list.
        ErrorStore.current.errors.add(error);
        Holder.instance.lastError = error;
    }


}
