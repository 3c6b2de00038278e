/*
 * Builds a user-agent string from the app's package name and version, the Android release, the
 * device model, a fixed default value and a channel flag. The three-argument a does the work,
 * a(Context) supplies the version, and b is a plain alias for it.
 */
package com.huawei.hms.framework.network.grs.c;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.huawei.hms.framework.common.Logger;

import java.util.Locale;

public class a_2 {
    public static String a() {
        return StringResolver.resolve("");
    }

    /**
     * Returns the installed versionName of the calling package, or an empty string when the
     * context is null or the package lookup fails.
     */
    public static String a(Context context) {
        if (context == null) {
            return "";
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 16384);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.w(StringResolver.resolve(""), "", e);
            return "";
        }
    }

    // Builds the user agent; the channel falls back to a default when empty.
    public static String a(Context context, String baseUserAgent, String channel) {
        // Without a context, only the fixed default is put into the template, so the app, version
        // and device fields are left out.
        if (null == context) {
            return String.format(Locale.ROOT, baseUserAgent + StringResolver.resolve(""),
                    a());
        }
        String presetUserAgent = StringResolver.resolve("")
            + baseUserAgent + StringResolver.resolve("");
        String appName = context.getPackageName();
        String appVersion = a(context);
        String androidVersion = Build.VERSION.RELEASE;
        String device = Build.MODEL;
        String defaultApp = a();
        String versionFlag = StringResolver.resolve("");
        if (!TextUtils.isEmpty(channel)) {
            versionFlag = channel;
        }
        // Arguments fill the template's placeholders by position: app name, app version, Android
        // release, model, default value, then the channel flag.
        return String.format(Locale.ROOT, presetUserAgent, appName, appVersion, androidVersion,
                device, defaultApp, versionFlag);
    }

    public static String b(Context context, String baseUserAgent, String channel) {
        return a(context, baseUserAgent, channel);
    }
}
