package com.netease.nimlib.log.base.writer;

import android.util.Log;

import com.netease.nimlib.log.base.condition.LogCondition;
import com.netease.nimlib.log.file.MappedLogFile;

import java.io.File;

/**
 * SDK log sink: each line goes to logcat (when enabled) and to the memory-mapped log file of the
 * process under the log root directory, once init* has been called and the extra condition holds.
 */
public class LogWriter {

    private static final Object lock = new Object();
    private static MappedLogFile file;
    private static boolean debug;
    private static boolean toConsole = true;
    private static LogCondition condition;

    public static void initDebug(String extraName, String rootDir, String logPrefix, int maxFileCount,
                                 int maxSize, int flushSize, boolean stdoutToConsole, LogCondition additional) {
        init(true, extraName, rootDir, logPrefix, maxSize, flushSize, stdoutToConsole, additional);
    }

    public static void initDefault(String extraName, String rootDir, String logPrefix, int maxFileCount,
                                   int maxSize, int flushSize, boolean stdoutToConsole, LogCondition additional) {
        init(false, extraName, rootDir, logPrefix, maxSize, flushSize, stdoutToConsole, additional);
    }

    private static void init(boolean isDebug, String extraName, String rootDir, String logPrefix,
                             int maxSize, int flushSize, boolean stdoutToConsole, LogCondition additional) {
        synchronized (lock) {
            debug = isDebug;
            toConsole = stdoutToConsole;
            condition = additional;
            if (file != null) {
                file.close();
                file = null;
            }
            if (rootDir == null || rootDir.length() == 0) {
                return;
            }
            String base = (logPrefix == null ? "" : logPrefix) + (extraName == null ? "" : extraName);
            if (base.length() == 0) {
                base = LogWriter.class.getSimpleName();
            }
            File dir = new File(rootDir);
            dir.mkdirs();
            MappedLogFile f = new MappedLogFile(maxSize / 8, maxSize / 16);
            try {
                if (f.open(new File(dir, base + ".mmap").getAbsolutePath(), new File(dir, base + ".log").getAbsolutePath())) {
                    file = f;
                }
            } catch (RuntimeException e) {
                // the mapped file could not be opened: log to the console only
                Log.w(LogWriter.class.getSimpleName(), String.valueOf(e));
            }
        }
    }

    public static boolean isDebug() {
        return debug;
    }

    /** Writes one line at the given android.util.Log priority. */
    public static void write(int priority, String tag, String msg, Throwable t) {
        String text = t == null ? String.valueOf(msg) : msg + '\n' + Log.getStackTraceString(t);
        if (toConsole && (debug || priority >= Log.INFO)) {
            Log.println(priority, tag == null ? "" : tag, text);
        }
        synchronized (lock) {
            if (file != null && (condition == null || condition.isMet())) {
                file.append2(System.currentTimeMillis() + " " + priority + " " + tag + ": " + text + "\n");
            }
        }
    }

    /** Writes one line at info priority. */
    public static void write(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void flush() {
        synchronized (lock) {
            if (file != null) {
                file.reload();
            }
        }
    }
}
