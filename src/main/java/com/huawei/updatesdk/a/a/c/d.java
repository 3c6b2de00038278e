/*
 * File helpers: hashing a file's contents into an uppercase hex string via b_2, closing a
 * Closeable while logging failures, and deleting a file or a directory tree recursively. Errors
 * these methods catch are logged and reported through the return value instead of being rethrown.
 */
package com.huawei.updatesdk.a.a.c;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.huawei.updatesdk.a.a.b.a.a.a;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件工具类。
 */
public abstract class d {

    /**
     * 计算文件散列值。
     *
     * @param path     文件路径。
     * @param hashFunc 散列函数名。
     */
    public static String a(String path, String hashFunc) {
        // Returns null for a null or empty path, for an empty file and for each caught exception,
        // such as an unknown algorithm name or a missing file, so callers cannot tell these cases
        // apart.
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        FileInputStream is = null;
        String hash = null;
        try {
            MessageDigest md = MessageDigest.getInstance(hashFunc);
            is = new FileInputStream(path);
            byte[] buf = new byte[1024];
            int realLen;
            long rawLen = 0L;
            // The file reaches the digest in chunks of up to 1024 bytes, so its contents are never
            // held in memory whole.
            while ((realLen = is.read(buf)) != -1) {
                md.update(buf, 0, realLen);
                rawLen += realLen;
            }

            // 仅有文件布空才计算被hash
            if (rawLen > 0L) {
                hash = b_2.a(md.digest());
            }
        } catch (NoSuchAlgorithmException e) {
            a.a(StringResolver.resolve(""), StringResolver.resolve(""), e);
        } catch (FileNotFoundException e) {
            a.a(StringResolver.resolve(""), StringResolver.resolve(""), e);
        } catch (IOException e) {
            a.a(StringResolver.resolve(""), StringResolver.resolve(""), e);
        } catch (IllegalArgumentException e) {
            a.a(StringResolver.resolve(""), StringResolver.resolve(""), e);
        } catch (IndexOutOfBoundsException e) {
            a.a(StringResolver.resolve(""), StringResolver.resolve(""), e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    a.d(StringResolver.resolve(""), StringResolver.resolve(""));
                }
            }
        }

        return hash;
    }

    public static void a(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            a.a(StringResolver.resolve(""), StringResolver.resolve(""), e);
        }
    }

    public static boolean a(File file) {
        // An absent file counts as already deleted, so the method reports success.
        if (file == null || !file.exists()) {
            return true;
        }

        if (file.isFile()) {
            return file.delete();
        }

        File[] subFiles = file.listFiles();
        if (subFiles != null && subFiles.length > 0) {
            // Results of the child deletions are ignored; if any child remains, the final delete
            // of the still non-empty directory fails and returns false.
            for (File subFile : subFiles) {
                a(subFile);
            }
        }

        return file.delete();
    }
}
