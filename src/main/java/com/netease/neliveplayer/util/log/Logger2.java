package com.netease.neliveplayer.util.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.UUID;

/** Player log: lines at or above the level go to logcat and, after init, to a file per session in the log directory. */
public final class Logger2 {

    private static int level = Log.DEBUG;
    private static String logDir;
    private static String sessionId;
    private static Writer writer;

    private Logger2() {
    }

    public static synchronized void init(String dir, int minLevel) {
        logDir = dir;
        level = minLevel;
    }

    /** Starts a new log session (a new file) and returns its id. */
    public static synchronized String newSessionId() {
        close();
        sessionId = UUID.randomUUID().toString();
        if (logDir != null) {
            File dir = new File(logDir);
            dir.mkdirs();
            try {
                writer = new FileWriter(new File(dir, sessionId + ".log"), true);
            } catch (IOException e) {
                writer = null;
            }
        }
        return sessionId;
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    /** Always written, whatever the level. */
    public static void log(String tag, String msg) {
        write(Log.ASSERT, tag, msg);
    }

    public static synchronized void flush() {
        if (writer != null) {
            try {
                writer.flush();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

    private static synchronized void write(int priority, String tag, String msg) {
        if (priority < level) {
            return;
        }
        Log.println(Math.min(priority, Log.ERROR), tag, String.valueOf(msg));
        if (writer != null) {
            try {
                writer.write(System.currentTimeMillis() + " " + priority + " " + tag + " " + msg + "\n");
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

    private static void close() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
                // nothing to do
            }
            writer = null;
        }
    }
}
