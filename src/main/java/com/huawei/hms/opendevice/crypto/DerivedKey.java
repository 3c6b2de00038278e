/*
 * Builds a password by XORing three hex-decoded byte strings position by position, then feeds it
 * with a salt to PbeKeyDeriver for 10000 iterations at a 128-bit key length, picking the
 * derivation path by SDK level. Instances come only from the two factories, which differ just in
 * whether the salt arrives as hex or as bytes. The derived key is stored once and handed out as a
 * copy.
 */
package com.huawei.hms.opendevice.crypto;

import android.os.Build;

import com.gardalix.StringResolver;

public class DerivedKey {
    private byte[] key = null;

    private DerivedKey() {
    }

    public static DerivedKey create(String appAlias, String cpAlias, String routerAlias, String salt) {
        DerivedKey derivedKey = new DerivedKey();
        derivedKey.initFromEncoded(appAlias, cpAlias, routerAlias, salt);
        return derivedKey;
    }

    private void initFromEncoded(String appAlias, String cpAlias, String routerAlias, String salt) {
        init(appAlias, cpAlias, routerAlias, HexUtil.fromHex(salt));
    }

    private void init(String appAlias, String cpAlias, String routerAlias, byte[] salt) {
        byte[] hex1 = HexUtil.fromHex(appAlias);
        byte[] hex2 = HexUtil.fromHex(cpAlias);
        byte[] hex3 = HexUtil.fromHex(routerAlias);
        // Only the first length bytes of each part are combined, length being the shortest part;
        // it and the salt must each be at least 16 bytes or construction throws.
        int length = minLength(hex1.length, hex2.length, hex3.length);
        if (!isValid(length, salt)) {
            throw new IllegalArgumentException(StringResolver.resolve(""));
        } else {
            char[] pb = new char[length];

            for (int i = 0; i < length; ++i) {
                // Byte XOR yields a sign-extended int, so each char falls in 0–127 or
                // 0xFF80–0xFFFF; for example 0x12 ^ 0x34 ^ 0x56 = 0x70, the char 'p'.
                pb[i] = (char) (hex1[i] ^ hex2[i] ^ hex3[i]);
            }

            // SDK 26 and up takes deriveKeyApi26, which asks for a different factory algorithm.
            if (Build.VERSION.SDK_INT < 26) {
                this.key = PbeKeyDeriver.deriveKey(pb, salt, 10000, 128);
            } else {
                this.key = PbeKeyDeriver.deriveKeyApi26(pb, salt, 10000, 128);
            }

        }
    }

    public static DerivedKey createFromBytes(String appAlias, String cpAlias, String routerAlias, byte[] salt) {
        DerivedKey derivedKey = new DerivedKey();
        derivedKey.init(appAlias, cpAlias, routerAlias, salt);
        return derivedKey;
    }

    public byte[] getKey() {
        // The copy keeps callers from changing the stored key; a failed derivation leaves an empty
        // array here.
        return (byte[]) this.key.clone();
    }

    private static boolean hasValidLength(byte[] salt) {
        return salt.length >= 16;
    }

    private boolean isValid(int length, byte[] salt) {
        return isAtLeast16(length) & hasValidLength(salt);
    }

    private int minLength(int length1, int length2, int length3) {
        if (length2 < length1) {
            length1 = length2;
        }

        if (length3 < length1) {
            length1 = length3;
        }

        return length1;
    }

    private static boolean isAtLeast16(int length) {
        return length >= 16;
    }
}
