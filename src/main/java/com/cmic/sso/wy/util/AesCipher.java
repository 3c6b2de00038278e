/*
 * Symmetric encryption helpers that turn a text into a Base64Codec string and back. Each call
 * builds a new Cipher and key spec from resolved algorithm and transformation names, uses a
 * zero-filled IV one block long, and keeps no state between calls. The String-key overloads take
 * the key bytes from the seed's platform-default encoding. The byte[] overloads, which
 * KeyStoreHelper calls, take the key as given. Any failure, such as a bad key length, malformed
 * input or a null argument, prints the stack trace and yields null.
 */
package com.cmic.sso.wy.util;

import com.gardalix.StringResolver;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@SuppressWarnings("unused")
public class AesCipher {

    /**
     * Decoding sits inside the try, so input that makes Base64Codec.decode throw also ends in null
     * rather than an exception.
     */
    public static String decrypt(String seed, String encrypted) {
        try {
            byte[] rawKey;
            byte[] enc = Base64Codec.decode(encrypted);

            rawKey = seed.getBytes();

            SecretKeySpec skeySpec = new SecretKeySpec(rawKey, StringResolver.resolve(""));
            Cipher cipher = Cipher.getInstance(StringResolver.resolve(""));
            int blockSize = cipher.getBlockSize();
            // New Java arrays are zero-filled, so the IV is blockSize zero bytes; encrypt builds
            // it the same way, which lets round trips succeed.
            byte[] iv = new byte[blockSize];

            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);

            byte[] decrypted = cipher.doFinal(enc);
            return new String(decrypted, StringResolver.resolve(""));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Inverse of decrypt(String, String): it uses the same key bytes and IV, so text encrypted
     * here decrypts there with the same seed.
     */
    public static String encrypt(String seed, String cleartext) {
        try {
            byte[] rawKey;

            rawKey = seed.getBytes();

            SecretKeySpec skeySpec = new SecretKeySpec(rawKey, StringResolver.resolve(""));
            Cipher cipher = Cipher.getInstance(StringResolver.resolve(""));
            int blockSize = cipher.getBlockSize();
            byte[] iv = new byte[blockSize];

            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);

            byte[] encrypted = cipher.doFinal(cleartext.getBytes(StringResolver.resolve("")));
            return Base64Codec.encode(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encrypt(byte[] key, String cleartext) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key, StringResolver.resolve(""));
            Cipher cipher = Cipher.getInstance(StringResolver.resolve(""));
            int blockSize = cipher.getBlockSize();
            byte[] iv = new byte[blockSize];
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
            byte[] encrypted = cipher.doFinal(cleartext.getBytes(StringResolver.resolve("")));
            return Base64Codec.encode(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Called by KeyStoreHelper.decrypt with the key unwrapped from the keystore; a key whose
     * length the resolved algorithm rejects makes init throw, and the method returns null.
     */
    public static String decrypt(byte[] key, String encrypted) {
        try {
            byte[] enc = Base64Codec.decode(encrypted);
            SecretKeySpec skeySpec = new SecretKeySpec(key, StringResolver.resolve(""));
            Cipher cipher = Cipher.getInstance(StringResolver.resolve(""));
            int blockSize = cipher.getBlockSize();
            byte[] iv = new byte[blockSize];
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
            byte[] decrypted = cipher.doFinal(enc);
            return new String(decrypted, StringResolver.resolve(""));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
