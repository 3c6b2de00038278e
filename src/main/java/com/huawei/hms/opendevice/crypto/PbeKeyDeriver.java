/*
 * Derives a key from a password and salt through the platform SecretKeyFactory and a PBEKeySpec,
 * whose keyLength counts bits. The two public entry points share deriveKeyWith and differ only in
 * the factory algorithm they request. A missing algorithm or rejected spec is logged and returns
 * an empty array.
 */
package com.huawei.hms.opendevice.crypto;

import android.os.Build;

import com.gardalix.StringResolver;
import com.huawei.hms.support.log.HMSLog;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public abstract class PbeKeyDeriver {
    public static byte[] deriveKey(char[] password, byte[] salt, int iteration, int keyLength) {
        return deriveKeyWith(password, salt, iteration, keyLength, false);
    }

    public static byte[] deriveKeyApi26(char[] password, byte[] salt, int iteration, int keyLength) {
        byte[] result = new byte[0];
        // The newer factory algorithm is requested only on SDK 26 and up; earlier SDKs get an
        // empty array without trying.
        if (Build.VERSION.SDK_INT < 26) {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return result;
        } else {
            return deriveKeyWith(password, salt, iteration, keyLength, true);
        }
    }

    private static byte[] deriveKeyWith(char[] password, byte[] salt, int iteration, int keyLength, boolean api26) {
        try {
            PBEKeySpec pbeKeySpec = new PBEKeySpec(password, salt, iteration, keyLength);
            SecretKeyFactory factory = api26 ? SecretKeyFactory.getInstance(StringResolver.resolve("")) : SecretKeyFactory.getInstance(StringResolver.resolve(""));
            return factory.generateSecret(pbeKeySpec).getEncoded();
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve("") + e.getMessage());
            return new byte[0];
        }
    }
}
