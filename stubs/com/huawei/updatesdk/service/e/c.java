// Stand-in for the AppGallery UpdateSDK (Huawei's repository, not Maven Central): com.huawei.updatesdk.service.e.c (obfuscated), the package installer: opens the system install screen for a file.
package com.huawei.updatesdk.service.e;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public final class c {
    private c() {
    }

    public static boolean a(String path) {
        Context context = com.huawei.updatesdk.a.b.a.a.a().b();
        if (context == null || path == null || !new File(path).exists()) {
            return false;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(install);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
