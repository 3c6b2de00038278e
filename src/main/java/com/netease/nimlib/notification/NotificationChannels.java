/*
 * Defines and registers four message channels that combine sound on or off with vibration on or
 * off, and returns the channel id for a wanted combination. Each id getter returns null when the
 * device reports no channel support. createChannels can be called repeatedly: it first loads
 * locale-dependent names into the static name fields, then creates only the channels not yet
 * registered, each configured from the current status-bar config. Names must be loaded before the
 * create methods run, because those methods read the static fields.
 */
package com.netease.nimlib.notification;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimContext;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.util.NotificationUtil;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * Android 8.0 通知渠道
 * 目前主要提供下列四个渠道
 * 1. 有声，有震动渠道
 * 2. 有声，无震动渠道
 * 3. 无声，有震动渠道
 * 4. 无声，无震动渠道
 */
public class NotificationChannels {
    /**
     * Mutable static defaults. loadLocaleStrings overwrites them when the device language matches,
     * and they are never reset afterwards.
     */
    private static String messageChannelName = StringResolver.androidResolve("");
    private static String messageChannelDescription = StringResolver.androidResolve("");

    private static String tipChannelName = StringResolver.androidResolve("");
    private static String tipChannelDescription = StringResolver.androidResolve("");

    private static String ringChannelName = StringResolver.androidResolve("");
    private static String ringChannelDescription = StringResolver.androidResolve("");

    private static String silentChannelName = StringResolver.androidResolve("");
    private static String silentChannelDescription = StringResolver.androidResolve("");

    /**
     * 获取有声，有震动渠道ID
     *
     * @param context 上下文
     * @return 有声，有震动渠道ID
     */
    public static String getRingVibrateChannelId(Context context) {
        // The four id getters differ only in the resolved id they return when channels are
        // supported.
        return NotificationUtil.isNotificationChannelSupported(context) ? StringResolver.androidResolve("") : null;
    }

    /**
     * 获取有声，无震动渠道ID
     *
     * @param context 上下文
     * @return 有声，无震动渠道ID
     */
    public static String getRingChannelId(Context context) {
        return NotificationUtil.isNotificationChannelSupported(context) ? StringResolver.androidResolve("") : null;
    }

    /**
     * 获取无声，有震动渠道ID
     *
     * @param context 上下文
     * @return 无声，有震动渠道ID
     */
    public static String getVibrateChannelId(Context context) {
        return NotificationUtil.isNotificationChannelSupported(context) ? StringResolver.androidResolve("") : null;
    }

    /**
     * 获取无声，无震动渠道ID
     *
     * @param context 上下文
     * @return 无声，无震动渠道ID
     */
    public static String getSilentChannelId(Context context) {
        return NotificationUtil.isNotificationChannelSupported(context) ? StringResolver.androidResolve("") : null;
    }

