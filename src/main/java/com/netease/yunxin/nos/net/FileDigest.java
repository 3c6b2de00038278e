/*
 * Streams a file through a MessageDigest in 4096-byte chunks and returns the digest as hex text
 * built by NosUtils.toHex. Opening, reading or the algorithm lookup can fail; any Exception is
 * printed and the method returns null. Only throwables that are not Exceptions escape, and the
 * stream is closed before they are rethrown.
 */
package com.netease.yunxin.nos.net;

import com.gardalix.StringResolver;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.security.MessageDigest;

public final class FileDigest {

    // Returns the hex digest of the file, or null if it could not be computed.
    public static String computeMd5(String path) {
        String result = null;
        BufferedInputStream is = null;
        try {
            try {
                byte[] buffer = new byte[4096];
                // The algorithm name comes from StringResolver, and an unknown name lands in the
                // catch below, so the result stays null.
                MessageDigest digest = MessageDigest.getInstance(StringResolver.resolve(""));
                is = new BufferedInputStream(new FileInputStream(path));
                while (true) {
                    int length = is.read(buffer);
                    // End of stream (-1) stops the loop, and the test also treats a read of 0 as
                    // the end.
                    if (length <= 0) {
                        break;
                    } else {
                        digest.update(buffer, 0, length);
                    }
                }
                is.close();
                byte[] md5 = digest.digest();
                result = NosUtils.toHex(md5);
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
            }
            // The result stays null unless every step above finished without an exception.
            return result;
        } catch (Throwable th) {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
            throw th;
        }
    }
}
