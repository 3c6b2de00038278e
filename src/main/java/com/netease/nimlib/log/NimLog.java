/*
 * A static logging facade that sends messages to the Logger2 singleton, wrapping each one with
 * Logger2.tag and Logger2.message, and sets up LogWriter through configure. configure stores the
 * debug flag that isDebugEnabled reads back. It picks a name, prefix and size limits for the
 * current process and passes LogWriter a condition that queries CacheManager each time it is
 * evaluated. The one-argument wrappers differ only in level: most log at info, a set at warn,
 * logError at error and debug at debug. The two-argument forms take a caller-supplied tag.
 */
package com.netease.nimlib.log;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimClient;
import com.netease.nimlib.log.base.condition.LogCondition;
import com.netease.nimlib.log.base.writer.LogWriter;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.storage.cache.CacheManager;

public class NimLog extends LogWriter {
    /**
     * Set only by configure, so it stays false, the Java default, until configure has run.
     */
    private static boolean debugEnabled;
    public static void logError(String msg) {
        Logger2.getInstance().error(Logger2.tag(StringResolver.resolve("")),
                Logger2.message(msg));
    }

    /**
     * 配置日志
     */
    public static void configure(boolean enabled, String rootDir, int maxFileCount, boolean stdoutToConsole) {
        debugEnabled = enabled;
        // The main process and the secondary process each get their own resolved name; any other
        // process passes null.
        String extraName = (NimClient.isMainProcess() ? StringResolver.resolve("") :
                (NimClient.isSecondaryProcess() ? StringResolver.resolve("") : null));
        // Wrapping the check in a lambda defers it, so CacheManager is queried whenever LogWriter
        // evaluates the condition rather than once here.
        LogCondition additional = () -> isNetworkLogEnabled();
        // Chosen from three cases: enabled in the main process, enabled in another process, or
        // disabled.
        String logPrefix = StringResolver.resolve(enabled ? (NimClient.isMainProcess() ? "" : "") : "");

        if (enabled) {
            // In debug mode the two size arguments depend on the process: the main process gets 16
            // MiB and 8 MiB (16 * 1024 * 1024 = 16,777,216 bytes), other processes get 8 MiB and 4
            // MiB.
            LogWriter.initDebug(extraName, rootDir, logPrefix,
                    maxFileCount, NimClient.isMainProcess() ? 16 * 1024 * 1024 : 8 * 1024 * 1024,
                    NimClient.isMainProcess() ? 8 * 1024 * 1024 : 4 * 1024 * 1024,
                    stdoutToConsole, additional);
        } else {
            // In default mode the sizes are 24 MiB and 8 MiB for every process; the name, prefix
            // and condition are the same as in debug mode.
            LogWriter.initDefault(extraName, rootDir, logPrefix,
                    maxFileCount, 24 * 1024 * 1024, 8 * 1024 * 1024, stdoutToConsole, additional);
        }
    }

    public static void logInfo(String msg) {
        Logger2.getInstance().info(Logger2.tag(StringResolver.resolve("")),
                Logger2.message(msg));
    }

    /**
     * Despite its name, this writes at warn level; debug() is the method that writes at debug
     * level.
     */
    public static void logDebug(String msg) {
        Logger2.getInstance().warn(Logger2.tag(StringResolver.resolve("")),
                Logger2.message(msg));
    }

    /**
     * The logging condition passed to LogWriter returns whatever CacheManager's initialize reports
     * at that moment.
     */
    private static boolean isNetworkLogEnabled() {
        return CacheManager.getInstance().initialize();
    }

    public static void logNotice(String msg) {
        Logger2.getInstance().info(Logger2.tag(StringResolver.resolve("")),
                Logger2.message(msg));
    }

    public static void logHint(String msg) {
        Logger2.getInstance().info(Logger2.tag(StringResolver.resolve("")),
                Logger2.message(msg));
    }

    public static void logTip(String msg) {
        Logger2.getInstance().info(Logger2.tag(StringResolver.resolve("")),
                Logger2.message(msg));
    }

    /**
     * logStatus, logReport, logMonitor, logEvent, logSignal, logNote, logSpan, logWarn and
     * logDebug log at warn; the other one-argument wrappers, apart from logError and debug, log at
     * info.
     */
    public static void logStatus(String msg) {
        Logger2.getInstance().warn(Logger2.tag(StringResolver.resolve("")),
                Logger2.message(msg));
    }

    public static void logProgress(String msg) {
        Logger2.getInstance().info(Logger2.tag(StringResolver.resolve("")),
                Logger2.message(msg));
    }

    public static void logDetail(String msg) {
        Logger2.getInstance().info(Logger2.tag(StringResolver.resolve("")),
                Logger2.message(msg));
    }

