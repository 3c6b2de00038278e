/*
 * Static logging front end: d, i, w and e map to levels 1 to 4 in that order and pass tag and
 * content to TXCLog.log through one shared formatter.
 */
package com.tencent.rtmp;

import com.gardalix.StringResolver;
import com.tencent.liteav.basic.log.TXCLog;

public class TXLog {

    public static void i(String tag, String content) {
        wrietLogMessage(2, tag, content);
    }

    public static void e(String tag, String content) {
        wrietLogMessage(4, tag, content);
    }

    public static void w(String tag, String content) {
        wrietLogMessage(3, tag, content);
    }

    public static void d(String tag, String content) {
        wrietLogMessage(1, tag, content);
    }

    /**
     * Prefixes the content with the calling thread's id, joined by resolved text pieces.
     */
    private static void wrietLogMessage(final int level, String tag, String content) {
        TXCLog.log(level, tag, StringResolver.resolve("")
                + Thread.currentThread().getId()
                + StringResolver.resolve("")
                + ""
                + StringResolver.resolve("")
                + content);
    }
}
