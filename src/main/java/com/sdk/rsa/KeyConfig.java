/*
 * Decrypts a text-encoded ciphertext with an RSA public key supplied as a string, and returns the
 * plaintext decoded with the platform's default charset and trimmed. RsaKeyParser parses the key
 * and ByteEncoder turns the text into bytes. A Cipher built from a resolved transformation does
 * the decryption, and unwrap only forwards to decrypt.
 */
package com.sdk.rsa;

import com.gardalix.StringResolver;
import com.sdk.config.SdkFlags;
import com.sdk.crypto.ByteEncoder;
import com.sdk.common.BaseComponent;
import com.sdk.util.CheckUtils;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class KeyConfig extends BaseComponent {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        boolean debugEnabled = SdkFlags.debugEnabled;
    }

    /**
     * Starts at DEFAULT_VALUE, which the static block sets to 0.
     */
    public static int keyLength = DEFAULT_VALUE;

    /** Reads a key that the gateway wrapped with the given public key. */
    public static String unwrap(String wrapped, String publicKey) throws Exception {
        return decrypt(wrapped, publicKey);
    }

    public static String decrypt(String decryptStr, String publicKey) throws Exception {
        // parsePublicKey returns null instead of throwing, so a bad key surfaces later as the
        // generic exception below; the key is parsed even when the input is empty.
        RSAPublicKey pubKey = (RSAPublicKey) RsaKeyParser.parsePublicKey(publicKey);
        if (CheckUtils.isEmpty(decryptStr)) {
            throw new Exception(StringResolver.resolve(""));
        }
        byte[] dataToDecrypt = ByteEncoder.toBytes(decryptStr);
        byte[] arrayOfByte = null;
        if (pubKey == null) {
            throw new Exception(StringResolver.resolve(""));
        }
        String transform = StringResolver.resolve("");
        try {
            Cipher cipher = Cipher.getInstance(transform);
            cipher.init(Cipher.DECRYPT_MODE, pubKey);
            arrayOfByte = cipher.doFinal(dataToDecrypt);
        } catch (NoSuchAlgorithmException e) {
            throw new NoSuchAlgorithmException(StringResolver.resolve(""));
        } catch (NoSuchPaddingException e) {
            throw new NoSuchPaddingException(StringResolver.resolve(""));
        } catch (InvalidKeyException e) {
            throw new InvalidKeyException(StringResolver.resolve(""));
        } catch (IllegalBlockSizeException e) {
            throw new IllegalBlockSizeException(StringResolver.resolve(""));
        } catch (BadPaddingException e) {
            throw new BadPaddingException(StringResolver.resolve(""));
        }

        // trim drops leading and trailing characters at or below U+0020, so padding or control
        // bytes at either end are removed.
        String str = (new String(arrayOfByte, Charset.defaultCharset())).trim();
        return str;
    }
}
