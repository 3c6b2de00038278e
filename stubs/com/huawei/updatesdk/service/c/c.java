// Stand-in for the AppGallery UpdateSDK (Huawei's repository, not Maven Central): com.huawei.updatesdk.service.c.c (obfuscated), the kinds (a) and states (b) of an update package task.
package com.huawei.updatesdk.service.c;

public final class c {
    private c() {
    }

    /** Kind of package: a the app, b an update package. */
    public enum a {
        a, b
    }

    /** Task state: a waiting, b running, c done. */
    public enum b {
        a, b, c
    }
}
