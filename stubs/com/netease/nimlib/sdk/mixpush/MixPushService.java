// Stand-in for the NetEase IM SDK interface com.netease.nimlib.sdk.mixpush.MixPushService
// (mixed vendor push: switch, no-disturb period, FCM intents). The bundled SDK copy implements it
// (com.netease.nimlib.mixpush.service.MixPushServiceImpl); NIMClient.getService hands that out.
package com.netease.nimlib.sdk.mixpush;

import android.content.Intent;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.settings.model.NoDisturbConfig;

public interface MixPushService {
    InvocationFuture<Void> enable(boolean enable);

    boolean isEnable();

    boolean isPushNoDisturbConfigExist();

    boolean isPushShowNoDetail();

    InvocationFuture<Void> setPushNoDisturbConfig(boolean open, String startTime, String endTime);

    InvocationFuture<Void> setPushShowNoDetail(boolean isNotifyNoDetail);

    NoDisturbConfig getPushNoDisturbConfig();

    boolean isFCMIntent(Intent intent);

    String parseFCMPayload(Intent intent);
}
