// Stand-in for the HMS Core SDK (not on Maven Central): com.huawei.hms.update.provider.UpdateProvider, the file provider of downloaded packages.
package com.huawei.hms.update.provider;

import android.content.Context;

import java.io.File;

public class UpdateProvider {
    public static File getLocalFile(Context context, String fileName) {
        File dir = new File(context.getCacheDir(), "updates");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }
}
