/*
 * Keeps one encrypted string per preferences file. saveEncryptedString encrypts with PushEncrypter
 * and writes under a fixed resolved key through PushPreferences. getDecryptedString reads that
 * same key and decrypts it, so a value must be read with the file name it was saved under.
 */
package com.huawei.hms.support.api.push.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.huawei.hms.aaid.encrypt.PushEncrypter;
import com.huawei.hms.support.api.push.crypto.storage.PushPreferences;
import com.huawei.hms.support.log.HMSLog;

public abstract class PushEncryptedStore {

    public static String getDecryptedString(Context context, String sharedPrefFile) {
        // A null or empty file name yields "" without touching storage.
        if (TextUtils.isEmpty(sharedPrefFile)) {
            return "";
        }
        String decryptedString = "";
        // A missing key reads as "" and is still passed to the decrypter. Any exception leaves the
        // result as "".
        try {
            decryptedString = PushEncrypter.decrypter(context, new PushPreferences(context, sharedPrefFile)
                .getString(StringResolver.resolve("")));
        } catch (Exception e) {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve("") + e.getMessage());
        }
        if (TextUtils.isEmpty(decryptedString)) {
            HMSLog.d(StringResolver.resolve(""),
                StringResolver.resolve(""));
        }
        return decryptedString;
    }

    public static boolean saveEncryptedString(Context context, String sharedPrefFile, String value) {
        if (TextUtils.isEmpty(sharedPrefFile)) {
            return false;
        }
        try {
            String encrypterString = PushEncrypter.encrypter(context, value);
            // False covers both a failed commit and an exception during encryption or storage.
            return new PushPreferences(context, sharedPrefFile).putString(StringResolver.resolve(""),
                encrypterString);
        } catch (Exception e) {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve("") + e.getMessage());
        }
        return false;
    }
}
