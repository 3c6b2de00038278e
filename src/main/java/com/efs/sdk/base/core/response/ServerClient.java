package com.efs.sdk.base.core.a;

import android.os.SystemClock;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.http.HttpResponse;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class a {
    public boolean a_4 = true;
    private static volatile long b = -1L;

    public static a a() {
        return a_2.a;
    }

    // server-corrected time once an offset is known, local time otherwise
    public static long b() {
        return b == -1L ? System.currentTimeMillis() : (SystemClock.elapsedRealtime() + b);
    }

    private a() {
    }

    public final HttpResponse a(String url, c params, File outputFile, boolean isIncrement) {
        String queryString = params.b();
        url = a(url, params);
        if (a_4) Log.i(StringResolver.resolve(""), StringResolver.resolve("").concat(String.valueOf(url)));

        Map<String, String> header = new HashMap<>(1);
        header.put(StringResolver.resolve(""), queryString);
        final com.efs.sdk.base.core.util.b.d httpRequest = new com.efs.sdk.base.core.util.b.d(url).a(header);
        httpRequest.a.d = outputFile;
        return httpRequest.a(StringResolver.resolve(""), params.h)
                .a(StringResolver.resolve(""), "" + params.m)
                .a(StringResolver.resolve(""), Boolean.toString(isIncrement))
                .a(d.a())
                .a().b();
    }

    static void a(HttpResponse response) {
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
            if (Math.abs(serverTime - b()) > 25 * 60 * 1000) {
                b = serverTime - SystemClock.elapsedRealtime();
            }
        } catch (Throwable e) {
            com.efs.sdk.base.core.util.Log.e(StringResolver.resolve(""), StringResolver.resolve(""), e);
        }
    }

    public static String a(String url, c params) {
        switch (params.g) {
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
        private static final a a = new a();
    }
}
