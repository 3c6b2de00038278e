/*
 * Encrypts text with a cipher whose transformation, key and IV come from resolved constants, and
 * returns the ciphertext as uppercase hex. encrypt turns text into bytes, encryptBytes builds
 * fresh key and IV specs from secretKey and runs one doFinal, and toHex formats the result. No
 * cipher state is kept between calls.
 */
package com.valdania.network.crypto;

import com.gardalix.StringResolver;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    private static final String transformation = StringResolver.resolve("");
    private static final String secretKey = StringResolver.resolve("");

    // Pads or truncates the key to exactly 16 characters
    private static SecretKeySpec buildKeySpec(String key) {
        if (key == null) {
            key = "";
        }
        StringBuffer sb = new StringBuffer(16);
        sb.append(key);
        while (sb.length() < 16) {
            sb.append(StringResolver.resolve(""));
        }
        if (sb.length() > 16) {
            sb.setLength(16);
        }

        byte[] bytes = null;
        try {
            bytes = sb.toString().getBytes(StringResolver.resolve(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new SecretKeySpec(bytes, StringResolver.resolve(""));
    }

    // Pads or truncates the key to exactly 16 characters
    private static IvParameterSpec buildIvSpec(String key) {
        if (key == null) {
            key = "";
        }
        StringBuffer sb = new StringBuffer(16);
        sb.append(key);
        while (sb.length() < 16) {
            sb.append(StringResolver.resolve(""));
        }
        if (sb.length() > 16) {
            sb.setLength(16);
        }

        byte[] bytes = null;
        try {
            bytes = sb.toString().getBytes(StringResolver.resolve(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Called with the same secretKey as buildKeySpec, so the IV comes from the same padded
        // string on every call.
        return new IvParameterSpec(bytes);
    }

    public static String encrypt(String values) {
        byte[] encryptByte = null;
        try {
            encryptByte = values.getBytes(StringResolver.resolve(""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] encrypted = encryptBytes(encryptByte);
        return toHex(encrypted);
    }

    public static byte[] encryptBytes(byte[] plainText) {
        try {
            SecretKeySpec keyspec = buildKeySpec(secretKey);
            IvParameterSpec ivspec = buildIvSpec(secretKey);
            // A new Cipher is created and initialised per call, so callers share no cipher
            // instance.
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
            byte[] cipherText = cipher.doFinal(plainText);
            return cipherText;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure in key building, cipher lookup or doFinal is printed and reported as null
        // instead of thrown.
        return null;
    }

    public static String toHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xff maps signed bytes to 0–255, so byte -1 becomes 255, prints as
            // "ff", and the final uppercase turns it into "FF".
            String x = Integer.toHexString(bytes[i] & 0xff);
            if (x.length() == 1) {
                sb.append(StringResolver.resolve(""));
            }
            sb.append(x);
        }
        return sb.toString().toUpperCase();
    }
}
