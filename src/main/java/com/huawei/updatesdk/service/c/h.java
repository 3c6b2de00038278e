/*
 * Works out the directories used as copy targets and caches them statically after the first call.
 * a() fills the cache from the application context and hands back a clone, so a caller that
 * changes its array leaves the cache intact. The one entry is built by appending resolved segments
 * and the package name to the root path of a storage volume. That volume is found through
 * reflection on StorageManager and StorageVolume.
 */
package com.huawei.updatesdk.service.c;

import android.content.Context;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.gardalix.StringResolver;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class h {
    /**
     * Lazily filled cache; it stays null until the first a() call.
     */
    private static String[] a_4;

    public static String[] a() {
        if (null == a_4) {
            a_4 = a(com.huawei.updatesdk.a.b.a.a.a().b());
        }
        return a_4.clone();
    }

    /**
     * Always yields a one-element array: the volume root, two resolved segments, the package name
     * and a last resolved segment, joined by File.separator.
     */
    private static String[] a(Context context) {
        return new String[]{b(context) + File.separator + StringResolver.resolve("")
                + File.separator + StringResolver.resolve("") + File.separator + context.getPackageName()
                + File.separator + StringResolver.resolve("")};
    }

    private static String b(Context mContext) {
        StorageManager mStorageManager = (StorageManager) mContext.getSystemService(
                StringResolver.resolve(""));

        // Starts as an empty array, so a failed reflective call skips the loop and the method
        // returns null.
        StorageVolume[] storageVolumes = new StorageVolume[0];
        try {
            Method volumesGetter = StorageManager.class.getMethod(StringResolver.resolve(""));
            volumesGetter.setAccessible(true);
            storageVolumes = (StorageVolume[]) volumesGetter.invoke(mStorageManager);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            com.huawei.updatesdk.a.a.b.a.a.a
                    .a(StringResolver.resolve(""), StringResolver.resolve(""), e);
        }

        if (storageVolumes != null && storageVolumes.length > 0) {
            Method flagGetter = b();
            Method pathGetter = c();
            // the first volume whose flag is not set and whose path passes the filter is used
            for (StorageVolume storageVolume : storageVolumes) {
                // The flag stays false when its getter is missing or throws, so the volume remains
                // eligible.
                boolean flag = false;
                if (flagGetter != null) {
                    try {
                        flag = (boolean) flagGetter.invoke(storageVolume);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        com.huawei.updatesdk.a.a.b.a.a.a
                                .a(StringResolver.resolve(""),
                                        StringResolver.resolve(""), e);
                    }
                }
                String path = "";
                try {
                    path = (String) pathGetter.invoke(storageVolume);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    com.huawei.updatesdk.a.a.b.a.a.a
                            .a(StringResolver.resolve(""),
                                    StringResolver.resolve(""), e);
                }
                if (!flag && !path.contains(StringResolver.resolve(""))) {
                    return path;
                }
            }
        }
        // Null when no volumes are found or none qualifies.
        return null;
    }

    /**
     * b() and c() each look up a public StorageVolume getter by resolved name, and return null
     * after logging if the lookup fails.
     */
    private static Method b() {
        Method method = null;
        try {
            method = StorageVolume.class.getMethod(StringResolver.resolve(""));
            method.setAccessible(true);
        } catch (Exception e) {
            com.huawei.updatesdk.a.a.b.a.a.a
                    .a(StringResolver.resolve(""), StringResolver.resolve(""), e);
        }
        return method;
    }

    private static Method c() {
        Method method = null;
        try {
            method = StorageVolume.class.getMethod(StringResolver.resolve(""));
            method.setAccessible(true);
        } catch (Exception e) {
            com.huawei.updatesdk.a.a.b.a.a.a
                    .a(StringResolver.resolve(""), StringResolver.resolve(""), e);
        }
        return method;
    }
}
