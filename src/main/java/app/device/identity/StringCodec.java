package app.device.identity;

import sdk.security.core.internal.util.crypto.AesCipher;

/** Maps a device value with a key through the tree's AES cipher, and back. */
final class StringCodec {
    private StringCodec() {
    }

    static String encode(String value, String key) {
        return new AesCipher().encrypt(key, value);
    }

    static String decode(String value, String key) {
        return new AesCipher().decrypt(key, value);
    }
}
