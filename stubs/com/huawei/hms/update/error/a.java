// Stand-in for the HMS Core SDK (not on Maven Central): com.huawei.hms.update.error.a (the SDK's own obfuscated name), an update downloader: cancel, or download a package.
package com.huawei.hms.update.error;

public interface a {
    /** Cancels the download. */
    void a();

    /** Downloads the package the info names, reporting to the listener. */
    void a(b listener, c info);
}
