package com.netease.nimlib;

import android.content.Context;

import java.io.File;

/** Root directory of the SDK's own files (device id, caches), under the app's files directory. */
public final class NimPaths {

    public static String rootDir = defaultRoot();

    private NimPaths() {
    }

    private static String defaultRoot() {
        Context context = NimContext.getContext();
        if (context == null) {
            return "";
        }
        return new File(context.getFilesDir(), NimPaths.class.getSimpleName()).getAbsolutePath();
    }

    /** Sets the root under the given context, one directory per app key. */
    public static void init(Context context, String appKey) {
        if (context == null) {
            return;
        }
        File root = new File(context.getFilesDir(), NimPaths.class.getSimpleName());
        rootDir = new File(root, appKey == null ? "" : appKey).getAbsolutePath();
    }
}
