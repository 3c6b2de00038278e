package com.netease.nimlib.mixpush.platform;

import android.content.Context;

/**
 * Makes the channel of a push type. The vendor SDK channels (types 5..10) are not part of this copy:
 * a registration is answered at once with no token, and nothing of the vendor's is cleared.
 */
public final class ChannelFactory {
    private ChannelFactory() {
    }

    public static Channel create(final int type) {
        return new Channel() {
            @Override
            public void register(Context context, String appId, String appKey, String extra) {
                PushDispatcher.onResult(type, null);
            }

            @Override
            public boolean clearNotification(Context context) {
                return false;
            }
        };
    }
}
