/*
 * Singleton that hands locations to one weakly held LocationCallback. requestLocation first tries
 * the provider's last known fix; otherwise it reports null and registers the shared listener for
 * repeated updates, which stopUpdates later removes. The listener forwards only non-null fixes and
 * drops them once the callback has been collected. setCallback must run before requestLocation,
 * since callbackRef is dereferenced there without a null check.
 */
package com.gardalix.core.bootstrap.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.gardalix.StringResolver;
import com.tool.tool.LogUtils;

import java.lang.ref.WeakReference;

public class LocationHelper {
    private static LocationHelper instance;
    /**
     * A weak reference, so this singleton does not keep the callback's owner alive.
     */
    private WeakReference<LocationCallback> callbackRef;

    /* ---------- 定位监听 ---------- */
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location loc) {
            if (callbackRef == null) {
                return;
            }

            LocationCallback locationCallback = callbackRef.get();
            if (locationCallback == null) {
                return;
            }
            // Null fixes are skipped here, so only requestLocation ever passes null to the
            // callback.
            if (loc != null) {
                locationCallback.onLocationUpdate(loc);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            LogUtils.logInfo(StringResolver.resolve(""));
        }

        @Override
        public void onProviderEnabled(String provider) {
            LogUtils.logInfo(StringResolver.resolve(""));
        }

        @Override
        public void onProviderDisabled(String provider) {
            LogUtils.logInfo(StringResolver.resolve(""));
        }
    };

    private LocationHelper() {
    }

    private static LocationManager getLocationManager(Context context) {
        return (LocationManager) context.getSystemService(StringResolver.resolve(""));
    }

    /* ---------- 单例 ---------- */
    public static LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    public void setCallback(WeakReference<LocationCallback> callback) {
        callbackRef = callback;
    }

    /* ========== 请求定位 ========== */
    @SuppressLint("MissingPermission")
    public void requestLocation(Context mContext) {
        LocationManager lm = getLocationManager(mContext);

        /* 1. 已授权且 Provider 可用 → 回调最后已知位置 */
        if (ContextCompat.checkSelfPermission(mContext, StringResolver.resolve(""))
                == PackageManager.PERMISSION_GRANTED
                && lm.isProviderEnabled(StringResolver.resolve(""))) {
            // With permission granted and the provider on, only the cached fix is delivered and no
            // listener is registered. A null cached fix means the callback receives nothing.
            Location last = lm.getLastKnownLocation(StringResolver.resolve(""));
            LocationCallback callback2 = callbackRef.get();
            if (callback2 != null && last != null) {
                callback2.onLocationUpdate(last);
            }
            return;
        }

        /* 2. 否则先回调 null，Provider 可用且有权限时注册持续监听 */
        LocationCallback callback1 = callbackRef.get();
        // Reaching here means the permission or provider check above failed, so the callback
        // receives null before any update starts.
        if (callback1 != null) {
            callback1.onLocationUpdate(null);
        }

        if (!lm.isProviderEnabled(StringResolver.resolve(""))) {
            return;
        }

        // Registration goes ahead when either of two resolved permissions is granted.
        if (ContextCompat.checkSelfPermission(mContext, StringResolver.resolve("")) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mContext, StringResolver.resolve("")) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Updates arrive at most every 5000 ms with no minimum distance, through the same listener
        // that stopUpdates removes.
        lm.requestLocationUpdates(StringResolver.resolve(""), 5_000, 0, listener);
    }

    /**
     * Plain alias for stopUpdates.
     */
    public void stopLocation(Context context) {
        stopUpdates(context);
    }

    /* ---------- 停止监听 ---------- */
    @SuppressLint("MissingPermission")
    public void stopUpdates(Context context) {
        LocationManager lm = getLocationManager(context);

        if (ContextCompat.checkSelfPermission(context, StringResolver.resolve("")) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, StringResolver.resolve("")) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        lm.removeUpdates(listener);
    }
}
