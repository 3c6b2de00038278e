// Stand-in for the HMS Core SDK (not on Maven Central): com.huawei.hms.update.error.b (obfuscated), the download listener: a status with the package info, or progress.
package com.huawei.hms.update.error;

import java.io.File;

public interface b {
    void a(int status, c info);

    void a(int status, int offset, int total, File file);
}
