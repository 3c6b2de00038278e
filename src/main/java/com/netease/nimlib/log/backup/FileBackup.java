package com.netease.nimlib.log.backup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Joins the older log files into one file for upload. */
public final class FileBackup {
    private FileBackup() {
    }

    /** Writes the content of older then old (those that exist) into dest; returns whether dest was written. */
    public static boolean backup(String old, String older, String dest) {
        File out = new File(dest);
        File parent = out.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream os = new FileOutputStream(out)) {
            copy(older, os);
            copy(old, os);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void copy(String path, OutputStream os) throws IOException {
        if (path == null || path.length() == 0 || !new File(path).isFile()) {
            return;
        }
        try (InputStream is = new FileInputStream(path)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
        }
    }
}
