/*
 * Thin static front for InternalLogger: each logging method passes its message and format
 * arguments straight through at a fixed level. enableFileLog registers one extra forwarder built
 * from an enabled, tagged LogConfig.
 */
package com.tool.tool;

import android.content.Context;

import app.log.internal.InternalLogger;
import app.log.internal.LogConfig;
import app.log.internal.LogForwarder;

import com.gardalix.StringResolver;

public class LogUtils {

    public static void logDebug(String msg, Object... args) {
        InternalLogger.debug(msg, args);
    }

    /**
     * Only true has an effect; false removes nothing added earlier, and each true call adds
     * another forwarder. The context parameter is not used.
     */
    public static void enableFileLog(Context context, boolean enable) {
        if (enable) {
            LogConfig.Entry foo = LogConfig.newEntry();
            foo.setEnabled(true);
            foo.setTag(StringResolver.resolve(""));

            LogConfig config = foo.build();
            InternalLogger.addForwarder(new LogForwarder(config));
        }
    }

    public static void logError(String msg, Object... args) {
        InternalLogger.error(msg, args);
    }

    /**
     * Short alias that delegates to logError.
     */
    public static void e(String msg, Object... args) {
        logError(msg, args);
    }

    /**
     * 用于写入普通日志的函数
     */
    public static void logInfo(String msg, Object... args) {
        InternalLogger.info(msg, args);
    }
}
