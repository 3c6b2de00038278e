/*
 * Signs strings or bytes with a Mac whose key is the raw encoded key string, and returns the
 * result as hex. hmac rejects empty input, encodes the message and delegates to signBytes. decrypt
 * is not supported: it only logs and returns "". Every failure returns "" after logging.
 */
package sdk.security.core.internal.util.crypto;

import android.text.TextUtils;

import com.gardalix.StringResolver;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import sdk.security.core.internal.util.log.ErrorLogger;

/**
 * An implementation of {@link StringCipher} that calculates MAC signatures and returns them hex encoded.
 * Decryption is not supported.
 */
public class HmacCipher implements StringCipher {
    /**
     * Always logs and returns "", whatever the arguments.
     */
    @Override
    public String decrypt(String k, String c) {
        ErrorLogger.logError(StringResolver.resolve(""), StringResolver.resolve(""));
        return "";
    }

    @Override
    public String hmac(String i, String m) {
        // Both the key and the message must be non-empty, or the call is logged and returns "".
        if (TextUtils.isEmpty(i) || TextUtils.isEmpty(m)) {
            ErrorLogger.logFailure(StringResolver.resolve(""), StringResolver.resolve(""));
            return "";
        }
        try {
            return signBytes(i , m.getBytes(StringResolver.resolve("")));
        } catch (UnsupportedEncodingException e) {
            ErrorLogger.logError(StringResolver.resolve(""), StringResolver.resolve(""));
            return "";
        }
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public String signBytes(String k,byte[] mBytes) {
        // Only the data is checked here, so k must be non-null or getBytes throws.
        if (mBytes == null || mBytes.length == 0) {
            ErrorLogger.logFailure(StringResolver.resolve(""), StringResolver.resolve(""));
            return "";
        }

        // The key string is encoded as text and not hex-decoded, unlike in AesCipher.
        byte[] kBytes = k.getBytes(Charset.forName(StringResolver.resolve("")));
        SecretKeySpec signingKey = new SecretKeySpec(kBytes, StringResolver.resolve(""));
        Mac mac = null;
        try {
            // Taking the algorithm from the key spec keeps the Mac and the key on the same
            // algorithm name.
            mac = Mac.getInstance(signingKey.getAlgorithm());
            mac.init(signingKey);
            // The hex result has twice as many characters as the Mac output has bytes.
            return HexCodec.toHex(mac.doFinal(mBytes));
        } catch (NoSuchAlgorithmException e) {
            ErrorLogger.logFailure(StringResolver.resolve(""), StringResolver.resolve(""));
            return "";
        } catch (InvalidKeyException e) {
            ErrorLogger.logFailure(StringResolver.resolve(""), StringResolver.resolve(""));
            return "";
        }
    }
}
