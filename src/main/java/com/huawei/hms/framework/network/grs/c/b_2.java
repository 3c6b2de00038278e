/*
 * Provides string hashing to hex and a masking routine. a(String) encodes the input with a fixed
 * charset, digests it with a fixed algorithm and hex-encodes the result. It returns null when the
 * charset or the algorithm is unavailable. b(String) hides every second character that matches
 * pattern b.
 */
package com.huawei.hms.framework.network.grs.c;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.huawei.hms.framework.common.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class b_2 {

    private static final String a = "";

    private static final Pattern b = Pattern.compile(StringResolver.resolve(""));

    public static String a(String raw) {
        return a(raw, StringResolver.resolve(""));
    }

    /**
     * raw must be non-null, because a null input throws NullPointerException at getBytes instead
     * of returning null.
     */
    private static String a(String raw, String alg) {
        byte[] v;
        try {
            v = raw.getBytes(StringResolver.resolve(""));
        } catch (UnsupportedEncodingException e) {
            Logger.w(a, StringResolver.resolve(""));
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance(alg);
            return a(md.digest(v));
        } catch (NoSuchAlgorithmException e) {
            Logger.w(a, StringResolver.resolve(""));
        }
        return null;
    }

    private static String a(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            String digitinSstring = Integer.toHexString(0xFF & bytes[i]);
            // toHexString drops leading zeros, so a byte such as 0x0A gives "a" and gets the
            // padding string first, which keeps two characters per byte.
            if (digitinSstring.length() == 1) {
                md5str.append(StringResolver.resolve(""));
            }
            md5str.append(digitinSstring);
        }
        return md5str.toString();
    }

    // Replaces every second character that matches the pattern.
    public static String b(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return raw;
        }
        StringResolver.resolve("");
        // Any one-character input is replaced by a fixed string, whether or not it matches the
        // pattern.
        if (raw.length() == 1) {
            return StringResolver.resolve("");
        }
        int count = 1;
        StringBuffer sBuffer = new StringBuffer();
        for (int i = 0; i < raw.length(); i++) {
            String v = "" + raw.charAt(i);
            Matcher m = b.matcher(v);
            if (m.matches()) {
                // count starts at 1 and rises only on matches, so the 2nd, 4th, 6th and later
                // even-numbered matching characters are replaced, while characters that do not
                // match pass through unchanged.
                if (count % 2 == 0) {
                    v = StringResolver.resolve("");
                }
                count += 1;
            }
            sBuffer.append(v);
        }
        return sBuffer.toString();
    }
}
