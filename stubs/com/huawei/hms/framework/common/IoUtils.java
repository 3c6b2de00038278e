// Stand-in for HMS network-common/network-grs (Huawei's repository, not Maven Central): com.huawei.hms.framework.common.IoUtils.
package com.huawei.hms.framework.common;

import com.huawei.hms.utils.IOUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/** The same stream helpers as the base SDK's {@link IOUtils} stand-in, under this library's names. */
public final class IoUtils {
    private IoUtils() {
    }

    public static void closeSecure(Closeable closeable) {
        IOUtils.closeQuietly(closeable);
    }

    public static byte[] toByteArray(InputStream in) throws IOException {
        return IOUtils.toByteArray(in);
    }
}
