/*
 * Hashes a string with the MessageDigest algorithm named by a resolved string and returns the
 * digest as lowercase hex, two characters per byte.
 */
package com.tool.tool;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.gardalix.StringResolver;

/**
 * 摘要算法
 */
public class HashUtil {
    /**
     * code.getBytes() uses the platform default charset. NoSuchAlgorithmException propagates to
     * the caller if the named algorithm is unavailable.
     */
    public static String digestHex(String code) throws NoSuchAlgorithmException {
        //生成摘要计算实例
        MessageDigest md = MessageDigest.getInstance(StringResolver.resolve(""));
        //计算摘要
        byte[] digest = md.digest(code.getBytes());
        //字节数组转换为 十六进制 数
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digest.length; i++) {
            // Masking with 0xff maps a negative byte into 0..255, so -1 becomes "ff" rather than
            // "ffffffff"; a value below 16, such as 10, gives "a", which is padded to "0a".
            String num = Integer.toHexString(digest[i] & 0xff);//与运算
            if (num.length() < 2) {
                sb.append(0);//补零
            }
            sb.append(num);

        }
        return sb.toString();
    }
}