    public static void logSummary(String msg) {
        Logger2.getInstance().info(Logger2.tag(StringResolver.resolve("")),
                Logger2.message(msg));
    }

    public static void logReport(String msg) {
        Logger2.getInstance().warn(Logger2.tag(StringResolver.resolve("")),
                Logger2.message(msg));
    }

    public static void logRecord(String msg) {
        Logger2.getInstance().info(Logger2.tag(StringResolver.resolve("")),
                Logger2.message(msg));
    }

    public static void logMonitor(String msg) {
        Logger2.getInstance().warn(Logger2.tag(StringResolver.resolve("")),
                Logger2.message(msg));
    }

    public static void logStats(String msg) {
        Logger2.getInstance().info(Logger2.tag(StringResolver.resolve("")),
                Logger2.message(msg));
    }

    public static void logTiming(String msg) {
        Logger2.getInstance().info(Logger2.tag(StringResolver.resolve("")),
                Logger2.message(msg));
    }

    public static void logMetric(String msg) {
        Logger2.getInstance().info(Logger2.tag(StringResolver.resolve("")),
                Logger2.message(msg));
    }

    public static void logEvent(String msg) {
        Logger2.getInstance().warn(Logger2.tag(StringResolver.resolve("")),
                Logger2.message(msg));
    }

    public static void logAudit(String msg) {
        Logger2.getInstance().info(Logger2.tag(StringResolver.resolve("")),
                Logger2.message(msg));
    }

    public static void logSignal(String msg) {
        Logger2.getInstance().warn(Logger2.tag(StringResolver.resolve("")),
                Logger2.message(msg));
    }

    public static void logMark(String msg) {
        Logger2.getInstance().info(Logger2.tag(StringResolver.resolve("")),
                Logger2.message(msg));
    }

    public static void logFlag(String msg) {
        Logger2.getInstance().info(Logger2.tag(StringResolver.resolve("")),
                Logger2.message(msg));
    }

    public static void logNote(String msg) {
        Logger2.getInstance().warn(Logger2.tag(StringResolver.resolve("")),
                Logger2.message(msg));
    }

    public static void logFrame(String msg) {
        Logger2.getInstance().info(Logger2.tag(StringResolver.resolve("")),
                Logger2.message(msg));
    }

    public static void logTrack(String msg) {
        Logger2.getInstance().info(Logger2.tag(StringResolver.resolve("")),
                Logger2.message(msg));
    }

    public static void logSpan(String msg) {
        Logger2.getInstance().warn(Logger2.tag(StringResolver.resolve("")),
                Logger2.message(msg));
    }

    /**
     * Behaves the same as logErrorWithCause: error level, with the throwable passed to Logger2.
     */
    public static void logExceptionWithCause(String msg, Throwable throwable) {
        Logger2.getInstance().error(Logger2.tag(StringResolver.resolve("")),
                Logger2.message(msg), throwable);
    }

    public static void logTrace(String msg) {
        Logger2.getInstance().info(Logger2.tag(StringResolver.resolve("")),
                Logger2.message(msg));
    }

    /**
     * Returns the flag from the most recent configure call, or false if configure has not been
     * called.
     */
    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void logWarn(String msg) {
        Logger2.getInstance().warn(Logger2.tag(StringResolver.resolve("")),
                Logger2.message(msg));
    }

    public static void logErrorWithCause(String msg, Throwable throwable) {
        Logger2.getInstance().error(Logger2.tag(StringResolver.resolve("")),
                Logger2.message(msg), throwable);
    }
    /**
     * The only wrapper that writes at Logger2's debug level.
     */
    public static void debug(String msg) {
        Logger2.getInstance().debug(Logger2.tag(StringResolver.resolve("")),
                Logger2.message(msg));
    }

    public static void info(String msg) {
        Logger2.getInstance().info(Logger2.tag(StringResolver.resolve("")),
                Logger2.message(msg));
    }

    /**
     * Uses the caller's tag as given, instead of the resolved tag the other wrappers use.
     */
    public static void info(String tag, String msg) {
        Logger2.getInstance().info(Logger2.tag(tag), Logger2.message(msg));
    }

    public static void error(String tag, String msg, Throwable throwable) {
        Logger2.getInstance().error(Logger2.tag(tag), Logger2.message(msg), throwable);
    }

    public static void logChatRoom(String msg) {
        Logger2.getInstance().info(Logger2.tag(StringResolver.resolve("")),
                Logger2.message(msg));
    }

    public static void logExecutor(String msg) {
        Logger2.getInstance().info(Logger2.tag(StringResolver.resolve("")),
                Logger2.message(msg));
    }

    public static void logNotification(String msg) {
        Logger2.getInstance().info(Logger2.tag(StringResolver.resolve("")),
                Logger2.message(msg));
    }
}
