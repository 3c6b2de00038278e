// Stand-in for the AppGallery UpdateSDK (Huawei's repository, not Maven Central): com.huawei.updatesdk.service.b.c (obfuscated), which hands an update alert to the app by broadcast.
package com.huawei.updatesdk.service.b;

import android.content.Context;
import android.content.Intent;

public final class c {
    public static final String ACTION = "com.huawei.updatesdk.action.ALERT";
    private static final c instance = new c();

    private c() {
    }

    public static c a() {
        return instance;
    }

    public void c(com.huawei.updatesdk.a.b.c.b intent) {
        Context context = com.huawei.updatesdk.a.b.a.a.a().b();
        Intent alert = intent.c();
        if (context == null || alert == null) {
            return;
        }
        alert.setAction(ACTION);
        alert.setPackage(context.getPackageName());
        context.sendBroadcast(alert);
    }
}
