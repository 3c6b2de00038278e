/*
 * Computes hex-encoded message digests of a string, a byte array, a file path or a content Uri,
 * using an algorithm name obtained from StringResolver and HexUtils for the hex encoding. The
 * string form encodes the text to bytes and delegates to the byte-array form. The file and Uri
 * forms stream the data through a 4096-byte buffer and feed each chunk to the digest. On a caught
 * failure they return null instead of throwing.
 */
package com.netease.nimlib.util;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.gardalix.StringResolver;
import com.netease.nimlib.log.core.impl.Logger2;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * 摘要工具类
 */

public class HashUtils {

    /**
     * string to digest string
     * 
     * @param string
     * @return digest string
     */
    public static String hash(String string) {
        // Null, empty or whitespace-only text returns null before any digest work; "  " counts as
        // blank, but " a " is hashed with its spaces.
        if (null == string || string.trim().length() < 1) {
            return null;
        }
        try {
            return hash(string.getBytes(StringResolver.resolve("")));
        } catch (UnsupportedEncodingException e) {
            // The checked encoding failure is rethrown unchecked, so callers need no try block.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * byte array to digest string
     * 
     * @param array
     * @return digest string
     */
    public static String hash(byte[] array) {
        try {
            // A fresh MessageDigest on each call means no state is shared between calls; any
            // failure, including an unknown algorithm, becomes a RuntimeException.
            MessageDigest mdTemp = MessageDigest.getInstance(StringResolver.resolve(""));
            mdTemp.update(array);
            return HexUtils.toHex(mdTemp.digest());
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * file to digest string
     * 
     * @param filePath
     * @return digest string
     */
    public static String hashFile(String filePath) {
        MessageDigest md = null;
        InputStream is = null;
        String digestStr = null;
        byte[] buffer = new byte[4096];
        int read;

        try {
            md = MessageDigest.getInstance(StringResolver.resolve(""));
            is = new BufferedInputStream(new FileInputStream(filePath));

            // read returns -1 at end of stream. Only the bytes actually read are fed to the
            // digest, so a 10000-byte file feeds 4096, 4096, then 1808.
            while ((read = is.read(buffer)) > 0) {
                md.update(buffer, 0, read);
            }

            is.close();
            digestStr = HexUtils.toHex(md.digest());
        } catch (Exception e) {
            // The error is printed and digestStr stays null, which is what the caller receives.
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return digestStr;
    }

    /**
     * 获取uri文件的摘要
     *
     * @param context
     * @param uri
     */
    public static String hashOfUri(Context context, Uri uri) {
        MessageDigest md = null;
        InputStream is = null;
        String digestStr = null;
        byte[] buffer = new byte[4096];
        int read;
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            md = MessageDigest.getInstance(StringResolver.resolve(""));
            // The descriptor is opened through the app's ContentResolver. A null result ends the
            // method with an empty string rather than null.
            parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, StringResolver.resolve(""));
            if (parcelFileDescriptor == null) {
                return "";
            }
            is = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
            while ((read = is.read(buffer)) > 0) {
                md.update(buffer, 0, read);
            }
            is.close();
            digestStr = HexUtils.toHex(md.digest());
        } catch (Exception e) {
            Logger2.d(StringResolver.resolve(""), StringResolver.resolve(""), e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                // The descriptor is closed after the stream, so both are released even when
                // hashing throws.
                if (parcelFileDescriptor != null) {
                    parcelFileDescriptor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return digestStr;
    }
}
