/*
 * Checks millisecond wall-clock deadlines against System.currentTimeMillis, with an optional
 * look-ahead offset; a null deadline always counts as due.
 */
package com.huawei.hms.framework.network.grs.c;

import com.gardalix.StringResolver;
import com.huawei.hms.framework.common.Logger;

public class e {
    private static final String a = "";

    // True when no time is given or the given time has already passed.
    public static boolean a(Long nextTime) {
        if (nextTime == null) {
            Logger.v(a, StringResolver.resolve(""));
            return true;
        }
        try {
            long nowTime = System.currentTimeMillis();
            long temp= nextTime - nowTime;
            // A deadline equal to now has not passed yet: temp is 0, so this returns false.
            if (temp >= 0L) {
                Logger.v(a, StringResolver.resolve(""));
                return false;
            }
            Logger.v(a, StringResolver.resolve(""));
        } catch (NumberFormatException e) {
            Logger.v(a, StringResolver.resolve(""));
        }
        return true;
    }

    public static boolean a(Long nextTime, long offset) {
        if (nextTime == null) {
            Logger.v(a, StringResolver.resolve(""));
            return true;
        }
        try {
            long nowTime = System.currentTimeMillis();
            // True when the deadline falls before now plus offset; with nextTime at now+3000 and
            // offset 5000, temp is -2000, so it is due.
            long temp = nextTime - (nowTime + offset);
            if (temp >= 0L) {
                Logger.v(a, StringResolver.resolve(""));
                return false;
            }
        } catch (NumberFormatException e) {
            Logger.v(a, StringResolver.resolve(""));
        }
        return true;
    }
}
