// Stand-in for the AppGallery UpdateSDK (Huawei's repository, not Maven Central): com.huawei.updatesdk.a.b.d.a.a (obfuscated), the listener of a store request: in the background, then on the main thread.
package com.huawei.updatesdk.a.b.d.a;

public interface a {
    void a(c request, d response);

    void b(c request, d response);
}
