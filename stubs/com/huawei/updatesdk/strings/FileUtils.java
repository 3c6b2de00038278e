// Stand-in for the AppGallery UpdateSDK (Huawei's repository, not Maven Central): com.huawei.updatesdk.strings.FileUtils.
package com.huawei.updatesdk.strings;

import com.huawei.hms.utils.IOUtils;

import java.io.Closeable;

/** Closes quietly, as the base SDK's {@link IOUtils} stand-in does. */
public final class FileUtils {
    private FileUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        IOUtils.closeQuietly(closeable);
    }
}
