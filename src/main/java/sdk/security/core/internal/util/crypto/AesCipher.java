/*
 * Encrypts data under a hex-encoded key and an IV, and returns the hex IV followed by the hex
 * ciphertext. Decryption reverses this by reading the first 32 hex characters as the IV and the
 * rest as ciphertext. Both signBytes and hmac go through encryptToHex, which calls encryptAes and
 * then prefixWithHex. Decryption runs through decrypt, then splitKeyAndCipher, then decryptAes.
 * Every failure is returned as an empty string or array rather than thrown, and most failures are
 * also logged.
 */
package sdk.security.core.internal.util.crypto;

import android.text.TextUtils;
import android.util.Pair;

import com.gardalix.StringResolver;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import sdk.security.core.internal.util.log.ErrorLogger;

/**
 * Crypto Service to encrypt/decrypt bytes with a hex encoded key and an IV.
 * The encrypted output is the hex encoded IV (32 hex characters) followed by the hex encoded ciphertext.
 */
public class AesCipher implements StringCipher {
    /**
     * Resolved once when the class loads, and shared by every decryptAes call to turn the
     * decrypted bytes into a String.
     */
    private static final Charset charset = Charset.forName(StringResolver.resolve(""));

    private byte[] encryptAes(
            String k,
            byte[] iv,
            byte[] msg) {
        // An empty key or an empty or null IV returns an empty array without logging, and no
        // cipher is created.
        if (TextUtils.isEmpty(k) || iv == null || (iv != null && iv.length == 0)) {
            return new byte[0];
        }

        try {
            Cipher aes = Cipher.getInstance(StringResolver.resolve(""));
            // The hex key decodes to half its character count in bytes, so 32 hex characters give
            // 16 bytes; a length the algorithm rejects makes init throw InvalidKeyException, which
            // is caught below.
            final byte[] key = HexCodec.fromHex(k);
            Key key2 = new SecretKeySpec(key, StringResolver.resolve(""));
            aes.init(Cipher.ENCRYPT_MODE, key2, new IvParameterSpec(iv));

            byte[] encrypted = aes.doFinal(msg);
            return encrypted;

        } catch (NoSuchAlgorithmException e) {
        } catch (InvalidKeyException e) {
        } catch (InvalidAlgorithmParameterException e) {
        } catch (NoSuchPaddingException e) {
        } catch (BadPaddingException e) {
        } catch (IllegalBlockSizeException e) {
        }
        // Each listed checked exception falls through to this single log and an empty result,
        // while unchecked exceptions propagate to the caller.
        ErrorLogger.logFailure(StringResolver.resolve(""), StringResolver.resolve(""));
        return new byte[0];
    }
    private Pair<byte[], byte[]> splitKeyAndCipher(String keyCiphertext) {
        // Input shorter than 32 characters cannot hold a full IV, so both parts come back empty
        // and decryptAes then logs and returns "".
        if (TextUtils.isEmpty(keyCiphertext) || keyCiphertext.length() < 32) {
            return new Pair<>(new byte[0], new byte[0]);
        }
        // The first 32 hex characters are the 16-byte IV; a 96-character input gives a 16-byte IV
        // and 32 bytes of ciphertext.
        final String key = keyCiphertext.substring(0, 32);
        final String ciphertext = keyCiphertext.substring(32);
        return new Pair<>(
                HexCodec.fromHex(key),
                HexCodec.fromHex(ciphertext));

    }
    private String encryptToHex(
            String k,
            byte[] iv,
            byte[] msg){
        // A null msg is rejected here because encryptAes does not check it.
        if (iv == null || k == null ||
                (iv != null && iv.length == 0) ||
                msg == null) {
            return "";
        }

        final byte[] encrypted = encryptAes(k, iv, msg );
        // Produces the IV-then-ciphertext layout that splitKeyAndCipher expects, so a 16-byte IV
        // gives a 32-character prefix.
        String cipherText = prefixWithHex(iv, HexCodec.toHex(encrypted));
        return cipherText;
    }
    private String prefixWithHex(byte[] salt, String cipherText) {

        // With no salt, the ciphertext is returned without a prefix.
        if (salt == null || (salt != null && salt.length == 0)) {
            return cipherText;
        }

        // A null ciphertext becomes empty, so the result is just the hex salt.
        if (cipherText == null) {
            cipherText = "";
        }

        return HexCodec.toHex(salt).concat(cipherText);
    }
    private String decryptAes(
            byte[] k,
            byte[] iv,
            byte[] msg) {

        // Any empty part is logged and yields "", so a short or missing IV never reaches
        // Cipher.init.
        if (k.length == 0 || iv.length == 0 || msg.length == 0) {
            ErrorLogger.logFailure(StringResolver.resolve(""), StringResolver.resolve(""));
            return "";
        }

        try {
            Cipher aes = Cipher.getInstance(StringResolver.resolve(""));
            Key key = new SecretKeySpec(k, StringResolver.resolve(""));

            aes.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] decrypted = aes.doFinal(msg);
            String message = new String(decrypted, charset);
            return message;

        } catch (NoSuchAlgorithmException e) {
        } catch (InvalidKeyException e) {
        } catch (InvalidAlgorithmParameterException e) {
        } catch (NoSuchPaddingException e) {
        } catch (BadPaddingException e) {
        } catch (IllegalBlockSizeException e) {
        }
        ErrorLogger.logFailure(StringResolver.resolve(""), StringResolver.resolve(""));
        return "";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String decrypt(String k, String keyCipher) {
        if (TextUtils.isEmpty(keyCipher) || TextUtils.isEmpty(k)) {
            ErrorLogger.logFailure(StringResolver.resolve(""), StringResolver.resolve(""));
            return "";
        }
        byte[] keyBytes = HexCodec.fromHex(k);

        // Here the key is hex-decoded by the caller, whereas on the encrypt path encryptAes
        // decodes it.
        Pair<byte[], byte[]> ivCipher = splitKeyAndCipher(keyCipher);
        byte[] iv = ivCipher.first;
        byte[] cipher = ivCipher.second;

        final String decrypted = decryptAes( keyBytes, iv, cipher);
        return decrypted;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String hmac(String k, String m) {
        try {
            // The message is encoded with a charset resolved by name, and an unknown name is
            // logged and returns "".
            return signBytes(k, m.getBytes(StringResolver.resolve("")));

        } catch (UnsupportedEncodingException e) {
            ErrorLogger.logError(StringResolver.resolve(""), StringResolver.resolve(""));
            return "";
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public String signBytes(String k, byte[] data) {
        // The IV from HexCodec.defaultIv is written as the output prefix, so decrypt can recover
        // it from the result.
        byte[] iv = HexCodec.defaultIv();
        return encryptToHex(k, iv, data);
    }

}
