package app.channel;

import android.content.Context;

/**
 * Log facade of the push client: tagged lines go to {@link LogImpl}; the Context variants hand a line to
 * the push clients' log channel (only in debug mode).
 */
public final class Logger2 {
    private static final LogApi log = new LogImpl();
    private static volatile boolean debugEnabled;

    private Logger2() {
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    /** Takes the debug switch from the client's stored configuration value. */
    public static void buildParams(String value) {
        setDebugEnabled(Boolean.parseBoolean(value));
    }

    public static int logError(String tag, String msg) {
        return log.e(tag, msg);
    }

    public static int logErrorThrowable(String tag, String msg, Throwable t) {
        return log.e(tag, msg, t);
    }

    public static int logWarn(String tag, String msg) {
        return log.w(tag, msg);
    }

    public static int logDebug(String tag, String msg) {
        return log.d(tag, msg);
    }

    public static int logInfo(String tag, String msg) {
        return log.i(tag, msg);
    }

    public static int logVerbose(String tag, String msg) {
        return log.v(tag, msg);
    }

    public static int logInfoThrowable(String tag, String msg, Throwable t) {
        return log.i(tag, msg, t);
    }

    public static String stackTraceOf(Throwable t) {
        return log.stackTraceOf(t);
    }

    public static void logWarn(Context context, String content) {
        log.flushWarn(context, content);
    }

    public static void initLogger(Context context, String content) {
        log.flushWarn(context, content);
    }

    public static void attachLogFile(Context context, String content) {
        log.flushVerbose(context, content);
    }

    public static void configureLogger(Context context, String content) {
        log.flushInfo(context, content);
    }
}
