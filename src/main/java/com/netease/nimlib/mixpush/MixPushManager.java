/*
 * Keeps the app-supplied MixPushConfig and turns it into one PushInfo per vendor channel, each
 * built only when its required fields are non-empty. Lookups by channel code (5 xm, 6 hw, 7 mz, 8
 * fcm, 9 vivo, 10 oppo) return that PushInfo or its certificate name; a null entry means the
 * channel is not configured. init must run first: before it, every lookup returns null and
 * isFcmEnabled is false. init never clears a PushInfo built earlier, so a later call can only add
 * or replace channels.
 */
package com.netease.nimlib.mixpush;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.mixpush.model.PushInfo;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;

public class MixPushManager {
    private static MixPushConfig config;
    private static PushInfo xmConfig;
    private static PushInfo hwConfig;
    private static PushInfo mzConfig;
    private static PushInfo fcmConfig;
    private static PushInfo vivoConfig;
    private static PushInfo oppoConfig;

    public static void init(MixPushConfig config) {
        MixPushManager.config = config;
        // With no config it only logs and returns, leaving channel entries from an earlier init in
        // place.
        if (MixPushManager.config == null) {
            NimLog.logSummary(StringResolver.resolve(""));
            return;
        }
        if (!hasEmptyValue(config.xmAppId, config.xmAppKey, config.xmCertificateName)) {
            NimLog.logSummary(StringResolver.resolve(""));
            xmConfig = new PushInfo(5, config.xmAppId, config.xmAppKey, config.xmCertificateName);
        }

        if (!hasEmptyValue(config.mzAppId, config.mzAppKey, config.mzCertificateName)) {
            NimLog.logSummary(StringResolver.resolve(""));
            mzConfig = new PushInfo(7, config.mzAppId, config.mzAppKey, config.mzCertificateName);
        }

        // hw needs only an app id and a certificate; its PushInfo gets a null key.
        if (!hasEmptyValue(config.hwAppId, config.hwCertificateName)) {
            NimLog.logSummary(StringResolver.resolve(""));
            hwConfig = new PushInfo(6, config.hwAppId, null, config.hwCertificateName);
        }

        // fcm and vivo need only a certificate name.
        if (!TextUtils.isEmpty(config.fcmCertificateName)) {
            NimLog.logSummary(StringResolver.resolve(""));
            fcmConfig = new PushInfo(8, config.fcmCertificateName);
        }

        if (!TextUtils.isEmpty(config.vivoCertificateName)) {
            NimLog.logSummary(StringResolver.resolve(""));
            vivoConfig = new PushInfo(9, config.vivoCertificateName);
        }

        // oppo requires all four values, including the secret.
        if (!hasEmptyValue(config.oppoAppId, config.oppoAppKey, config.oppoAppSercet, config.oppoCertificateName)) {
            NimLog.logSummary(StringResolver.resolve(""));
            oppoConfig = new PushInfo(10, config.oppoAppId, config.oppoAppKey, config.oppoAppSercet, config.oppoCertificateName);
        }
    }


    /**
     * Unknown codes, including 0, match no case and return null.
     */
    public static PushInfo getConfig(int channelType) {
        PushInfo pushInfo = null;

        switch (channelType) {
            case 9:
                pushInfo = vivoConfig;
                break;

            case 5:
                pushInfo = xmConfig;
                break;

            case 6:
                pushInfo = hwConfig;
                break;

            case 8:
                pushInfo = fcmConfig;
                break;

            case 7:
                pushInfo = mzConfig;
                break;

            case 10:
                pushInfo = oppoConfig;
                break;
        }

        return pushInfo;
    }


    /**
     * Uses the same mapping as getConfig. For example, 5 after an xm config returns
     * xmConfig.content, while 3 or an unconfigured channel returns null.
     */
    public static String getCertificateName(int channelType) {
        PushInfo pushInfo = null;

        switch (channelType) {
            case 9:
                pushInfo = vivoConfig;
                break;

            case 5:
                pushInfo = xmConfig;
                break;

            case 6:
                pushInfo = hwConfig;
                break;

            case 8:
                pushInfo = fcmConfig;
                break;

            case 7:
                pushInfo = mzConfig;
                break;

            case 10:
                pushInfo = oppoConfig;
                break;
        }

        return pushInfo != null ? pushInfo.content : null;
    }


    /**
     * True for a null array or when any element is null or empty. For example, ("id", "") gives
     * true, ("id", "key") gives false and no arguments gives false.
     */
    public static boolean hasEmptyValue(String... strings) {
        if (strings == null) {
            return true;
        }

        for (String s : strings) {
            if (TextUtils.isEmpty(s)) {
                return true;
            }
        }
        return false;
    }


    public static boolean isFcmEnabled() {
        return fcmConfig != null;
    }

    public static boolean isConfigured(int channelType) {
        return getConfig(channelType) != null;
    }
}
