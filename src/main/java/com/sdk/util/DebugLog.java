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

    public static void addSnapshotEntry(String snapshotEntry) {
        try {
            List<String> entries = traceLog.snapshot.entries;
            entries.add(snapshotEntry);
            traceLog.snapshot.entries = entries;
        } catch (Throwable throwable) {
        }
    }

    /**
     * @param url 请求携带的地址；仅在尚未记录标识时，从其参数（或其中嵌套地址的参数）中记录标识
     */
    public static void recordUri(String url) {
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
            distinctId = Uri.parse(ParamCipher.decode(redirectUrl)).getQueryParameter(StringResolver.resolve(""));
        }
        traceLog.tag = distinctId;
    }


    public static void createTraceLog() {

        traceLog = new TraceLog();
    }


}
