package sdk.security.core.internal.util.crypto;

import java.util.UUID;

/**
 * Entry to the crypto helpers: random key material and identifiers, the AES cipher, key derivation (PBKDF2) from
 * combined key parts, and the digest of a value.
 */
public class CipherFactory {

    /** What {@link #generate} makes: 128-bit key material (hex) or a device identifier. */
    public enum KeyType {
        KEY_MATERIAL, IDENTIFIER
    }

    public enum CipherMode {
        DEFAULT, mode
    }

    private static final int KEY_MATERIAL_BYTES = 16;
    private static final CipherFactory INSTANCE = new CipherFactory();

    public static CipherFactory getInstance() {
        return INSTANCE;
    }

    public String generate(KeyType type) {
        if (type == KeyType.IDENTIFIER) {
            return UUID.randomUUID().toString();
        }
        return HexCodec.toHex(HexCodec.randomBytes(KEY_MATERIAL_BYTES));
    }

    public StringCipher cipher(KeyType type) {
        return new AesCipher();
    }

    public StringCipher create(CipherMode mode) {
        return new AesCipher();
    }

    public StringCipher buildParams(CipherMode mode) {
        return new AesCipher();
    }

    public StringCipher getCipher(CipherMode mode) {
        return new AesCipher();
    }

    /** The bytes of hex key material. */
    public byte[] toBytes(String keyHex) {
        return HexCodec.fromHex(keyHex);
    }

    /** A hex AES key derived from a password and a salt, or null when none could be derived. */
    public String combine(char[] password, byte[] salt) {
        return HashUtils.deriveKey(password, salt);
    }

    /** The hex digest of a value. */
    public String encrypt(String value) {
        return HashUtils.digestHex(value);
    }
}
