// Stand-in for the HMS Core SDK (not on Maven Central): com.huawei.hms.aaid.encrypt.PushEncrypter, the push SDK's
// prefs cipher. It uses the tree's own HMS AES code (opendevice CipherUtil) with a key made from the package name.
package com.huawei.hms.aaid.encrypt;

import android.content.Context;

import com.huawei.hms.opendevice.crypto.CipherUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

public final class PushEncrypter {
    private PushEncrypter() {
    }

    private static byte[] key(Context context) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest(context.getPackageName().getBytes(StandardCharsets.UTF_8));
        return Arrays.copyOf(digest, 16);
    }

    public static String encrypter(Context context, String value) {
        try {
            return CipherUtil.encryptWithKey(value, key(context));
        } catch (Exception e) {
            return "";
        }
    }

    public static String decrypter(Context context, String value) {
        try {
            return CipherUtil.decryptWithKey(value, key(context));
        } catch (Exception e) {
            return "";
        }
    }
}
