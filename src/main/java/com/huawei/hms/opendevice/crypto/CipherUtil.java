/*
 * Encrypts a string under a key of at least 16 bytes and a fresh random 16-byte IV, hex-encodes
 * both, and splices the IV hex into the ciphertext hex at fixed offsets so one string carries
 * both. Decryption cuts that string apart at the same offsets, decodes the hex and reverses the
 * cipher. The hex-key entry points decode the key first and hand off to the byte-key ones. Bad
 * input and cipher errors are logged and come back as an empty string or array instead of an
 * exception.
 */
package com.huawei.hms.opendevice.crypto;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.huawei.hms.support.log.HMSLog;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CipherUtil {

    /**
     * The length check counts decoded bytes, so hexKey needs at least 32 hex digits; a 30-digit
     * key decodes to 15 bytes and is refused with an empty result.
     */
    public static String encryptWithHexKey(String input, String hexKey) {
        if (!TextUtils.isEmpty(input) && !TextUtils.isEmpty(hexKey)) {
            byte[] key = HexUtil.fromHex(hexKey);
            if (key.length < 16) {
                HMSLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
                return "";
            } else {
                return encryptWithKey(input, key);
            }
        } else {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return "";
        }
    }

    /**
     * An empty input or an unsupported charset gives an empty array, which encryptWithKey treats
     * as failure.
     */
    private static byte[] encryptString(String input, byte[] key, byte[] iv) {
        if (TextUtils.isEmpty(input)) {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return new byte[0];
        } else {
            try {
                return encryptBytes(input.getBytes(StringResolver.resolve("")), key, iv);
            } catch (UnsupportedEncodingException e) {
                HMSLog.e(StringResolver.resolve(""), StringResolver.resolve("") + e.getMessage());
                return new byte[0];
            }
        }
    }

    // Mixes the IV hex into the ciphertext hex at fixed offsets
    private static String interleaveHex(String ivHex, String cipherHex) {
        // The layout expects a 32-digit IV hex, as encryptWithKey produces, and at least 16
        // ciphertext digits. Output reads cipher 0–5, IV 0–5, cipher 6–9, IV 6–15, cipher 10–15,
        // IV 16–31, then the rest of the cipher, so IV digits land at positions 6–11, 16–25 and
        // 32–47. A shorter ciphertext hex makes substring throw, which is logged and gives an
        // empty string.
        if (!TextUtils.isEmpty(ivHex) && !TextUtils.isEmpty(cipherHex)) {
            try {
                return cipherHex.substring(0, 6) + ivHex.substring(0, 6) + cipherHex.substring(6, 10) + ivHex.substring(6, 16) + cipherHex.substring(10, 16) + ivHex.substring(16) + cipherHex.substring(16);
            } catch (Exception e) {
                HMSLog.e(StringResolver.resolve(""), StringResolver.resolve("") + e.getMessage());
                return "";
            }
        } else {
            return "";
        }
    }

    public static String decryptWithHexKey(String hex, String hexKey) {
        if (!TextUtils.isEmpty(hex) && !TextUtils.isEmpty(hexKey)) {
            byte[] key = HexUtil.fromHex(hexKey);
            if (key.length < 16) {
                HMSLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
                return "";
            } else {
                return decryptWithKey(hex, key);
            }
        } else {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return "";
        }
    }

    public static String encryptWithKey(String input, byte[] key) {
        if (!TextUtils.isEmpty(input) && key != null && key.length >= 16) {
            // A new IV per call makes two encryptions of the same input differ. If randomBytes
            // fails it returns an empty array, encryptBytes rejects it as shorter than 16 bytes,
            // and this method returns an empty string.
            byte[] iv = SecureRandomUtil.randomBytes(16);
            byte[] encrypted = encryptString(input, key, iv);
            if (encrypted != null && encrypted.length != 0) {
                String ivHex = HexUtil.toHex(iv);
                String encryptedHex = HexUtil.toHex(encrypted);
                return interleaveHex(ivHex, encryptedHex);
            } else {
                return "";
            }
        } else {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return "";
        }
    }

    public static String decryptWithKey(String hex, byte[] key) {
        if (!TextUtils.isEmpty(hex) && key != null && key.length >= 16) {
            // Both parts come from fixed offsets, so the input needs at least 48 hex digits;
            // shorter input makes the extractors return empty strings and this call log and return
            // empty.
            String ivHex = extractIvHex(hex);
            String encryptedHex = extractCipherHex(hex);
            if (!TextUtils.isEmpty(ivHex) && !TextUtils.isEmpty(encryptedHex)) {
                // The 32 IV digits decode back to the 16-byte IV the encryptor drew.
                return decryptToString(encryptedHex, key, HexUtil.fromHex(ivHex));
            } else {
                HMSLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * A failed decryption comes back as an empty array, which turns into an empty string here.
     */
    public static String decryptToString(String input, byte[] key, byte[] iv) {
        if (!TextUtils.isEmpty(input) && key != null && key.length >= 16 && iv != null && iv.length >= 16) {
            try {
                byte[] bytes = decryptBytes(HexUtil.fromHex(input), key, iv);
                return new String(bytes, StringResolver.resolve(""));
            } catch (UnsupportedEncodingException e) {
                HMSLog.e(StringResolver.resolve(""), StringResolver.resolve("") + e.getMessage());
                return "";
            }
        } else {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return "";
        }
    }

    public static byte[] decryptBytes(byte[] input, byte[] key, byte[] iv) {
        if (input != null && input.length != 0 && key != null && key.length >= 16 && iv != null && iv.length >= 16) {
            try {
                SecretKeySpec secretKey = new SecretKeySpec(key, StringResolver.resolve(""));
                Cipher cipher = Cipher.getInstance(StringResolver.resolve(""));
                // Mode 2 is Cipher.DECRYPT_MODE; a GeneralSecurityException from getInstance, init
                // or doFinal is logged and gives an empty array.
                cipher.init(2, secretKey, new IvParameterSpec(iv));
                return cipher.doFinal(input);
            } catch (GeneralSecurityException e) {
                HMSLog.e(StringResolver.resolve(""), StringResolver.resolve("") + e.getMessage());
                return new byte[0];
            }
        } else {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return new byte[0];
        }
    }

    public static byte[] encryptBytes(byte[] input, byte[] key, byte[] iv) {
        if (input != null && input.length != 0 && key != null && key.length >= 16 && iv != null && iv.length >= 16) {
            try {
                SecretKeySpec secretKey = new SecretKeySpec(key, StringResolver.resolve(""));
                Cipher cipher = Cipher.getInstance(StringResolver.resolve(""));
                // Mode 1 is Cipher.ENCRYPT_MODE; input rules and error handling match
                // decryptBytes, so callers test for an empty array instead of catching.
                cipher.init(1, secretKey, new IvParameterSpec(iv));
                return cipher.doFinal(input);
            } catch (GeneralSecurityException e) {
                HMSLog.e(StringResolver.resolve(""), StringResolver.resolve("") + e.getMessage());
                return new byte[0];
            }
        } else {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return new byte[0];
        }
    }

    // Picks the ciphertext parts back out of the interleaved hex
    private static String extractCipherHex(String hex) {
        // Reads output positions 0–5, 12–15, 26–31 and 48 onward, the ciphertext slots
        // interleaveHex filled; input under 48 digits throws in substring and yields an empty
        // string.
        if (TextUtils.isEmpty(hex)) {
            return "";
        } else {
            try {
                return hex.substring(0, 6) + hex.substring(12, 16) + hex.substring(26, 32) + hex.substring(48);
            } catch (Exception e) {
                HMSLog.e(StringResolver.resolve(""), StringResolver.resolve("") + e.getMessage());
                return "";
            }
        }
    }

    // Picks the IV parts back out of the interleaved hex
    private static String extractIvHex(String hex) {
        // Joins positions 6–11, 16–25 and 32–47 into the 32 IV digits.
        if (TextUtils.isEmpty(hex)) {
            return "";
        } else {
            try {
                return hex.substring(6, 12) + hex.substring(16, 26) + hex.substring(32, 48);
            } catch (Exception e) {
                HMSLog.e(StringResolver.resolve(""), StringResolver.resolve("") + e.getMessage());
                return "";
            }
        }
    }
}
