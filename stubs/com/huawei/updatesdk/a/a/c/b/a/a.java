// Stand-in for the AppGallery UpdateSDK (Huawei's repository, not Maven Central): com.huawei.updatesdk.a.a.c.b.a.a (obfuscated), a source of the device's EMUI level, with the states of the source detection.
package com.huawei.updatesdk.a.a.c.b.a;

public interface a {
    /** The level the source reports, 0 when it has none, -1 on failure. */
    int a();

    /** Detection state: a not detected yet, b none usable, c fallback source, d primary source. */
    enum a_2 {
        a, b, c, d
    }
}
