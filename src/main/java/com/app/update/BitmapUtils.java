/*
 * Holds one static timestamp, shared process-wide, read and written through plain accessors.
 */
package com.app.update;

public class BitmapUtils {
    private static long lastTime = 0;

    public static long getLastTime() {
        return lastTime;
    }

    public static void setLastTime(long lastTime) {
        BitmapUtils.lastTime = lastTime;
    }

}
