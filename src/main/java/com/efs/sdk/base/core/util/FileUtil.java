package com.efs.sdk.base.core.util;

import com.efs.sdk.base.core.model.CacheRecord;
import com.efs.sdk.base.core.model.LogRecord;
import com.efs.sdk.base.core.response.ServerClient;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Cache-file helpers. A cache file is named "type_key_time" (time in server milliseconds).
 */
public final class FileUtil {
    private static final char SEP = '_';

    public static String buildFileName(CacheRecord record) {
        ServerClient.getInstance();
        return String.valueOf(record.header.type) + SEP + record.header.key + SEP + ServerClient.currentServerTime();
    }

    public static LogRecord parseRecord(String name) {
        if (name == null) {
            return null;
        }
        int first = name.indexOf(SEP);
        int last = name.lastIndexOf(SEP);
        if (first <= 0 || last <= first) {
            return null;
        }
        try {
            byte type = Byte.parseByte(name.substring(0, first));
            long time = Long.parseLong(name.substring(last + 1));
            return new LogRecord(new CacheRecord.Header(type, name.substring(first + 1, last), time));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static List<File> listFiles(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return Collections.emptyList();
        }
        List<File> out = new ArrayList<>();
        for (File f : files) {
            if (f.isDirectory()) {
                out.addAll(listFiles(f));
            } else {
                out.add(f);
            }
        }
        return out;
    }

    public static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        for (File f : files == null ? new File[0] : files) {
            size += sizeOf(f);
        }
        return size;
    }

    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] files = file.isDirectory() ? file.listFiles() : null;
        if (files != null) {
            for (File f : Arrays.asList(files)) {
                delete(f);
            }
        }
        file.delete();
    }

    public static boolean writeBytes(File file, byte[] data) {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            out.flush();
            return true;
        } catch (Throwable th) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        IoUtils.close(closeable);
    }
}
