// Stand-in for the AppGallery UpdateSDK (Huawei's repository, not Maven Central): com.huawei.updatesdk.core.http.common.log.impl.Logger.
package com.huawei.updatesdk.core.http.common.log.impl;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void error(String tag, String msg) { Log.e(tag, msg); }
    public static void error(String tag, String msg, Throwable t) { Log.e(tag, msg, t); }
    public static void info(String tag, String msg) { Log.i(tag, msg); }
}
