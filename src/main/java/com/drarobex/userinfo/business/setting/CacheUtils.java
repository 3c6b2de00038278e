/*
 * Measures and clears the app's cache directories, and turns a byte count into short text.
 * getTotalCacheSize adds the external cache to the internal cache only when the external storage
 * state equals a resolved string, then hands the total to formatSize. clearAllCache applies the
 * same check before it deletes both directories recursively. getFolderSize and deleteDir walk the
 * tree depth-first, and no state is kept between calls.
 */
package com.drarobex.userinfo.business.setting;

import android.content.Context;
import android.os.Environment;

import com.gardalix.StringResolver;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {

    /**
     * Returns the formatted total. When the storage check fails, the result covers the internal
     * cache alone.
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(
                StringResolver.resolve(""))) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return formatSize(cacheSize);
    }

    /**
     * 删除方法 这里只会删除缓存的数据
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(
                StringResolver.resolve(""))) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes children before the directory itself, because File.delete fails on a non-empty
     * directory. The first child that can't be deleted stops the walk and makes the result false,
     * leaving the remaining entries in place.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Sums file lengths recursively. Any exception thrown during the walk, including one caused by
     * a null listFiles result, is caught and printed, so the caller gets the total counted up to
     * that point instead of an error.
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化单位
     */
    public static String formatSize(double size) {
        // Divides by 1024 step by step and formats the first unit whose value is below 1024. Below
        // 1024 bytes, a fixed resolved string is returned instead of a number.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return StringResolver.resolve("");
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString gives BigDecimal the short decimal text, so half-up
            // rounding acts on the digits shown: 2.675 becomes 2.68. Example: 1536 bytes gives 1.5
            // KB, returned as 1.50 plus the resolved suffix.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + StringResolver.resolve("");
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + StringResolver.resolve("");
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + StringResolver.resolve("");
        }
        // Here the double is passed directly, so rounding acts on its exact binary value.
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + StringResolver.resolve("");
    }

}
