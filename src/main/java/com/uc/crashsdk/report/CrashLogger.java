/*
 * Writes log messages to Android's Log at debug, warning, info or error level. The debug, warning,
 * plain info and throwable variants print only when CrashSdkUtil.isLogEnabled() is true. The
 * tagged warning, error and native-info variants ignore that switch and instead go through
 * JNIBridge.nativeLog when CrashStateManager.nativeEnabled is set, falling back to Log otherwise.
 */
package com.uc.crashsdk.report;

import android.util.Log;

import com.gardalix.StringResolver;
import com.uc.crashsdk.CrashSdkUtil;
import com.uc.crashsdk.CrashStateManager;
import com.uc.crashsdk.JNIBridge;

public final class CrashLogger {

    public static void logDebug(String message) {
        // The tag is resolved before the enabled check, so it is computed even when nothing is
        // printed.
        String tag = StringResolver.resolve("");
        if (CrashSdkUtil.isLogEnabled()) {
            Log.d(tag, message);
        }
    }

    public static void logWarning(String message) {
        String tag = StringResolver.resolve("");
        if (CrashSdkUtil.isLogEnabled()) {
            Log.w(tag, message);
        }
    }

    public static void warnWithTag(String tag, String message) {
        if (CrashStateManager.nativeEnabled) {
            // The values 5, 6 and 4 in these calls equal Android's Log.WARN, Log.ERROR and
            // Log.INFO priorities, so the native path gets the same level as the Log fallback.
            JNIBridge.nativeLog(5, tag, message);
        } else {
            Log.w(tag, message);
        }
    }

    public static void errorWithTag(String tag, String message) {
        if (CrashStateManager.nativeEnabled) {
            JNIBridge.nativeLog(6, tag, message);
        } else {
            Log.e(tag, message);
        }
    }

    public static void infoWithTag(String tag, String message) {
        if (CrashSdkUtil.isLogEnabled()) {
            Log.i(tag, message);
        }
    }

    public static void infoWithTagNative(String tag, String message) {
        if (CrashStateManager.nativeEnabled) {
            JNIBridge.nativeLog(4, tag, message);
        } else {
            Log.i(tag, message);
        }
    }

    public static void errorWithThrowable(String tag, String message, Throwable throwable) {
        if (CrashSdkUtil.isLogEnabled()) {
            if (throwable == null) {
                Log.e(tag, message);
            } else {
                Log.e(tag, message, throwable);
            }
        }
    }
}
