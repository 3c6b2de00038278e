// Stand-in for the HMS Core SDK (not on Maven Central): com.huawei.hms.push.utils.b (obfuscated), which reports push API events to HMS analytics (not rebuilt: logged).
package com.huawei.hms.push.utils;

import android.content.Context;
import android.util.Log;

import com.huawei.hms.common.internal.ResponseErrorCode;

public final class b {
    private b() {
    }

    public static void a(Context context, String uri, ResponseErrorCode header) {
        Log.i("PushReport", uri + " " + header.getErrorCode());
    }

    public static void a(Context context, String uri, String id, com.huawei.hms.push.constant.a error) {
        Log.i("PushReport", uri + " " + id + " " + error.a());
    }
}
