// Stand-in for the HMS Core SDK (not on Maven Central): com.huawei.hms.utils.ResourceLoaderUtil, resources of the app by name.
package com.huawei.hms.utils;

import android.content.Context;

public final class ResourceLoaderUtil {
    private static Context context;

    private ResourceLoaderUtil() {
    }

    public static void setmContext(Context value) {
        context = value;
    }

    public static int getStringId(String name) {
        return context == null ? 0 : context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static String getString(String name) {
        int id = getStringId(name);
        return id == 0 ? "" : context.getString(id);
    }
}
