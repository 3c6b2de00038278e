/*
 * Builds one device-info object per process and caches it. getDeviceInfo returns the cached object
 * or, given a non-null Context, builds one through createDeviceInfo. That builder takes the
 * current value from UtdidManager, fills in values from com.ta.utdid2.a.a.e and the current time,
 * and stores the result of computeChecksum over those fields. If no value can be built, the result
 * is null and nothing is cached, so a later call tries again.
 */
package com.ta.utdid2.device;

import android.content.Context;

import com.gardalix.StringResolver;
import com.ta.utdid2.a.a.g;

import java.util.zip.Adler32;

public class DeviceInfoCache {
    private static a cachedInfo;
    static final Object lock = new Object();

    /**
     * Returns 0 for a null object, or when g.a accepts the formatted string. Otherwise it returns
     * the Adler-32 of the string's bytes in the platform default charset, which always fits in a
     * non-negative long.
     */
    static long computeChecksum(a deviceInfo) {
        String result = "";
        long value = 0;
        if (deviceInfo != null) {
            String data = String.format(StringResolver.resolve(result), deviceInfo.f(), deviceInfo.getDeviceId(),
                    Long.valueOf(deviceInfo.a()), deviceInfo.getImsi(), deviceInfo.e());
            if (!g.a(data)) {
                Adler32 adler32 = new Adler32();
                adler32.reset();
                adler32.update(data.getBytes());
                value = adler32.getValue();
            }
        }
        return value;
    }

    /**
     * The synchronized method and the inner block lock the same class object, so a second caller
     * waits and then gets the object already cached. A null ctx with nothing cached returns null
     * without caching anything.
     */
    public static synchronized a getDeviceInfo(Context ctx) {
        a deviceInfo;
        synchronized (DeviceInfoCache.class) {
            if (cachedInfo != null) {
                deviceInfo = cachedInfo;
            } else if (ctx != null) {
                cachedInfo = createDeviceInfo(ctx);
                deviceInfo = cachedInfo;
            } else {
                deviceInfo = null;
            }
        }
        return deviceInfo;
    }

    private static a createDeviceInfo(Context ctx) {
        if (ctx != null) {
            synchronized (lock) {
                String tmpUtdid = UtdidManager.getInstance(ctx).getValue();
                if (!g.a(tmpUtdid)) {
                    // A value read with a trailing newline is stored without it.
                    if (tmpUtdid.endsWith("\n")) {
                        tmpUtdid = tmpUtdid.substring(0, tmpUtdid.length() - 1);
                    }
                    a deviceInfo = new a();
                    long mCurrentTime = System.currentTimeMillis();
                    String mImei = com.ta.utdid2.a.a.e.a(ctx);
                    String mImsi = com.ta.utdid2.a.a.e.c(ctx);
                    deviceInfo.d(mImei);
                    deviceInfo.b(mImei);
                    deviceInfo.b(mCurrentTime);
                    deviceInfo.c(mImsi);
                    deviceInfo.e(tmpUtdid);
                    // The checksum is taken last, after every field it reads has been set.
                    deviceInfo.a(computeChecksum(deviceInfo));
                    return deviceInfo;
                }
            }
        }
        return null;
    }
}
