// Stand-in for the AppGallery UpdateSDK (Huawei's repository, not Maven Central): com.huawei.updatesdk.service.d.a.a (obfuscated), the store's content type setting (none set here).
package com.huawei.updatesdk.service.d.a;

public final class a {
    private static volatile String contentType;

    private a() {
    }

    public static String a() {
        return contentType;
    }

    public static void a(String value) {
        contentType = value;
    }
}
