package com.tencent.liteav.basic.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers of the SDK: assets, plain files and storage checks.
 */
public class FileUtils {

    public static boolean existsInAssets(Context context, String name) {
        if (context == null || name == null || name.isEmpty()) {
            return false;
        }
        try (InputStream in = context.getAssets().open(name)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static String readAssetFile(Context context, String name) {
        if (context == null || name == null || name.isEmpty()) {
            return "";
        }
        try (InputStream in = context.getAssets().open(name)) {
            return new String(readAll(in));
        } catch (IOException e) {
            return "";
        }
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static String readFile(String path) {
        if (!fileExists(path)) {
            return "";
        }
        try (InputStream in = new FileInputStream(path)) {
            return new String(readAll(in));
        } catch (IOException e) {
            return "";
        }
    }

    public static boolean writeFile(String path, byte[] data) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isStorageAvailable(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean hasEnoughSpace(long bytes) {
        File dir = Environment.getExternalStorageDirectory();
        if (dir == null) {
            return false;
        }
        StatFs stat = new StatFs(dir.getPath());
        return stat.getAvailableBytes() > bytes;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
