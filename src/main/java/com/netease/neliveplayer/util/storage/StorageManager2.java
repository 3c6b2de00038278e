package com.netease.neliveplayer.util.storage;

import java.io.File;

/** Creates the player storage directories. */
public final class StorageManager2 {

    private static final StorageManager2 instance = new StorageManager2();

    private StorageManager2() {
    }

    public static StorageManager2 getInstance() {
        return instance;
    }

    public boolean prepare() {
        boolean ok = true;
        for (StorageType type : StorageType.values()) {
            String path = StoragePaths.getPath(type);
            if (path == null) {
                return false;
            }
            File dir = new File(path);
            ok &= dir.isDirectory() || dir.mkdirs();
        }
        return ok;
    }
}
