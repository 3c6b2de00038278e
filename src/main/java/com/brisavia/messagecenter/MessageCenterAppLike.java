package com.brisavia.messagecenter;

import android.app.Application;
import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;

/**
 * Sets up the NetEase IM client for the message centre (called from MiApplication).
 */
public class MessageCenterAppLike {

    private final SDKOptions options = new SDKOptions();

    public void initNIMClient(Context context) {
        NIMClient.init(context, null, options);
    }

    public void setPushConfig(MixPushConfig pushConfig) {
        options.mixPushConfig = pushConfig;
    }

    public void onCreate(Application application) {
    }
}
