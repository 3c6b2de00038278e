package com.uc.crashsdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.uc.crashsdk.report.FileUtil2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * State and report texts of the crash SDK: start/stop flags, client id, process and device
 * descriptions, extra info the host adds, and the writers that put parts into a crash log.
 */
public final class CrashSdkInfo {
    private static final String TAG = "crashsdk";
    private static volatile boolean terminating;
    private static volatile boolean disabled;
    private static volatile boolean foreground;
    private static volatile long foregroundSince;
    private static volatile long headerChangedAt;
    private static String clientId;
    private static final StringBuilder extra = new StringBuilder();

    /** Task 451 prepares the report info, 452 marks the header as changed. */
    public static boolean executeTask(int taskId, Object[] args) {
        if (taskId == 451) {
            prepareInfo();
            return true;
        }
        if (taskId == 452) {
            onHeaderInfoChanged();
            return true;
        }
        return false;
    }

    public static void dispatchTask(int taskId, Object[] args) {
        Log.i(TAG, "task " + taskId);
    }

    /** What the lifecycle tracker checks: the SDK is switched off or ending, so it only logs the change. */
    public static boolean isInitialized() {
        return disabled || terminating;
    }

    public static boolean isTerminating() {
        return terminating;
    }

    public static void setTerminating(boolean value) {
        terminating = value;
    }

    public static boolean isDisabled() {
        return disabled;
    }

    public static boolean isExternalSdk() {
        return false;
    }

    public static boolean isLogEnabled() {
        return CrashSdkUtil.isLogEnabled();
    }

    /** Isolated processes may not write the SDK's files. */
    public static boolean isRestrictedProcess() {
        return Build.VERSION.SDK_INT >= 28 && Process.isIsolated();
    }

    public static void prepareInfo() {
        getClientId();
    }

    public static synchronized String getClientId() {
        if (clientId == null) {
            File file = new File(CrashSdkUtil.getDataDir(), "client_id");
            String stored = FileUtil2.readText(file);
            if (FileUtil2.isEmptyString(stored)) {
                stored = UUID.randomUUID().toString();
                FileUtil2.writeText(file, stored);
            }
            clientId = stored.trim();
        }
        return clientId;
    }

    public static String getSdkVersion() {
        return CrashSdkUtil.getSdkVersion();
    }

    public static String getProcessName() {
        return getCurrentProcessName();
    }

    public static String getCurrentProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        Context context = FileUtil2.getContext();
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return "";
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + ' ' + Build.MODEL;
    }

    public static String getSystemInfo() {
        return Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ')';
    }

    public static String getBuildInfo() {
        return Build.FINGERPRINT;
    }

    public static String getRuntimeInfo() {
        Runtime rt = Runtime.getRuntime();
        return (rt.totalMemory() - rt.freeMemory()) / 1024 + "/" + rt.maxMemory() / 1024 + " KB";
    }

    public static String getStateInfo() {
        return (foreground ? "fg" : "bg") + ' ' + foregroundSince;
    }

    public static synchronized String getHeaderExtra() {
        return extra.toString();
    }

    public static synchronized void setInfo(String value) {
        extra.setLength(0);
        extra.append(value);
        onHeaderInfoChanged();
    }

    public static synchronized void addInfo(String value) {
        if (extra.length() > 0) {
            extra.append(';');
        }
        extra.append(value);
        onHeaderInfoChanged();
    }

    public static void onHeaderInfoChanged() {
        headerChangedAt = System.currentTimeMillis();
    }

    public static void notifyForegroundChanged(boolean isForeground) {
        foreground = isForeground;
        foregroundSince = System.currentTimeMillis();
    }

    public static void onFirstForeground() {
        prepareInfo();
    }

    public static void onResumeAfterLongBackground() {
        foregroundSince = System.currentTimeMillis();
    }

    public static void writeError(Throwable e, OutputStream out) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        write(out, sw.toString());
    }

    public static void writeMissingName(OutputStream out, String invalidKey, String key) {
        write(out, invalidKey + key + '\n');
    }

    /** Copies at most maxLength bytes of the file into the log; returns the count written. */
    public static int writeFileContent(OutputStream out, String path, int maxLength) {
        File file = new File(path);
        if (!file.isFile()) {
            write(out, path + '\n');
            return 0;
        }
        int written = 0;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buf = new byte[4096];
            int n;
            while (written < maxLength && (n = in.read(buf, 0, Math.min(buf.length, maxLength - written))) > 0) {
                out.write(buf, 0, n);
                written += n;
            }
        } catch (IOException e) {
            writeError(e, out);
        } finally {
            FileUtil2.closeQuietly(in);
        }
        return written;
    }

    public static int writeFileContentDirect(OutputStream out, String path, int maxLength) {
        return writeFileContent(out, path, maxLength);
    }

    /** A file that an outside SDK owns is named in the log, not copied. */
    public static void writeDumpFileRef(OutputStream out, String label, String path, int maxLength,
                                        boolean read, boolean deleteAfterRead) {
        write(out, label + path + '\n');
    }

    private static void write(OutputStream out, String text) {
        try {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }
}
