/*
 * Provides the request hashing and the response decryption used by UrlSigner and ResponseParser,
 * through one lazily created shared instance. The constructor captures the device id and creates
 * keyStore only when DeviceInfo.readMode() returns 0. Both hashHex and decrypt call
 * keyStore.getClass() first, so they need keyStore to be non-null.
 */
package com.sdk.crypto;

import com.gardalix.StringResolver;
import com.sdk.cipher.CipherHelper;
import com.sdk.common.BaseComponent;
import com.sdk.device.DeviceInfo;
import com.sdk.util.CheckUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本类提取了网络请求部分的加解密操作
 *
 */
public class CryptoHelper {

    public CipherHelper keyStore;
    public static CryptoHelper instance = null;
    public final String deviceId;
    /** The gateway's public key (PEM), as the SDK was given it. */
    public final String publicKey = DeviceInfo.appKey;

    public CryptoHelper() {
        int readMode = DeviceInfo.readMode();
        deviceId = DeviceInfo.getDeviceId();
        if (readMode == 0) {
            keyStore = new CipherHelper();
        }
    }

    /**
     * Returns the hex digest of str encoded in the platform default charset, or null for empty
     * input or when the digest fails; a failure is logged rather than thrown.
     */
    public String hashHex(String str) {
        keyStore.getClass();
        String tag = SdkConfig.tag;
        String hashed = null;
        if (!CheckUtils.isEmpty(str)) {
            try {
                MessageDigest md = MessageDigest.getInstance(StringResolver.resolve(""));
                md.update(str.getBytes(Charset.defaultCharset()));
                byte b[] = md.digest();

                int i;

                StringBuilder buf = new StringBuilder();
                for (int offset = 0; offset < b.length; offset++) {
                    // Java bytes are signed, so adding 256 maps a value such as -1 to 255, and
                    // toHexString then yields "ff" instead of a sign-extended value.
                    i = b[offset];
                    if (i < 0)
                        i += 256;
                    // A value below 16 gives a single hex digit (10 gives "a"), and in that case a
                    // resolved string is appended before it.
                    if (i < 16)
                        buf.append(StringResolver.resolve(""));
                    buf.append(Integer.toHexString(i));
                }
                hashed = buf.toString();

            } catch (Exception e) {
                String tag2 = SdkConfig.tag;
                String message = e.getMessage();
                boolean debugEnabled = SdkConfig.debugEnabled;
                BaseComponent.logError(tag2, StringResolver.resolve(""), message, debugEnabled);
            }
        }
        return hashed;
    }

    /**
     * Creates the shared instance on the first call and returns the same one afterwards.
     */
    public static CryptoHelper getInstance() {
        if (instance == null) {
            instance = new CryptoHelper();
        }
        return instance;
    }

    /**
     * 解密，第一个参数前16位为密钥，其后为向量
     *
     * @param encrypedBase64Str
     * @param response
     * @return
     */
    public String decrypt(String encrypedBase64Str, String response) throws Exception {
        // The first argument splits into a key (characters 0 to 15) and an IV (the rest). For
        // example, 32 characters give two 16-character halves, and any other length fails. An
        // input shorter than 16 characters throws from substring before the try is reached.
        keyStore.getClass();
        String str = encrypedBase64Str.substring(0, 16);
        String offset = encrypedBase64Str.substring(16);
        String tag = RandomStrings.tag;

        String originalStr = null;
        // A null, empty or whitespace-only response returns null without any decryption.
        if (response == null || response.length() == 0 || response.trim().length() == 0) {
            return null;
        }
        try {
            if (str == null) {
                throw new Exception(StringResolver.resolve(""));
            }
            if (str.length() != 16) {
                throw new Exception(StringResolver.resolve(""));
            }
            if (offset.length() != 16) {
                throw new Exception(StringResolver.resolve(""));
            }
            // The response text is decoded to bytes by ByteEncoder before the cipher sees it.
            byte[] encrypedBytes = ByteEncoder.decode(response);

            Cipher cipher = Cipher.getInstance(StringResolver.resolve(""));
            SecretKeySpec keySpec = new SecretKeySpec(str.getBytes(StringResolver.resolve("")),
                    StringResolver.resolve(""));
            IvParameterSpec ivParameterSpec = new IvParameterSpec(offset.getBytes(StringResolver.resolve("")));

            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec);

            byte[] originalBytes = cipher.doFinal(encrypedBytes);
            originalStr = new String(originalBytes, StringResolver.resolve(""));
        } catch (Exception e) {
            // Any failure, including the length checks above, is rethrown wrapped with its cause
            // attached.
            throw new Exception(StringResolver.resolve(""), e);
        }
        return originalStr;
    }
}
