/*
 * Builds a JSON string holding five Build properties of the device under resolved key names.
 */
package com.netease.nimlib.push;

import android.os.Build;

import com.gardalix.StringResolver;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo {

    public static String getDeviceInfo() {
        JSONObject object = new JSONObject();
        try {
            object.put(StringResolver.resolve(""), Build.PRODUCT);
            object.put(StringResolver.resolve(""), Build.DEVICE);
            object.put(StringResolver.resolve(""), Build.MANUFACTURER);
            object.put(StringResolver.resolve(""), Build.BRAND);
            object.put(StringResolver.resolve(""), Build.MODEL);
        } catch (JSONException e) {
            // On failure, the string still holds the entries put before the exception.
            e.printStackTrace();
        }
        return object.toString();
    }
}
