/*
 * Static helpers that turn bytes and strings into text for transport: URL-safe Base64 with no
 * padding or line breaks, a message digest printed through a format string as a number, and URL
 * encoding. decodeBase64, digest and urlEncode each catch their failure, log it and return an
 * empty string instead of throwing, so callers must treat "" as failure.
 */
package com.efs.sdk.base.core.util.crypto;

import android.util.Base64;

import com.gardalix.StringResolver;
import com.efs.sdk.base.core.util.Log;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public final class CodecUtil {
    /**
     * These flags must match those in decodeBase64 so output from here decodes there. With
     * NO_PADDING, 4 input bytes give 6 characters instead of 8.
     */
    public static String encodeBase64(byte[] bytes) {
        //编码补充 替换+为- /为_ 删除最后面的=
        return new String(Base64.encode(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
    }

    /**
     * base64 解码
     * @param bytes
     * @return 若解码失败返回""
     */
    public static String decodeBase64(byte[] bytes) {
        try {
            // Malformed input throws IllegalArgumentException, which the Throwable catch turns
            // into "". The decoded bytes become a String in the platform default charset.
            return new String(Base64.decode(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
        } catch (Throwable e) {
            Log.e(StringResolver.resolve(""), StringResolver.resolve(""), e);
            return "";
        }
    }

    /**
     * Digests the string and formats the digest as a number.
     *
     * @param data - String to digest
     * @return formatted digest, or "" if data is empty or the digest fails
     */
    public static String digest(String data) {
        String digestStr = "";
        // Null or empty input skips hashing and returns "".
        if (data != null && data.length() > 0) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance(StringResolver.resolve(""));
                byte[] bytes = messageDigest.digest(data.getBytes());
                // Signum 1 keeps the digest non-negative even when its first byte is 0x80 or more.
                // Leading zero bytes vanish from the number, so any zero padding must come from
                // the format string.
                BigInteger bigInt = new BigInteger(1, bytes);
                digestStr = String.format(Locale.CHINA,StringResolver.resolve(""),bigInt);
            } catch (NoSuchAlgorithmException e) {
                Log.e(StringResolver.resolve(""), StringResolver.resolve(""), e);
            }
        }
        return digestStr;
    }

    public static String urlEncode(String data) {
        String ret = "";
        try {
            // Null data throws NullPointerException, which is not caught here.
            ret = URLEncoder.encode(data, StringResolver.resolve(""));
        } catch (UnsupportedEncodingException e) {
            Log.e(StringResolver.resolve(""), StringResolver.resolve(""), e);
        }
        return ret;
    }
}
