package com.netease.neliveplayer.util.storage;

import android.content.Context;

import com.netease.neliveplayer.NEPlayerGlobal;

import java.io.File;

/** Directories of the player storage under the app's files directory. */
public final class StoragePaths {

    private StoragePaths() {
    }

    static File root() {
        Context context = NEPlayerGlobal.getContext();
        if (context == null) {
            return null;
        }
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, NEPlayerGlobal.class.getSimpleName());
    }

    /** Absolute path of the directory, without trailing separator; null without a context. */
    public static String getPath(StorageType type) {
        File root = root();
        return root == null ? null : new File(root, type.dirName).getAbsolutePath();
    }

    /** Absolute path of the directory with a trailing separator, ready for a file name. */
    public static String getDirectory(StorageType type) {
        String path = getPath(type);
        return path == null ? null : path + File.separator;
    }
}
