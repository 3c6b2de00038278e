// Stand-in for the AppGallery UpdateSDK (Huawei's repository, not Maven Central): com.huawei.updatesdk.strings.ByteAccumulator, collects read bytes into a UTF-8 string.
package com.huawei.updatesdk.strings;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class ByteAccumulator {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void append(byte[] buffer, int length) {
        out.write(buffer, 0, length);
    }

    public String getString() {
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
