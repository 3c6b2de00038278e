/*
 * Provides two hashing helpers that return hex strings. digestHex hashes a string's encoded bytes
 * with a MessageDigest and returns "" if the algorithm or charset is missing. deriveKey stretches
 * a password and salt through a SecretKeyFactory and returns null when derivation fails.
 */
package sdk.security.core.internal.util.crypto;

import com.gardalix.StringResolver;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import sdk.security.core.internal.util.log.ErrorLogger;

public class HashUtils {
    static String digestHex(String m) {
        // digest the bytes
        final String digest;
        try {
            final MessageDigest md = MessageDigest.getInstance(StringResolver.resolve(""));
            // A null m throws NullPointerException here, since only the listed checked exceptions
            // are caught.
            final byte[] mdbytes = md.digest(m.getBytes(StringResolver.resolve("")));
            digest = HexCodec.toHex(mdbytes);
            return digest;

        } catch (UnsupportedEncodingException e) {
            ErrorLogger.logFailure(StringResolver.resolve(""), StringResolver.resolve(""));
        } catch (NoSuchAlgorithmException e) {
            ErrorLogger.logFailure(StringResolver.resolve(""), StringResolver.resolve(""));
        }
        // Failure yields "" here, while deriveKey yields null, so callers must test each one
        // differently.
        return "";
    }

    /**
     * The key length is given in bits, so 128 bits give 16 bytes, which encode as 32 hex
     * characters.
     */
    static String deriveKey(char[] password, byte[] salt) {
        try {
            final PBEKeySpec spec = new PBEKeySpec(
                    password,
                    salt,
                    10000,// iterations
                    128 // key length
            );

            SecretKeyFactory secFactory = SecretKeyFactory.getInstance(StringResolver
                    .resolve(""));
            SecretKey sKey = secFactory.generateSecret(spec);
            // The hex output has the same 32-character form that encryptAes decodes back into a
            // 16-byte key.
            return HexCodec.toHex(sKey.getEncoded());

        } catch (InvalidKeySpecException e) {
            ErrorLogger.logDetail(StringResolver.resolve(""), StringResolver.resolve(""));
        } catch (NoSuchAlgorithmException e) {
            ErrorLogger.logDetail(StringResolver.resolve(""), StringResolver.resolve(""));
        }

        // null signals that no key could be derived
        return null;
    }
}
