/*
 * Symmetric block encryption and decryption of byte arrays under a string key, with the cipher
 * transformation and key algorithm given by resolved strings. Both directions build the key the
 * same way from the key string's bytes and use one shared fixed IV, so decrypt reverses encrypt
 * when both get the same key string. Each listed checked exception is logged and becomes a null
 * return, so callers must check for null. encryptString first turns the text into bytes in a
 * resolved charset and then encrypts them.
 */
package com.efs.sdk.base.core.util.crypto;

import com.gardalix.StringResolver;
import com.efs.sdk.base.core.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil {
    /**
     * Sixteen zero bytes, created once and reused by every encrypt and decrypt call. Both
     * directions must use this same value for decrypt to reverse encrypt.
     */
    private static final IvParameterSpec zeroIv = new IvParameterSpec(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
                                                                                 , 0, 0, 0, 0});

    /**
     * Returns the plain bytes, or null on any listed checked exception, for example bad padding
     * when the key differs from the one used to encrypt. Unchecked exceptions, such as
     * NullPointerException for a null key, are not caught.
     */
    public static byte[] decrypt(byte[] raw, String key) {
        try {
            SecretKeySpec skeySpec = buildKey(key);
            Cipher cipher = Cipher.getInstance(StringResolver.resolve(""));
            // The same key and IV as encrypt are used here, so only the key string decides whether
            // decryption succeeds.
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, zeroIv);
            return cipher.doFinal(raw);
        } catch (NoSuchAlgorithmException e) {
            Log.e(StringResolver.resolve(""), StringResolver.resolve(""), e);
        } catch (NoSuchPaddingException e) {
            Log.e(StringResolver.resolve(""), StringResolver.resolve(""), e);
        } catch (InvalidKeyException e) {
            Log.e(StringResolver.resolve(""), StringResolver.resolve(""), e);
        } catch (IllegalBlockSizeException e) {
            Log.e(StringResolver.resolve(""), StringResolver.resolve(""), e);
        } catch (BadPaddingException e) {
            Log.e(StringResolver.resolve(""), StringResolver.resolve(""), e);
        } catch (InvalidAlgorithmParameterException e) {
            Log.e(StringResolver.resolve(""), StringResolver.resolve(""), e);
        }

        return null;
    }

    /**
     * Returns the cipher bytes, or null when any listed checked exception is logged. Callers such
     * as encryptString pass that null on.
     */
    public static byte[] encrypt(byte[] raw, String key) {
        try {
            SecretKeySpec skeySpec = buildKey(key);
            Cipher cipher = Cipher.getInstance(StringResolver.resolve(""));
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, zeroIv);
            return cipher.doFinal(raw);
        } catch (NoSuchAlgorithmException e) {
            Log.e(StringResolver.resolve(""), StringResolver.resolve(""), e);
        } catch (NoSuchPaddingException e) {
            Log.e(StringResolver.resolve(""), StringResolver.resolve(""), e);
        } catch (InvalidKeyException e) {
            Log.e(StringResolver.resolve(""), StringResolver.resolve(""), e);
        } catch (IllegalBlockSizeException e) {
            Log.e(StringResolver.resolve(""), StringResolver.resolve(""), e);
        } catch (BadPaddingException e) {
            Log.e(StringResolver.resolve(""), StringResolver.resolve(""), e);
        } catch (InvalidAlgorithmParameterException e) {
            Log.e(StringResolver.resolve(""), StringResolver.resolve(""), e);
        }
        return null;
    }

    private static SecretKeySpec buildKey(String key) {
        // key.getBytes() uses the platform default charset, so the byte count depends on the
        // characters: a 16-character ASCII key gives 16 bytes. A length the algorithm rejects
        // surfaces at cipher.init as InvalidKeyException, which the callers turn into null.
        return new SecretKeySpec(key.getBytes(), StringResolver.resolve(""));
    }

    public static byte[] encryptString(String plain, String key) {
        try {
            // An unknown charset name gives UnsupportedEncodingException and a null result. A null
            // plain string throws NullPointerException, which is not caught.
            return encrypt(plain.getBytes(StringResolver.resolve("")), key);
        } catch (UnsupportedEncodingException e) {
            Log.e(StringResolver.resolve(""), StringResolver.resolve(""), e);
        }
        return null;
    }
}
