// Stand-in for the AppGallery UpdateSDK (Huawei's repository, not Maven Central): com.huawei.updatesdk.service.c.d (obfuscated), the update package tasks by key.
package com.huawei.updatesdk.service.c;

import java.util.concurrent.ConcurrentHashMap;

public class d extends ConcurrentHashMap<String, b> {
    /** What a lookup is for. */
    public enum a {
        a, b
    }

    public b a(String key, a purpose) {
        return key == null ? null : get(key);
    }

    public void a(String key, b task) {
        if (key != null && task != null) {
            put(key, task);
        }
    }
}
