package com.uc.crashsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;


import com.uc.crashsdk.report.FileUtil2;

import java.io.File;

/**
 * Settings of the crash SDK: ids and versions the host gives, folders, switches and intervals.
 * Defaults apply until the host sets them.
 */
public final class CrashSdkUtil {
    static String appId = "";
    static String userId = "";
    static String subVersion = "";
    static String buildVersion = "";
    static String buildSeq = "";
    static String extraInfo = "";
    static boolean enabled = true;
    static boolean logEnabled = true;
    static boolean debugLog = false;
    static boolean verboseLog = false;
    static boolean statsEnabled = true;
    static boolean uploadEnabled = true;
    static boolean activityScan = false;
    static boolean cleanOnVersionChange = true;
    static boolean alternateServer = false;
    static boolean appIdUpload = false;
    /** seconds between two restarts after a crash; below 0 no restart */
    static long restartInterval = -1;
    static int dumpIntervalSeconds = 0;
    static int nativeDumpOption = 0;

    public static String getAppId() {
        return appId;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getSubVersion() {
        return subVersion;
    }

    public static String getBuildVersion() {
        return buildVersion;
    }

    public static String getBuildSeq() {
        return buildSeq;
    }

    public static String getExtraInfo() {
        return extraInfo;
    }

    public static String getSdkVersion() {
        return "";
    }

    public static String getSdkSubVersion() {
        return "";
    }

    public static String getSdkBuildId() {
        return "";
    }

    public static String getProcessName() {
        return CrashSdkInfo.getCurrentProcessName();
    }

    /** The SDK's own folder in the app's data dir, with a trailing separator. */
    public static String getDataDir() {
        Context context = FileUtil2.getContext();
        String base = context == null ? "" : context.getFilesDir().getAbsolutePath();
        return base + File.separator + "crashsdk" + File.separator;
    }

    public static String getCrashLogDir() {
        return getDataDir() + "logs" + File.separator;
    }

    public static String getSecondaryLogDir() {
        Context context = FileUtil2.getContext();
        File dir = context == null ? null : context.getExternalFilesDir(null);
        return (dir == null ? getDataDir() : dir.getAbsolutePath() + File.separator) + "crashsdk_logs" + File.separator;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static boolean isDebugLogEnabled() {
        return debugLog;
    }

    public static boolean isVerboseLogEnabled() {
        return verboseLog;
    }

    public static boolean isStatsEnabled() {
        return statsEnabled;
    }

    public static boolean isUploadEnabled() {
        return uploadEnabled;
    }

    public static boolean isActivityScanEnabled() {
        return activityScan;
    }

    public static boolean isCleanOnVersionChange() {
        return cleanOnVersionChange;
    }

    public static boolean useAlternateServer() {
        return alternateServer;
    }

    public static boolean useAppIdUpload() {
        return appIdUpload;
    }

    public static boolean isDebuggable() {
        Context context = FileUtil2.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static long getRestartInterval() {
        return restartInterval;
    }

    public static int getDumpIntervalSeconds() {
        return dumpIntervalSeconds;
    }

    public static int getNativeDumpOption() {
        return nativeDumpOption;
    }

}