    /**
     * 创建渠道，适用于 8.0 及以上的设备。如果已经创建则无效，可重复调用
     *
     * @param context 上下文
     */
    public static void createChannels(Context context) {
        // Does nothing on devices without channel support.
        if (!NotificationUtil.isNotificationChannelSupported(context)) {
            return;
        }

        loadLocaleStrings(context);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringResolver.androidResolve(""));
        if (notificationManager != null) {
            // An existing channel is kept as it is, so changes to the config's sound, lights or
            // badge settings do not reach channels that are already registered.
            if (notificationManager.getNotificationChannel(StringResolver.androidResolve("")) == null) {
                notificationManager.createNotificationChannel(createRingVibrateChannel());
            }
            if (notificationManager.getNotificationChannel(StringResolver.androidResolve("")) == null) {
                notificationManager.createNotificationChannel(createRingChannel());
            }
            if (notificationManager.getNotificationChannel(StringResolver.androidResolve("")) == null) {
                notificationManager.createNotificationChannel(createVibrateChannel());
            }
            if (notificationManager.getNotificationChannel(StringResolver.androidResolve("")) == null) {
                notificationManager.createNotificationChannel(createSilentChannel());
            }
        }
    }

    private static void loadLocaleStrings(Context context) {
        // Matches on the end of the language code; when it does not match, the default names stay.
        String localeLanguage = context.getResources().getConfiguration().locale.getLanguage();
        if (localeLanguage != null && localeLanguage.endsWith(StringResolver.androidResolve(""))) {
            messageChannelName = StringResolver.androidResolve("");
            messageChannelDescription = StringResolver.androidResolve("");
            tipChannelName = StringResolver.androidResolve("");
            tipChannelDescription = StringResolver.androidResolve("");
            ringChannelName = StringResolver.androidResolve("");
            ringChannelDescription = StringResolver.androidResolve("");
            silentChannelName = StringResolver.androidResolve("");
            silentChannelDescription = StringResolver.androidResolve("");
        }

        Logger2.logNotificationChannel(StringResolver.androidResolve("") + localeLanguage);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static NotificationChannel createRingVibrateChannel() {
        // Default importance. The sound, light and badge settings below apply only when a config
        // exists; otherwise the channel keeps platform defaults.
        NotificationChannel channel = new NotificationChannel(StringResolver.androidResolve(""), messageChannelName, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(messageChannelDescription);

        StatusBarNotificationConfig config = NimContext.getOptions().statusBarNotificationConfig;
        if (config != null) {
            channel.enableVibration(true);

            // An empty sound keeps the platform default sound. A custom sound is attached with
            // instant-communication notification usage.
            if (!TextUtils.isEmpty(config.notificationSound)) {
                AudioAttributes.Builder audioAttributesBuilder = new AudioAttributes.Builder();
                audioAttributesBuilder.setUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT);
                channel.setSound(Uri.parse(config.notificationSound), audioAttributesBuilder.build());
            }

            // Only the ledARGB = -1 sentinel is checked here; channels take no on or off timing,
            // unlike the builder path.
            if (config.ledARGB != -1) {
                channel.enableLights(true);
                channel.setLightColor(config.ledARGB);
            }

            channel.setShowBadge(config.showBadge);
        }

        Logger2.logNotificationChannel(StringResolver.androidResolve(""));

        return channel;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static NotificationChannel createRingChannel() {
        NotificationChannel channel = new NotificationChannel(StringResolver.androidResolve(""), ringChannelName, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(ringChannelDescription);

        StatusBarNotificationConfig config = NimContext.getOptions().statusBarNotificationConfig;
        if (config != null) {
            // Vibration is turned off explicitly, so this channel only plays sound.
            channel.enableVibration(false);

            if (!TextUtils.isEmpty(config.notificationSound)) {
                AudioAttributes.Builder audioAttributesBuilder = new AudioAttributes.Builder();
                audioAttributesBuilder.setUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT);
                channel.setSound(Uri.parse(config.notificationSound), audioAttributesBuilder.build());
            }

            if (config.ledARGB != -1) {
                channel.enableLights(true);
                channel.setLightColor(config.ledARGB);
            }

            channel.setShowBadge(config.showBadge);
        }

        Logger2.logNotificationChannel(StringResolver.androidResolve(""));

        return channel;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static NotificationChannel createVibrateChannel() {
        NotificationChannel channel = new NotificationChannel(StringResolver.androidResolve(""), silentChannelName, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(silentChannelDescription);

        StatusBarNotificationConfig config = NimContext.getOptions().statusBarNotificationConfig;
        if (config != null) {
            channel.enableVibration(true);

            // Clearing the sound makes this channel vibrate only.
            channel.setSound(null, null);

            if (config.ledARGB != -1) {
                channel.enableLights(true);
                channel.setLightColor(config.ledARGB);
            }

            channel.setShowBadge(config.showBadge);
        }

        Logger2.logNotificationChannel(StringResolver.androidResolve(""));

        return channel;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static NotificationChannel createSilentChannel() {
        // Low importance together with cleared sound and vibration makes this the channel for
        // throttled or silent notifications.
        NotificationChannel channel = new NotificationChannel(StringResolver.androidResolve(""), tipChannelName, NotificationManager.IMPORTANCE_LOW);
        channel.setDescription(tipChannelDescription);

        StatusBarNotificationConfig config = NimContext.getOptions().statusBarNotificationConfig;
        if (config != null) {
            channel.enableVibration(false);

            channel.setSound(null, null);

            if (config.ledARGB != -1) {
                channel.enableLights(true);
                channel.setLightColor(config.ledARGB);
            }

            channel.setShowBadge(config.showBadge);
        }

        Logger2.logNotificationChannel(StringResolver.androidResolve(""));

        return channel;
    }
}
