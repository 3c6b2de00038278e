/*
 * Turns a server reply JSON into plaintext. It reads the encrypted payload and a secret field,
 * derives the decryption secret according to DeviceInfo.mode, and decrypts with CryptoHelper. Any
 * failure yields null and its message is appended to DebugLog's error list.
 */
package com.sdk.response;

import com.gardalix.StringResolver;
import com.sdk.cipher.CipherHelper;
import com.sdk.config.SdkFlags;
import com.sdk.crypto.CryptoHelper;
import com.sdk.device.DeviceInfo;
import com.sdk.rsa.KeyConfig;
import com.sdk.util.CheckUtils;
import com.sdk.util.DebugLog;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 解析服务端返回的数据并解密
 *
 */
public class ResponseParser {

    static {
        new TreeMap<>();
    }

    public static final String tag = ResponseParser.class.getSimpleName();
    public static Boolean debugEnabled = SdkFlags.debugEnabled;

    public static String parseResponse(String responseString) {
        try {
            JSONObject jsonObj = new JSONObject(responseString);
            String key = jsonObj.optString(StringResolver.resolve(""));
            String response = jsonObj.optString(StringResolver.resolve(""));
            String secret;
            jsonObj.optString(StringResolver.resolve(""));

            // In mode 0 the secret is unwrapped with the app key. In any other mode the raw field
            // goes to decrypt, and the unwrap result only decides whether to continue.
            if (DeviceInfo.mode == 0) {
                secret = KeyConfig.unwrap(key, DeviceInfo.appKey);
            } else {
                secret = jsonObj.optString(StringResolver.resolve(""));
                CryptoHelper helper = CryptoHelper.getInstance();
                CipherHelper keyStore = helper.keyStore;
                String deviceId = helper.deviceId;
                keyStore.getClass();
                String unwrapped = KeyConfig.unwrap(secret, deviceId);

                Boolean notFlag = !Boolean.parseBoolean(unwrapped);
                // notFlag is true for any empty value, so this returns null exactly when the
                // unwrap result is empty.
                if (CheckUtils.isEmpty(unwrapped) && notFlag) {
                    return null;
                }
            }

            String data = CryptoHelper.getInstance().decrypt(secret, response);
            return data;
        } catch (Throwable e) {
            String error = e.toString();
            try {
                // Recording is wrapped in its own try so that a failure while recording cannot
                // escape this catch.
                List<String> errors = DebugLog.ErrorStore.current.errors;
                errors.add(error);
                DebugLog.ErrorStore.current.errors = errors;
            } catch (Throwable ignored) {

            }
            CheckUtils.logError(tag, StringResolver.resolve("") + e.toString(), debugEnabled);
        }
        return null;
    }

}
