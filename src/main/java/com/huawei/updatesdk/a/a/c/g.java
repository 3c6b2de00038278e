/*
 * String encoding helpers: URL encoding with a few substitutions, a trimmed prefix and suffix
 * test, hashing a string to lowercase hex, and parsing hex back into bytes. The public c relies on
 * the private e for the digest and only changes the case of e's output.
 */
package com.huawei.updatesdk.a.a.c;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.huawei.updatesdk.a.a.b.a.a.a;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * 编码工具类。
 */
public abstract class g {

    /**
     * URL编码。
     *
     * @param str 编码前的URL。
     * @return 编码后的URL。
     */
    public static String a(String str) {
        if (str == null) {
            return null;
        }

        try {
            String result = URLEncoder.encode(str, StringResolver.resolve(""));
            // URLEncoder's output is rewritten by three replacements in sequence, so each later
            // one sees the result of the earlier ones.
            result = result.replace(StringResolver.resolve(""), StringResolver.resolve(""));
            result = result.replace(StringResolver.resolve(""), StringResolver.resolve(""));
            result = result.replace(StringResolver.resolve(""), StringResolver.resolve(""));
            return result;
        } catch (UnsupportedEncodingException e) {
            a.a(StringResolver.resolve(""), StringResolver.resolve(""), e);
            return null;
        }
    }

    /**
     * 判断去除首尾空白后的字符串是否以特定标记开头并以特定标记结尾。
     *
     * @param str 字符串。
     * @return 符合时返回true，否则返回false。
     */
    public static boolean b(String str) {
        // A null string yields false; whitespace around the markers is ignored since both tests
        // run on the trimmed string.
        return str != null && str.trim().startsWith(StringResolver.resolve("")) && str.trim().endsWith(StringResolver.resolve(""));
    }

    /**
     * 散列值以小写hex字符串形式返回。
     *
     * @param str 字符串。
     * @return 散列值的小写hex字符串。
     */
    public static String c(String str) {
        String hexString = e(str);
        if (hexString == null) {
            return null;
        }

        return hexString.toLowerCase(Locale.getDefault());
    }

    /**
     * Hex字符串转换为byte数组。
     *
     * @param hex hex字符串。
     * @return byte数组。
     */
    public static byte[] d(String hex) {
        char[] chars = hex.toCharArray();
        // Each pair of characters yields one byte; with an odd length the last character is
        // dropped, and a null hex throws NullPointerException.
        byte[] result = new byte[chars.length / 2];
        for (int i = 0; i < result.length; i++) {
            int high = Character.digit(chars[i * 2], 16);
            int low = Character.digit(chars[i * 2 + 1], 16);
            int value = (high << 4) | low;
            // Maps the 0 to 255 pair value onto Java's signed byte range, e.g. "80" gives 128,
            // stored as -128, while "7F" stays 127.
            if (value > 127) {
                value -= 256;
            }

            result[i] = Byte.valueOf(String.valueOf(value));
        }

        return result;
    }

    /**
     * 计算字符串的散列值。
     *
     * @param str 字符串。
     * @return 散列值的hex字符串。
     */
    private static String e(String str) {
        // Null or empty input and any exception from the digest or encoding setup all give null,
        // which c passes on.
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        try {
            MessageDigest md = MessageDigest.getInstance(StringResolver.resolve(""));
            md.update(str.getBytes(StringResolver.resolve("")));
            byte[] digest = md.digest();

            StringBuffer sb = new StringBuffer();
            for (byte d : digest) {
                sb.append(String.format(Locale.ROOT, StringResolver.resolve(""), d));
            }
            return sb.toString();
        } catch (Exception e) {
            a.d(StringResolver.resolve(""), StringResolver.resolve(""));
            return null;
        }
    }
}
