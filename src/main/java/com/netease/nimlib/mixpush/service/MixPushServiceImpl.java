/*
 * Lets callers switch mixed push on or off, query its state, change the push do-not-disturb
 * settings and recognise FCM intents. Enabling is forwarded to MixPushDispatcher together with the
 * current transaction, and the query methods read from SettingsManager. The two setters edit the
 * PushNoDisturbSetting from SettingsManager and send it as a PushNoDisturbRequest through
 * PushManager. Each method that returns InvocationFuture returns null, so the caller gets its
 * outcome through the transaction attached to the request.
 */
package com.netease.nimlib.mixpush.service;

import android.content.Intent;

import com.gardalix.StringResolver;
import com.netease.nimlib.settings.PushNoDisturbSetting;
import com.netease.nimlib.push.PushManager;
import com.netease.nimlib.settings.SettingsManager;
import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.core.request.push.PushNoDisturbRequest;
import com.netease.nimlib.NimClient;
import com.netease.nimlib.dispatch.BaseService;
import com.netease.nimlib.log.sdk.print.SdkLogger;
import com.netease.nimlib.mixpush.MixPushDispatcher;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.settings.model.NoDisturbConfig;

/**
 * 混合推送实现类
 */
public class MixPushServiceImpl extends BaseService implements MixPushService {

    @Override
    public InvocationFuture<Void> enable(boolean enable) {
        MixPushDispatcher.requestPush(enable, getTransaction());
        return null;
    }

    @Override
    public boolean isEnable() {
        return SettingsManager.isMixPushEnabled();
    }

    @Override
    public boolean isPushNoDisturbConfigExist() {
        PushNoDisturbSetting setting = SettingsManager.getNoDisturbSetting();
        // A missing setting counts as "not configured" rather than raising an error.
        return (setting != null && setting.exists());
    }

    @Override
    public boolean isPushShowNoDetail() {
        return SettingsManager.getNoDisturbSetting().isShowNoDetail();
    }

    @Override
    public InvocationFuture<Void> setPushNoDisturbConfig(boolean open, String startTime, String endTime) {
        // Only a logged-in client may change this setting; otherwise the caller gets result 1 at
        // once and the stored setting stays as it was.
        if (NimClient.getStatus() != StatusCode.LOGINED) {
            SdkLogger.log(StringResolver.resolve(""));
            getTransaction().setResult(1).reply();
            return null;
        }
        // The stored setting is edited first so that the request carries the new open flag and
        // time window.
        PushNoDisturbSetting noDisturbPush = SettingsManager.getNoDisturbSetting();
        noDisturbPush.setOpen(open);
        noDisturbPush.setStartTime(startTime);
        noDisturbPush.setStopTime(endTime);
        BaseRequest request = new PushNoDisturbRequest(noDisturbPush);
        // Attaching the transaction lets the server response reply to this call's caller.
        request.setTransaction(getTransaction());
        PushManager.getInstance().send(request);
        return null;
    }

    @Override
    public InvocationFuture<Void> setPushShowNoDetail(boolean isNotifyNoDetail) {
        // Unlike setPushNoDisturbConfig, this path does not check the login status before sending.
        PushNoDisturbSetting setting = SettingsManager.getNoDisturbSetting();
        setting.setShowNoDetail(isNotifyNoDetail);
        BaseRequest request = new PushNoDisturbRequest(setting);
        request.setTransaction(getTransaction());
        PushManager.getInstance().send(request);
        return null;
    }

    @Override
    public NoDisturbConfig getPushNoDisturbConfig() {
        return SettingsManager.getNoDisturbSetting();
    }

    @Override
    public boolean isFCMIntent(Intent intent) {
        // Only an intent that carries both extras counts as an FCM intent, and a null intent gives
        // false.
        if (intent != null && intent.hasExtra(StringResolver.resolve("")) && intent.hasExtra(StringResolver.resolve(""))) {
            return true;
        }
        return false;
    }

    @Override
    public String parseFCMPayload(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            // Returns null when the intent has no extras or the key is absent.
            return intent.getExtras().getString(StringResolver.resolve(""));
        }
        return null;
    }
}
