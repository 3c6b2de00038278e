package com.uc.crashsdk.report;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;

/**
 * Crash SDK helpers: app context, text files, string checks, error logging.
 */
public final class FileUtil2 {
    private static final String TAG = "crashsdk";
    private static volatile Context sContext;

    public static void setContext(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return sContext;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmptyString(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isEmptyBuffer(CharSequence buffer) {
        return buffer == null || buffer.length() == 0;
    }

    /** A log path that names no file: empty or without a file name. */
    public static boolean isInvalidPath(String path) {
        return isEmptyString(path) || path.endsWith(File.separator);
    }

    /** Parses a number; with lenient set, blanks and junk give 0 instead of -1. */
    public static long parseLong(String s, boolean lenient) {
        if (s != null) {
            try {
                return Long.parseLong(s.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return lenient ? 0 : -1;
    }

    public static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Throwable th) {
            return "";
        }
    }

    /** Reads at most maxBytes of the file; with trim set, surrounding blanks are dropped. */
    public static String readFile(File file, int maxBytes, boolean trim) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buf = new byte[maxBytes];
            int off = 0;
            int n;
            while (off < maxBytes && (n = in.read(buf, off, maxBytes - off)) > 0) {
                off += n;
            }
            String s = new String(buf, 0, off, StandardCharsets.UTF_8);
            return trim ? s.trim() : s;
        } catch (IOException e) {
            logThrowable(e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static String readText(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        return readFile(file, (int) Math.min(file.length(), Integer.MAX_VALUE), false);
    }

    public static String readFileText(File file) {
        return readText(file);
    }

    public static String readText(String dir, String name, boolean trim) {
        String s = readText(new File(dir, name));
        return s != null && trim ? s.trim() : s;
    }

    public static String readFileOrDefault(String path, String fallback, boolean trim) {
        String s = readText(new File(path));
        if (s != null && trim) {
            s = s.trim();
        }
        return isEmpty(s) ? fallback : s;
    }

    public static ArrayList<String> readLines(File file, int maxLines) {
        ArrayList<String> lines = new ArrayList<>();
        if (file == null || !file.isFile()) {
            return lines;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((maxLines <= 0 || lines.size() < maxLines) && (line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            logThrowable(e);
        } finally {
            closeQuietly(reader);
        }
        return lines;
    }

    public static boolean writeText(File file, String text) {
        FileOutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.flush();
            return true;
        } catch (Throwable th) {
            logThrowable(th);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public static void deleteFile(File file) {
        if (file != null && file.isFile()) {
            file.delete();
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }

    /** Task 800 of the scheduler: a file task with no work of its own, logged. */
    public static void handleCode(int taskId) {
        Log.i(TAG, "task " + taskId);
    }

    public static void logThrowable(Throwable th) {
        Log.w(TAG, th);
    }

    public static void logError(Throwable th) {
        Log.e(TAG, "", th);
    }

    public static void logException(Throwable th) {
        Log.w(TAG, th);
    }

    public static void handleException(Throwable th) {
        Log.e(TAG, "client callback failed", th);
    }

    public static void handleThrowable(Throwable th) {
        Log.w(TAG, th);
    }

    public static void reportThrowable(Throwable th) {
        Log.e(TAG, "", th);
    }

}
