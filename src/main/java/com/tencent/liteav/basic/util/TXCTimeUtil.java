package com.tencent.liteav.basic.util;

import android.os.SystemClock;

/**
 * SDK clock: milliseconds since boot.
 */
public class TXCTimeUtil {

    public static long getTimeTick() {
        return SystemClock.elapsedRealtime();
    }
}
