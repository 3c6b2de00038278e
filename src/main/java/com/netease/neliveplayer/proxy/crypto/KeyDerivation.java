package com.netease.neliveplayer.proxy.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Derives the 16-byte stream key from the token bytes (MD5 of the token). */
public final class KeyDerivation {
    private KeyDerivation() {
    }

    public static byte[] derive(byte[] token) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("MD5").digest(token);
    }
}
