package com.netease.nis.basesdk.crash;

import java.io.File;
import java.io.IOException;

/** Creates and deletes the crash log files under the crash directory. */
class CrashFileManager {

    private static final CrashFileManager instance = new CrashFileManager();

    private String directory;

    private CrashFileManager() {
    }

    public static CrashFileManager getInstance() {
        return instance;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
        if (directory != null && directory.length() > 0) {
            new File(directory).mkdirs();
        }
    }

    public File createFile(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (!file.exists() && !file.createNewFile()) {
            return null;
        }
        return file;
    }

    public boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }
}
