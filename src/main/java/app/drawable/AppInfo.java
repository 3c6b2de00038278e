package app.drawable;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.gardalix.StringResolver;

import app.config.AppConfig;

/** The app's own signing certificate and the payment gateway address it talks to. */
public final class AppInfo {
    private AppInfo() {
    }

    /** The app's first signing certificate as a hex string, "" when it cannot be read. */
    public static String getSignature(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            return signatures == null || signatures.length == 0 ? "" : signatures[0].toCharsString();
        } catch (Exception e) {
            Logger2.logThrowable(e);
            return "";
        }
    }

    /** The gateway address: the server path set at run time, else the built-in one. */
    public static String getAppKey(Context context) {
        String path = AppConfig.serverPath;
        return TextUtils.isEmpty(path) ? StringResolver.resolve("") : path;
    }
}
