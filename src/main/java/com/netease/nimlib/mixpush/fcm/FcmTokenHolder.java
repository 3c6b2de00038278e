package com.netease.nimlib.mixpush.fcm;

/** The device's FCM token as the FCM channel last received it. */
public final class FcmTokenHolder {
    private static volatile String token;

    private FcmTokenHolder() {
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String value) {
        token = value;
    }
}
