/*
 * Sends signed download requests and keeps a clock offset against server time. download builds the
 * signed query from RequestParams, picks a URL suffix by mode and registers ResponseListener,
 * whose onResult calls handleResponse. That method reads the business code and server time from
 * the JSON body and updates the static offset b. currentServerTime uses b for every later
 * timestamp and nonce.
 */
package com.efs.sdk.base.core.response;

import android.os.SystemClock;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.http.HttpRequest;
import com.efs.sdk.base.http.HttpResponse;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class ServerClient {
    public boolean logEnabled = true;
    /**
     * Offset in milliseconds from elapsedRealtime to server time, where -1 means not yet synced;
     * it is volatile so a value written from a response callback is seen by other threads.
     */
    private static volatile long b = -1L;

    public static ServerClient getInstance() {
        return a_2.a;
    }

    // server-corrected time once an offset is known, local time otherwise
    public static long currentServerTime() {
        // elapsedRealtime is not affected by changes to the wall clock, so once synced the result
        // follows server time; example: the server reports 1000 s and elapsed is 400,000 ms, so b
        // becomes 600,000, and 10 s later this returns 1,010,000.
        return b == -1L ? System.currentTimeMillis() : (SystemClock.elapsedRealtime() + b);
    }

    private ServerClient() {
    }

    public final HttpResponse download(String url, RequestParams params, File outputFile, boolean isIncrement) {
        String queryString = params.buildSignedQuery();
        url = buildUrl(url, params);
        if (logEnabled) Log.i(StringResolver.resolve(""), StringResolver.resolve("").concat(String.valueOf(url)));

        Map<String, String> header = new HashMap<>(1);
        header.put(StringResolver.resolve(""), queryString);
        final HttpRequest httpRequest = new HttpRequest(url).setHeaders(header);
        httpRequest.task.file = outputFile;
        return httpRequest.putParam(StringResolver.resolve(""), params.subName)
                .putParam(StringResolver.resolve(""), "" + params.seq)
                .putParam(StringResolver.resolve(""), Boolean.toString(isIncrement))
                .setListener(ResponseListener.getInstance())
                .build().send();
    }

    static void handleResponse(HttpResponse response) {
        // Only successful responses with a body are parsed; a parse error is caught and logged,
        // and changes made before it, such as the business code, stay in place.
        if (response == null || !response.succ || TextUtils.isEmpty(response.data)) {
            return;
        }

        try {
            JSONObject body = new JSONObject(response.data);
            String bizCode = body.optString(StringResolver.resolve(""), StringResolver.resolve(""));
            response.setBizCode(bizCode);
            if (!StringResolver.resolve("").equals(bizCode)) {
                response.succ = false;
            }
            if (body.has(StringResolver.resolve(""))) {
                ((Map) response.extra).put(StringResolver.resolve(""), body.getString(StringResolver.resolve("")));
            }
            // re-sync the clock offset when the server time drifts more than 25 minutes
            long serverTime = body.getLong(StringResolver.resolve("")) * 1000;
            // 25 minutes is 1,500,000 ms; a smaller drift keeps the current offset.
            if (Math.abs(serverTime - currentServerTime()) > 25 * 60 * 1000) {
                b = serverTime - SystemClock.elapsedRealtime();
            }
        } catch (Throwable e) {
            com.efs.sdk.base.core.util.Log.e(StringResolver.resolve(""), StringResolver.resolve(""), e);
        }
    }

    public static String buildUrl(String url, RequestParams params) {
        // Modes 1 to 3 each pick their own suffix; 0 and any other value take the default.
        switch (params.mode) {
            case 1:
                url += StringResolver.resolve("");
                break;
            case 2:
                url += StringResolver.resolve("");
                break;
            case 3:
                url += StringResolver.resolve("");
                break;
            default:
                url += StringResolver.resolve("");
                break;
        }
        return url;
    }

    static final class a_2 {
        private static final ServerClient a = new ServerClient();
    }
}
