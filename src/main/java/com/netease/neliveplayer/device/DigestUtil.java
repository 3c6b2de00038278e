/*
 * Turns a string into a hex digest, and reads one string by calling a method found through
 * reflection. getDeviceToken and md5 only hand their arguments to those two helpers.
 */
package com.netease.neliveplayer.device;

import android.content.Context;

import com.gardalix.StringResolver;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestUtil {

    static String readReflectedString(Context context) {
        if (context == null) {
            return null;
        }

        try {
            final Class targetClass = Class.forName(StringResolver.resolve(""));
            // Parameters Types
            @SuppressWarnings("rawtypes") final Class[] paramTypes = {String.class, String.class};
            final Method method = targetClass.getMethod(StringResolver.resolve(""), paramTypes);
            // Parameters
            final Object[] params = {StringResolver.resolve(""), StringResolver.resolve("")};
            // The Class object is passed as the receiver, which invoke ignores when the resolved
            // method is static; any failure, such as a missing class or method, ends in the catch
            // and yields null.
            return (String) method.invoke(targetClass, params);
        } catch (final Exception e) {
            return null;
        }
    }

    /**
     * Digests the bytes of the given string and returns the result as lowercase hex.
     */
    public static String hexDigest(final String data) {
        final MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(StringResolver.resolve(""));
        } catch (final NoSuchAlgorithmException e) {
            // A missing algorithm is rethrown unchecked, so callers never have to handle
            // NoSuchAlgorithmException.
            throw new RuntimeException(StringResolver.resolve(""), e);
        }
        // getBytes uses the platform default charset, so non-ASCII input can digest differently
        // across devices; null data throws NullPointerException.
        final byte[] bs = digest.digest(data.getBytes());
        final StringBuilder sb = new StringBuilder(bs.length << 1);
        for (final byte b : bs) {
            // Masking stops sign extension, so byte -1 becomes 255 and prints as ff, while byte 10
            // prints as just a, which is why values below 0x10 get a resolved string appended
            // first.
            final int v = b & 0xff;
            if (v < 0x10) {
                sb.append(StringResolver.resolve(""));
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString();
    }

    public static String getDeviceToken(Context context) {
        return readReflectedString(context);
    }

    public static String md5(String data) {
        return hexDigest(data);
    }
}
