package com.netease.nimlib.log.sdk.file;

import java.io.File;
import java.io.IOException;

public final class LogFileUtil {
    private LogFileUtil() {
    }

    /** Creates the directory and the (empty) file in it if missing; returns the file. */
    public static File prepareFile(String dir, String name) throws IOException {
        File d = new File(dir);
        if (!d.exists()) {
            d.mkdirs();
        }
        File f = new File(d, name);
        if (!f.exists()) {
            f.createNewFile();
        }
        return f;
    }
}
