// Stand-in for the AppGallery UpdateSDK (Huawei's repository, not Maven Central): com.huawei.updatesdk.service.c.e (obfuscated), the worker that hands a downloaded package to the installer.
package com.huawei.updatesdk.service.c;

import android.content.Context;

import java.io.File;

public class e implements Runnable {
    private final Context context;
    private final b task;

    public e(Context context, b task) {
        this.context = context;
        this.task = task;
    }

    @Override
    public void run() {
        String path = task.d();
        if (path != null && new File(path).exists()) {
            task.a(c.b.b);
            boolean started = com.huawei.updatesdk.service.e.c.a(path);
            task.a(started ? c.b.c : c.b.a);
        }
    }
}
