/*
 * Collects app and user identity into a parameter object and turns it into a signed,
 * Base64-encoded query string for requests. create() reads its values from the global environment,
 * package info and remote config. Callers then set the public fields (mode, subType, subName, f,
 * extraParam, seq) before calling buildSignedQuery(). The signature covers every parameter in key
 * order plus b_3, which is also the key used to encrypt the uid token.
 */
package com.efs.sdk.base.core.response;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.config.remote.ConfigManager;
import com.efs.sdk.base.core.util.PackageUtil;
import com.efs.sdk.base.core.util.crypto.CodecUtil;
import com.efs.sdk.base.core.util.crypto.CryptoUtil;

import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public final class RequestParams {
    String a_4;
    String b_3;
    String c_3;
    public String extraParam;
    public int subType;
    public String f;
    public byte mode;
    public String subName;
    String i;
    String j;
    String k;
    String l;
    public long seq = 0;

    /**
     * Values are read once here, so later changes to the global environment or the config level
     * are not seen by this instance.
     */
    public static RequestParams create() {
        RequestParams params = new RequestParams();
        params.a_4 = ControllerCenter.getGlobalEnvStruct().getAppid();
        params.b_3 = ControllerCenter.getGlobalEnvStruct().getSecret();
        params.l = ControllerCenter.getGlobalEnvStruct().getUid();
        params.j = StringResolver.resolve("");
        params.c_3 = PackageUtil.getAppVersionName(ControllerCenter.getGlobalEnvStruct().mAppContext);
        params.i = String.valueOf(ConfigManager.getInstance().config.level);
        params.k = StringResolver.resolve("");
        return params;
    }

    // builds the key-sorted, signed and encoded request parameters
    public final String buildSignedQuery() {
        ServerClient.getInstance();
        // The value is in seconds, not milliseconds, and comes from the server-corrected clock, so
        // the token and the timestamp parameter follow server time even when the device clock is
        // off.
        String ts = String.valueOf(ServerClient.currentServerTime() / 1000);
        String uidToken = l + ts;

        byte[] encrypted = CryptoUtil.encryptString(uidToken, b_3);
        String encryptString = encrypted == null ? "" : CodecUtil.encodeBase64(encrypted);
        String token = CodecUtil.digest(encryptString);
        // TreeMap keeps keys in sort order, so the signed string does not depend on insertion
        // order; putting a key that already exists replaces its value.
        Map<String, String> params = new TreeMap<>();
        params.put(StringResolver.resolve(""), a_4);
        params.put(StringResolver.resolve(""), token);
        if (!TextUtils.isEmpty(extraParam)) {
            params.put(StringResolver.resolve(""), extraParam);
        }
        // Mode 0 leaves out the subtype, subname and nonce entries; any other mode adds all three.
        if (mode != 0) {
            params.put(StringResolver.resolve(""), String.valueOf(subType));
            params.put(StringResolver.resolve(""), subName);
            String nonce = this.f;
            if (TextUtils.isEmpty(nonce)) {
                ServerClient.getInstance();
                long ts2 = ServerClient.currentServerTime();
                // The random part is 0 to 9999 and is seeded with the same millisecond value, so
                // two calls in the same millisecond give the same nonce.
                nonce = String.format(Locale.SIMPLIFIED_CHINESE, StringResolver.resolve(""), ts2, new Random(ts2).nextInt(10000));
            }
            params.put(StringResolver.resolve(""), nonce);
        }
        params.put(StringResolver.resolve(""), i);
        params.put(StringResolver.resolve(""), StringResolver.resolve(""));
        params.put(StringResolver.resolve(""), i);
        params.put(StringResolver.resolve(""), ts);
        params.put(StringResolver.resolve(""), c_3);
        params.put(StringResolver.resolve(""), k);
        StringBuilder stringBuilder1 = new StringBuilder();
        StringBuilder stringBuilder2 = new StringBuilder();
        // Each segment goes unseparated into the builder used for signing, and with a separator
        // into the one that is sent; a null value becomes the text null.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String segment = entry.getKey() + StringResolver.resolve("") + entry.getValue();
            stringBuilder2.append(segment);
            stringBuilder1.append(segment).append(StringResolver.resolve(""));
        }
        String sign = CodecUtil.digest(stringBuilder2.toString() + b_3);
        stringBuilder1.append(StringResolver.resolve("")).append(sign);
        Log.d(StringResolver.resolve(""), stringBuilder1.toString());
        String x = CodecUtil.encodeBase64(stringBuilder1.toString().getBytes());
        return x;
    }
}
