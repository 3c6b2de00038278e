// Stand-in for the AppGallery UpdateSDK (Huawei's repository, not Maven Central): com.huawei.updatesdk.a.a.b.a.a.a (obfuscated), the SDK's log calls.
package com.huawei.updatesdk.a.a.b.a.a;

import android.util.Log;

public final class a {
    private a() {
    }

    public static void a(String tag, String msg) { Log.i(tag, msg); }
    public static void a(String tag, String msg, Throwable t) { Log.e(tag, msg, t); }
    public static void b(String tag, String msg) { Log.e(tag, msg); }
    public static void c(String tag, String msg) { Log.w(tag, msg); }
    public static void d(String tag, String msg) { Log.d(tag, msg); }
}
