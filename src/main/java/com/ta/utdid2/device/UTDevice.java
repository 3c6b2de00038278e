/*
 * Offers two deprecated static ways to get the identifier string. getUtdid reads it from
 * DeviceInfoCache's cached object, and getUtdidForUpdate runs UtdidManager's full generateUtdid
 * path. Each returns the resolved constant when no value is available.
 */
package com.ta.utdid2.device;

import android.content.Context;

import com.gardalix.StringResolver;
import com.ta.utdid2.a.a.g;

public class UTDevice {
    private static String loadUtdid(Context ctx) {
        a deviceInfo;
        String result = "";
        // Because of the double negation, the fallback is returned when the info is null or g.a
        // accepts its f() value.
        if (!(!((deviceInfo = DeviceInfoCache.getDeviceInfo(ctx)) == null || g.a(deviceInfo.f())))) {
            return StringResolver.resolve(result);
        }
        return deviceInfo.f();
    }

    private static String loadUtdidForUpdate(Context ctx) {
        String result = "";
        String utdid = UtdidManager.getInstance(ctx).generateUtdid();
        // The fallback also covers a null result, which generateUtdid returns when every lookup
        // and generation step fails.
        if (utdid == null || g.a(utdid)) {
            return StringResolver.resolve(result);
        }
        return utdid;
    }

    @Deprecated
    public static String getUtdid(Context ctx) {
        return loadUtdid(ctx);
    }

    @Deprecated
    public static String getUtdidForUpdate(Context ctx) {
        return loadUtdidForUpdate(ctx);
    }
}
