// Stand-in for the AppGallery UpdateSDK (Huawei's repository, not Maven Central): com.huawei.updatesdk.a.b.d.a.c (obfuscated), a store request: its method name, JSON body and URL.
package com.huawei.updatesdk.a.b.d.a;

public abstract class c {
    /** The method name; the response class is registered under it. */
    public abstract String a();

    /** The request body. */
    public abstract String b();

    /** The store URL. */
    public abstract String d();
}
