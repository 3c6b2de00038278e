/*
 * Keeps one device identifier for chat room use in a SharedPreferences file named from a resolved
 * prefix plus the storage suffix. getOrCreateDeviceId reads the stored value and returns it when
 * it begins with a resolved prefix. Otherwise it makes a new value from that prefix and a random
 * UUID, saves it and returns it.
 */
package com.netease.nimlib.chatroom;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimContext;

import java.util.UUID;

class ChatRoomDeviceIdStore {
    static String getOrCreateDeviceId() {
        String deviceId = readStoredDeviceId();
        if (TextUtils.isEmpty(deviceId) || !isValidDeviceId(deviceId)) {
            // The new value starts with the prefix that isValidDeviceId checks for, so on the next
            // call the stored value passes and is reused.
            deviceId = StringResolver.resolve("") + UUID.randomUUID().toString();
            storeDeviceId(deviceId);
        }
        return deviceId;
    }

    private static String readStoredDeviceId() {
        return readPref(StringResolver.resolve(""));
    }

    private static String readPref(String key) {
        return getPrefs().getString(key, null);
    }

    private static void storeDeviceId(String deviceId) {
        putPref(StringResolver.resolve(""), deviceId);
    }

    private static SharedPreferences getPrefs() {
        return NimContext.getContext()
                .getSharedPreferences(StringResolver.resolve("") + NimContext.getStorageSuffix(), 0);
    }

    static boolean isValidDeviceId(String deviceId) {
        return !TextUtils.isEmpty(deviceId) && deviceId.indexOf(StringResolver.resolve("")) == 0;
    }

    private static void putPref(String key, String value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, value);
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // value, so an immediate re-read returns it.
        editor.apply();
    }
}
