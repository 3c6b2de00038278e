// Stand-in for the AppGallery UpdateSDK (Huawei's repository, not Maven Central): com.huawei.updatesdk.service.d.a.c (obfuscated), the store requests in flight.
package com.huawei.updatesdk.service.d.a;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class c {
    private static final List<Object> running = new CopyOnWriteArrayList<>();

    private c() {
    }

    public static void a(Object task) {
        running.add(task);
    }

    public static List<Object> a() {
        return running;
    }
}
