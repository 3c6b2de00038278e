package com.netease.nimlib.mixpush.platform;

import android.content.Context;

/** One vendor push channel: registers for a token and clears its own notifications. */
public interface Channel {
    void register(Context context, String appId, String appKey, String extra);

    /** true when the channel cleared its notifications itself. */
    boolean clearNotification(Context context);
}
