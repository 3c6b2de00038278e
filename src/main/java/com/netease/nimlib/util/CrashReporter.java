/*
 * Installs a process-wide uncaught-exception handler that writes the crash to NimLog only when the
 * stack trace contains two particular resolved substrings. It then hands the exception on to the
 * default handler that was set before, so normal crash behavior is kept. Any error raised while
 * logging is swallowed so that hand-off still happens.
 */
package com.netease.nimlib.util;

import android.content.Context;
import android.util.Log;

import com.gardalix.StringResolver;
import com.netease.nimlib.log.NimLog;

public class CrashReporter {
    public static void installCrashHandler(final Context context) {
        // Captured before it is replaced so the chain can continue; it may be null, in which case
        // nothing further runs.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                try {
                    String stackTrace = Log.getStackTraceString(ex);
                    if (stackTrace.contains(StringResolver.resolve("")) &&
                            stackTrace.contains(StringResolver.resolve(""))) {
                        NimLog.error(StringResolver.resolve(""), StringResolver.resolve("") + context.getPackageName() + StringResolver.resolve("") + thread.getName() + StringResolver.resolve(""), ex);
                    }
                } catch (Throwable e) {
                    //ignore
                } finally {
                    //交给原来的默认处理器
                    if (defaultHandler != null) {
                        defaultHandler.uncaughtException(thread, ex);
                    }
                }
            }
        });
    }
}
