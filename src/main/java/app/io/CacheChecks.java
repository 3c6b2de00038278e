package app.io;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether the app lacks a runtime permission. */
public final class CacheChecks {
    private CacheChecks() {
    }

    public static boolean isPermissionMissing(Context context, String permission) {
        try {
            return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                    != PackageManager.PERMISSION_GRANTED;
        } catch (RuntimeException e) {
            return true;
        }
    }
}
