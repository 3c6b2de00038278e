/*
 * Requests an upload token from the component's token URL. It posts a JSON body describing the
 * app, user and device, signs it with a checksum header built from the body, a random number and
 * the current time, and unpacks token, bucket and object name from a JSON string nested in the
 * reply. Request and reply failures are logged and return null, so callers must handle null. The
 * URL is read once when the class initializes, so the component must be set up before first use,
 * and later changes are not seen.
 */
package com.netease.yunxin.nos.upload;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.netease.yunxin.nos.net.HttpClient2;
import com.netease.yunxin.nos.net.Logger2;
import com.netease.yunxin.nos.net.NosUtils;
import com.netease.yunxin.nos.sdk.NosFacade;
import com.netease.yunxin.nos.sdk.NosToken;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public final class TokenFetcher {
    private static final String tokenUrl = NosFacade.getNosComponent().getTokenURL();

    public static NosToken fetchToken(String accid, String openid) {
        JSONObject json = new JSONObject();
        try {
            json.put(com.gardalix.StringResolver.resolve(""), NosFacade.getNosComponent().getAppKey());
            // Null or empty ids are replaced by a fixed value, so the field is always present.
            json.put(com.gardalix.StringResolver.resolve(""), TextUtils.isEmpty(accid) ? com.gardalix.StringResolver.resolve("") : accid);
            json.put(com.gardalix.StringResolver.resolve(""), TextUtils.isEmpty(openid) ? com.gardalix.StringResolver.resolve("") : openid);
            json.put(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve(""));
            json.put(com.gardalix.StringResolver.resolve(""), Build.DEVICE);
            json.put(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve(""));
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building the body returns null before any request is made.
            return null;
        }
        Map<String, String> header = new HashMap<String, String>();
        header.put(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve(""));
        // The random number and the time in seconds go into the checksum and are also sent as
        // headers, so the receiver can rebuild the same input. For example, body B, rand 42 and
        // time 100 give the digest input B42100 followed by a fixed suffix. rand may be negative
        // and keeps its minus sign in both places.
        int rand = new Random().nextInt();
        long uCurTime = System.currentTimeMillis() / 1000;
        String checkSum = json.toString() + rand + uCurTime + com.gardalix.StringResolver.resolve("");
        // Outside both try blocks, so a RuntimeException from digestToHex escapes fetchToken
        // instead of returning null.
        checkSum = digestToHex(checkSum);
        header.put(com.gardalix.StringResolver.resolve(""), checkSum);
        header.put(com.gardalix.StringResolver.resolve(""), Integer.toString(rand));
        header.put(com.gardalix.StringResolver.resolve(""), String.valueOf(uCurTime));
        try {
            HttpClient2.HttpResult resp = HttpClient2.request(tokenUrl, header, json.toString().getBytes(com.gardalix.StringResolver.resolve("")));
            if (resp == null || resp.responseCode != 200 || resp.body == null) {
                // A null resp is logged as the text null through string concatenation.
                Logger2.error(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve("") + resp);
                return null;
            }
            json = new JSONObject(resp.body);
            // getInt throws when the field is missing, and the catch below turns that into null.
            int code = json.getInt(com.gardalix.StringResolver.resolve(""));
            if (code != 200) {
                // On failure the status and message come from other fields and are used only for
                // the log.
                code = json.getInt(com.gardalix.StringResolver.resolve(""));
                String msg = json.getString(com.gardalix.StringResolver.resolve(""));
                Logger2.error(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve("") + code + com.gardalix.StringResolver.resolve("") + msg);
                return null;
            }
            String content = json.getString(com.gardalix.StringResolver.resolve(""));
            if (TextUtils.isEmpty(content)) {
                Logger2.error(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve(""));
                return null;
            }
            // The token data arrives as JSON text inside a string field, so it is parsed a second
            // time.
            json = new JSONObject(content);
            // optString gives an empty string for absent fields, so a token can carry empty values
            // instead of failing.
            String objectName = json.optString(com.gardalix.StringResolver.resolve(""));
            String tokenStr = json.optString(com.gardalix.StringResolver.resolve(""));
            String bucketStr = json.optString(com.gardalix.StringResolver.resolve(""));

            NosToken nosToken = new NosToken();
            nosToken.setBucket(bucketStr);
            nosToken.setToken(tokenStr);
            nosToken.setObjectName(objectName);
            return nosToken;
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve("") + Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * Hashes the string's bytes, in the platform default charset, with the algorithm named by the
     * resolved string, and returns the digest as hex via NosUtils.toHex. Any exception, such as an
     * unsupported algorithm, is rethrown unchecked.
     */
    private static String digestToHex(String data) {
        try {
            MessageDigest digest = MessageDigest.getInstance(com.gardalix.StringResolver.resolve(""));
            digest.update(data.getBytes());
            return NosUtils.toHex(digest.digest());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
