/*
 * Routes info and error log lines to a LogCallback registered for each SDK type and falls back to
 * android.util.Log when none is registered. The callbacks live in one static map that
 * registerLogCallback fills and unregisterLogCallback empties one type at a time.
 */
package com.netease.yunxin.report.core;

import android.text.TextUtils;
import android.util.Log;

import com.gardalix.StringResolver;
import com.netease.yunxin.report.sdk.ReportComponent;
import com.netease.yunxin.report.sdk.ReportComponent.LogCallback;

import java.util.HashMap;

public final class ReportLogger {
    private static final HashMap<String, LogCallback> callbacks = new HashMap<>();

    /**
     * The filePath argument becomes the log tag after a resolved prefix. A null value shows up as
     * "null".
     */
    public static void logInfo(String sdkType, String filePath, String  msg) {
        LogCallback logCallback = findLogCallback(sdkType);
        if (logCallback != null) {
            logCallback.log(Log.INFO, StringResolver.resolve("").concat(String.valueOf(filePath)), msg);
        } else {
            Log.i(StringResolver.resolve("").concat(String.valueOf(filePath)), msg);
        }
    }

    public static void logError(String sdkType, String filePath, String  msg) {
        LogCallback logCallback = findLogCallback(sdkType);
        if (logCallback != null) {
            logCallback.log(Log.ERROR, StringResolver.resolve("").concat(String.valueOf(filePath)), msg);
        } else {
            Log.e(StringResolver.resolve("").concat(String.valueOf(filePath)), msg);
        }
    }

    /**
     * A component with an empty or null SDK type, or with no callback, is skipped. Registering a
     * second callback for the same type replaces the first.
     */
    public static void registerLogCallback(ReportComponent  component) {
        if (TextUtils.isEmpty(component.getSdkType())) {
            return;
        }
        if (component.getLogCallback() == null) {
            return;
        }
        callbacks.put(component.getSdkType(), component.getLogCallback());
    }

    public static void unregisterLogCallback(ReportComponent component) {
        if (TextUtils.isEmpty(component.getSdkType())) {
            return;
        }
        callbacks.remove(component.getSdkType());
    }

    /**
     * Empty types are never stored, so a null or empty sdkType finds nothing here and the line is
     * logged through Log.
     */
    private static LogCallback findLogCallback(String sdkType) {
        return callbacks.get(sdkType);
    }

}
