/*
 * Answers device and package questions for push. isCompatible probes once for a status file and
 * caches the outcome in a shared int under a lock, so later calls skip the probe. The probe tries
 * a file obtained through a reflectively looked-up class, field and method, then a fixed path. The
 * other static helpers stand alone: an EMUI SDK level threshold, a null check on JSON arguments,
 * and a version code lookup for an installed package.
 */
package com.huawei.hms.support.api.push.compat;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.huawei.hms.android.HwBuildEx;
import com.huawei.hms.support.log.HMSLog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * Device and package checks used by push.
 *
 */
public abstract class PushCompatUtil {
    /**
     * Guards the first detection so only one caller runs the probe while the others wait and then
     * read the stored value.
     */
    private static final Object lock = new Object();

    // 1: compatible; 0: not compatible; -1: not detected
    private static int cachedState = -1;

    /**
     * Checks whether the current device is compatible; the result is detected once and cached.
     *
     * @param context Context.
     * @return Result: true or false.
     */
    public static boolean isCompatible(Context context) {
        HMSLog.d(StringResolver.resolve(""), StringResolver.resolve("") + PushCompatUtil.cachedState);
        synchronized (lock) {
            // Once cachedState is set to 1 or 0 it never returns to -1, so later calls return here
            // without touching the file system. A false result is cached just like a true one, so
            // a status file that appears later is not seen while this static state lives.
            if (-1 != PushCompatUtil.cachedState) {
                return 1 == PushCompatUtil.cachedState;
            }
            if (PushCompatUtil.hasStatusFile(context)) {
                PushCompatUtil.cachedState = 1;
            } else {
                PushCompatUtil.cachedState = 0;
            }
        }

        if (1 == PushCompatUtil.cachedState) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resolves a file through a reflectively loaded class and checks whether it exists.
     *
     * @return True if the resolved file exists.
     */
    private static boolean existsViaReflection() {
        // Loads a class by a resolved name and reads a static int field from it. That int and a
        // resolved string go to a static method that returns a File, and the probe succeeds only
        // if that File is non-null and exists.
        try {
            Class targetClass = Class.forName(StringResolver.resolve(""));
            Field field = targetClass.getDeclaredField(StringResolver.resolve(""));
            // The cast unboxes the field value. A field of another type throws ClassCastException,
            // and a null value throws NullPointerException; neither is caught here, so both reach
            // the catch-all in hasStatusFile.
            int value = (Integer) field.get(targetClass);
            Method method = targetClass.getDeclaredMethod(StringResolver.resolve(""), String.class,
                    int.class);
            File file = (File) method.invoke(targetClass, StringResolver.resolve(""), value);
            if (file != null && file.exists()) {
                HMSLog.d(StringResolver.resolve(""),
                        StringResolver.resolve("") + file.getCanonicalPath());
                return true;
            }
        } catch (ClassNotFoundException e) {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
        } catch (SecurityException e) {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
        } catch (NoSuchFieldException e) {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
        } catch (NoSuchMethodException e) {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
        } catch (IllegalArgumentException e) {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
        } catch (IllegalAccessException e) {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
        } catch (InvocationTargetException e) {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
        } catch (IOException e) {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
        }
        return false;
    }

    /**
     * Returns true if either probe finds the status file: the reflection probe first, then a fixed
     * path built from two resolved strings. Any exception, including unchecked ones escaping the
     * reflection probe, yields false.
     */
    private static boolean hasStatusFile(Context context) {

        HMSLog.d(StringResolver.resolve(""), StringResolver.resolve("") + cachedState);
        try {
            String stringBuilder = StringResolver.resolve("") +
                    StringResolver.resolve("");
            File file = new File(stringBuilder);
            // Method 1: file resolved through reflection exists.
            if (existsViaReflection()) {
                HMSLog.d(StringResolver.resolve(""),
                        StringResolver.resolve(""));
                return true;
            }

            // Method 2: check whether the fixed path is a file.
            if (file.isFile()) {
                HMSLog.d(StringResolver.resolve(""),
                        StringResolver.resolve(""));
                return true;
            }
        } catch (Exception e) {
            HMSLog.e(StringResolver.resolve(""),
                    StringResolver.resolve("") + e.toString());
        }
        return false;
    }

    /**
     * Check the EMUI SDK level.
     *
     * @return True if the EMUI SDK level is 21 or later.
     */
    public static boolean isEmui21OrAbove() {
        // EMUI SDK level 21 passes; 20 does not.
        return HwBuildEx.VERSION.EMUI_SDK_INT >= 21;
    }

    /**
     * True when apiObject is null, or when key is null or empty and apiConfig is also null. A
     * non-null apiObject with a non-empty key passes even if apiConfig is null.
     */
    public static boolean isMissingParams(JSONObject apiObject, JSONObject apiConfig, String key) {
        return (apiObject == null) || (TextUtils.isEmpty(key) && apiConfig == null);
    }

    /**
     * Returns the versionCode, widened to long, of a package named by a resolved string. -1 means
     * the lookup failed for any reason, including a package that is not installed or a null
     * context.
     */
    public static long getVersionCode(Context context) {
        long versionCode = -1;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo;
            packageInfo = packageManager.getPackageInfo(StringResolver.resolve(""), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
        }
        return versionCode;
    }
}
