package com.uc.crashsdk.report;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Byte-file helpers of the report code; checks and logging as in FileUtil2.
 */
final class ReportUtils {

    static boolean isEmpty(String s) {
        return FileUtil2.isEmpty(s);
    }

    static byte[] readBytes(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (Throwable th) {
            logThrowable(th);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    static boolean writeBytes(File file, byte[] data) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            out.flush();
            return true;
        } catch (Throwable th) {
            logThrowable(th);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    static void closeQuietly(Closeable closeable) {
        FileUtil2.closeQuietly(closeable);
    }

    static void logThrowable(Throwable th) {
        FileUtil2.logThrowable(th);
    }

    static void handleThrowable(Throwable th) {
        FileUtil2.handleThrowable(th);
    }
}
