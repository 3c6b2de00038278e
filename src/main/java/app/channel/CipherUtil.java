/*
 * Turns byte arrays into strings by flipping one bit in each byte, and decrypts data with a
 * symmetric cipher whose key and IV are given as strings. decryptAes only forwards to decrypt.
 */
package app.channel;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CipherUtil {
    public CipherUtil() {
        super();
    }

    // Each byte is XOR-ed with 0x10 and taken as one character.
    public static String bytesToString(byte[] bytes) {
        int length = bytes.length;
        char[] chars = new char[length];
        int i;
        for (i = 0; i < length; ++i) {
            // Bytes are signed, so a negative byte sign-extends before the XOR: -1 becomes -17 and
            // then char 0xFFEF, not a value below 256.
            chars[i] = ((char) (bytes[i] ^ 16));
        }

        return new String(chars);
    }

    public static byte[] decrypt(String iv, String key, byte[] data) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(com.gardalix.StringResolver.resolve("")), com.gardalix.StringResolver.resolve(""));
        Cipher cipher = Cipher.getInstance(com.gardalix.StringResolver.resolve(""));
        // Mode 2 is Cipher.DECRYPT_MODE. getInstance and init throw if the algorithm, key length
        // or IV length is not accepted, and the caller gets that exception.
        cipher.init(2, keySpec, new IvParameterSpec(iv.getBytes(com.gardalix.StringResolver.resolve(""))));
        return cipher.doFinal(data);
    }

    // the caches call it by this name
    public static byte[] decryptAes(String iv, String key, byte[] data) throws Exception {
        return decrypt(iv, key, data);
    }
}
