/*
 * Builds a JSON string describing the handset from five android.os.Build fields, each stored under
 * a key supplied by StringResolver. In GCM mode it also stores the token held by FcmTokenHolder.
 */
package com.netease.nimlib.mixpush;

import android.os.Build;

import com.gardalix.StringResolver;
import com.netease.nimlib.mixpush.fcm.FcmTokenHolder;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo {

    public static final String buildDeviceInfo(boolean isGCMmode) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringResolver.resolve(""), Build.PRODUCT);
            json.put(StringResolver.resolve(""), Build.DEVICE);
            json.put(StringResolver.resolve(""), Build.MANUFACTURER);
            json.put(StringResolver.resolve(""), Build.BRAND);
            json.put(StringResolver.resolve(""), Build.MODEL);
            if (isGCMmode) {
                json.put(StringResolver.resolve(""), FcmTokenHolder.getToken());
            }
        } catch (JSONException e) {
            // A JSONException is only printed. The object built so far is still serialized and
            // returned, so the result can be partial JSON content.
            e.printStackTrace();
        }

        return json.toString();
    }
}
