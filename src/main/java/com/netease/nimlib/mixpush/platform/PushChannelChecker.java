package com.netease.nimlib.mixpush.platform;

import android.content.Context;

import com.netease.nimlib.mixpush.MixPushManager;

/** A push type can be used when the app configured it and it is that of this device's vendor (FCM: any device). */
public final class PushChannelChecker {
    private PushChannelChecker() {
    }

    public static boolean isAvailable(Context context, int type) {
        if (!MixPushManager.isConfigured(type)) {
            return false;
        }
        return type == 8 || type == PushDispatcher.detectVendor();
    }
}
