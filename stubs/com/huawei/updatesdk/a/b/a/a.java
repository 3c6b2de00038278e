// Stand-in for the AppGallery UpdateSDK (Huawei's repository, not Maven Central): com.huawei.updatesdk.a.b.a.a (obfuscated), the SDK's application context.
package com.huawei.updatesdk.a.b.a;

import android.content.Context;

public final class a {
    private static final a instance = new a();
    private Context context;

    private a() {
    }

    public static a a() {
        return instance;
    }

    public void a(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context b() {
        return context;
    }
}
