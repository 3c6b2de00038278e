/*
 * Fills a new array of the requested length from a fresh SecureRandom; any exception, such as a
 * negative length, is logged and gives an empty array, which the cipher helpers reject as too
 * short an IV.
 */
package com.huawei.hms.opendevice.crypto;

import com.gardalix.StringResolver;
import com.huawei.hms.support.log.HMSLog;

import java.security.SecureRandom;

public abstract class SecureRandomUtil {
    public static byte[] randomBytes(int length) {
        try {
            SecureRandom secureRandom = new SecureRandom();
            byte[] randomBytes = new byte[length];
            secureRandom.nextBytes(randomBytes);
            return randomBytes;
        } catch (Exception e) {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve("") + e.getMessage());
            return new byte[0];
        }
    }
}
