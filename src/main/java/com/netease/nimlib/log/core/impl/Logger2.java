package com.netease.nimlib.log.core.impl;

import android.util.Log;

import com.netease.nimlib.log.base.writer.LogWriter;

/**
 * The SDK's logger (one class for the names the SDK files import it under): static helpers per
 * category, all written through {@link LogWriter}. getInstance() serves the call sites that use
 * the instance form.
 */
public final class Logger2 {

    private static final String TAG = "NIM";
    private static final Logger2 instance = new Logger2();

    private Logger2() {
    }

    public static Logger2 getInstance() {
        return instance;
    }

    public static String tag(String tag) {
        return tag == null || tag.length() == 0 ? TAG : tag;
    }

    public static String message(String msg) {
        return msg == null ? "" : msg;
    }

    public static void debug(String tag, String msg) {
        LogWriter.write(Log.DEBUG, tag(tag), msg, null);
    }

    public static void debug(String tag, String msg, Throwable t) {
        LogWriter.write(Log.DEBUG, tag(tag), msg, t);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String tag, String msg, Throwable t) {
        debug(tag, msg, t);
    }

    public static void info(String msg) {
        info(null, msg);
    }

    public static void debug(String msg) {
        debug(null, msg);
    }

    public static void warn(String msg) {
        warn(null, msg);
    }

    public static void error(String msg) {
        error(null, msg);
    }

    public static void info(String tag, String msg) {
        LogWriter.write(Log.INFO, tag(tag), msg, null);
    }

    public static void warn(String tag, String msg) {
        LogWriter.write(Log.WARN, tag(tag), msg, null);
    }

    public static void warn(String tag, String msg, Throwable t) {
        LogWriter.write(Log.WARN, tag(tag), msg, t);
    }

    public static void error(String tag, String msg) {
        LogWriter.write(Log.ERROR, tag(tag), msg, null);
    }

    public static void error(String tag, String msg, Throwable t) {
        LogWriter.write(Log.ERROR, tag(tag), msg, t);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void errorWithCause(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void fatal(String tag, String msg) {
        LogWriter.write(Log.ASSERT, tag(tag), msg, null);
    }

    public static void fatal(String tag, String msg, Throwable t) {
        LogWriter.write(Log.ASSERT, tag(tag), msg, t);
    }

    public static void dbError(String msg) {
        error(null, msg);
    }

    public static void log(String msg) {
        info(null, msg);
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        info(tag, msg);
    }

    public static void logLogin(String msg) {
        info(null, msg);
    }

    public static void logSync(String msg) {
        info(null, msg);
    }

    public static void logMessage(String msg) {
        info(null, msg);
    }

    public static void logAntiSpam(String msg) {
        info(null, msg);
    }

    public static void logNotificationChannel(String msg) {
        info(null, msg);
    }

    public static void flush() {
        LogWriter.flush();
    }
}
