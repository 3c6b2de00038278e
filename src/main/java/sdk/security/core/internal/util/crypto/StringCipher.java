package sdk.security.core.internal.util.crypto;

/**
 * A cipher keyed by a hex string. {@code hmac}/{@code signBytes} protect a text or bytes with the key (the callers
 * say {@code encrypt}); {@code decrypt} reverses it where the cipher can.
 */
public interface StringCipher {

    String decrypt(String key, String cipherText);

    String hmac(String key, String message);

    String signBytes(String key, byte[] data);

    default String encrypt(String key, String message) {
        return hmac(key, message);
    }

    default String encrypt(String key, byte[] data) {
        return signBytes(key, data);
    }
}
