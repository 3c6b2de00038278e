/*
 * Coordinates push channel registration and token delivery. register looks up the PushInfo config
 * for a channel type, raises a pending count, remembers an optional SessionStore and asks the
 * cached Channel to register. onResult, when called with a channel's token, lowers the count and
 * hands the token with the type's certificate name either to that store or, as a PushPayload, to
 * MixPushDispatcher. All state is static and shared, so only one store and one channel instance
 * are held at a time.
 */
package com.netease.nimlib.mixpush.platform;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.gardalix.StringResolver;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.mixpush.MixPushDispatcher;
import com.netease.nimlib.mixpush.MixPushManager;
import com.netease.nimlib.mixpush.SessionStore;
import com.netease.nimlib.mixpush.model.PushInfo;
import com.netease.nimlib.mixpush.model.PushPayload;
import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler;

import java.util.Map;
import java.util.Set;

/**
 * 推送通道中枢
 * <p/>
 */
public class PushDispatcher {
    /**
     * Raised once per registration that reached a channel; onResult drops any result that arrives
     * while it is zero.
     */
    private static int pendingCount;
    /**
     * Holds only the latest store; a second register call with a store replaces the first, and a
     * null store makes results go to MixPushDispatcher.
     */
    private static SessionStore callback;
    private static Channel lastResult;
    private static int lastType = -1;

    /**
     * Single-entry cache: getChannel(5), getChannel(7), getChannel(5) creates three channels,
     * while repeated calls with one type reuse the instance.
     */
    public static Channel getChannel(int type) {
        if (lastType != type || lastResult == null) {
            lastResult = ChannelFactory.create(type);
            lastType = type;
        }

        return lastResult;
    }

    public static int detectVendor() {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) {
            return 0;
        }

        // Lowercasing makes the match ignore the case Build.MANUFACTURER reports in; a name
        // matching none of the branches leaves vendor 0.
        manufacturer = manufacturer.toLowerCase();

        int vendor = 0;

        if (manufacturer.equals(StringResolver.resolve(""))) {
            vendor = 5;
        } else if (manufacturer.equals(StringResolver.resolve(""))) {
            vendor = 6;
        } else if (manufacturer.equals(StringResolver.resolve(""))) {
            vendor = 7;
        } else if (manufacturer.equals(StringResolver.resolve(""))) {
            vendor = 9;
        } else if (manufacturer.equals(StringResolver.resolve(""))) {
            vendor = 10;
        }

        NimLog.logSummary(StringResolver.resolve("") + vendor);

        return vendor;
    }

    public static void register(Context context, int type, SessionStore store) {
        try {
            PushInfo config = MixPushManager.getConfig(type);

            // The store is answered at once with nulls so its caller is not left waiting; the
            // pending count stays unchanged.
            if (config == null) {
                NimLog.logSummary(StringResolver.resolve("") + type);
                if (store != null) {
                    store.onTokenResult(null, null);
                }

                return;
            }

            // Count and store are set before the channel is asked, so a result that comes back
            // while register runs is still counted and routed to this store.
            ++pendingCount;
            callback = store;

            getChannel(type).register(context, config.title, config.description, config.extra);
        } catch (Throwable e) {
            NimLog.logSummary(StringResolver.resolve("") + e);
        }
    }

    /** Registers the channel of the type; the store gets its token. */
    public static void fetchToken(Context context, int type, SessionStore store) {
        register(context, type, store);
    }

    public static void register(Context context, int type) {
        register2(context, type);
    }

    /**
     * Unlike register with a store, this leaves callback untouched, so the token goes to any store
     * still waiting from an earlier call, otherwise to onTokenReady.
     */
    public static void register2(Context context, int type) {
        try {
            PushInfo config = MixPushManager.getConfig(type);

            if (config == null) {
                NimLog.logSummary(StringResolver.resolve("") + type);
                return;
            }

            ++pendingCount;
            getChannel(type).register(context, config.title, config.description, config.extra);
        } catch (Throwable e) {
            NimLog.logSummary(StringResolver.resolve("") + e);
        }
    }

    /**
     * Clears notifications rather than detaching the channel: first the channel's own clearing,
     * then the app's message handler, and only if both decline every notification of the app.
     */
    public static void unregister(Context context, int type) {
        NimLog.logSummary(StringResolver.resolve("") + type);

        try {
            final Channel channel = getChannel(type);

            if (!channel.clearNotification(context)) {
                final MixPushMessageHandler messageHandler = MixPushDispatcher.getMessageHandler();
                boolean flag = messageHandler == null || !messageHandler.cleanMixPushNotifications(type);
                if (flag) {
                    ((NotificationManager) context.getSystemService(StringResolver.resolve(""))).cancelAll();
                }
            }
        } catch (Throwable e) {
            NimLog.logSummary(StringResolver.resolve(""));
        }
    }

    public static boolean hasPending() {
        return pendingCount > 0;
    }

    public static void onResult(int type, String token) {
        if (pendingCount <= 0) {
            return;
        }

        // The count is lowered before the vendor fallback, so a switched vendor channel needs its
        // own registration to be counted.
        --pendingCount;

        // 通道 8 未返回 token 时，改用按厂商识别的通道
        if (type == 8 && token == null) {
            int vendor = PushDispatcher.detectVendor();
            // With vendor 0 the code falls through and reports the null token for type 8;
            // otherwise it returns, leaving any stored callback for the next result.
            if (vendor != 0) {
                MixPushDispatcher.updatePushType(vendor);
                return;
            }
        }

        String cert = MixPushManager.getCertificateName(type);

        if (callback != null) {
            callback.onTokenResult(cert, token);
            // The store is one-shot; clearing it sends later results to
            // MixPushDispatcher.onTokenReady.
            callback = null;
        } else {
            MixPushDispatcher.onTokenReady(new PushPayload(type, cert, token));
        }
    }

    public static void forwardMessage(Context context, Map<String, String> payloads, Set<String> keys) {
        try {
            // Keys already handled are removed before the remaining map goes to the click handler;
            // any exception is only logged.
            MixPushDispatcher.handleNotificationClick(context, removeKeys(payloads, keys));
        } catch (Throwable e) {
            NimLog.logSummary(StringResolver.resolve("") + e);
        }
    }

    /**
     * 过滤掉已经被处理的Keys
     *
     * @param payloads payloads
     * @param keys     keys
     */
    private static Map<String, String> removeKeys(Map<String, String> payloads, Set<String> keys) {
        NimLog.logSummary(StringResolver.resolve("") + payloads);

        if (payloads == null) {
            return null;
        }

        for (String key : keys) {
            if (key != null && payloads.containsKey(key)) {
                payloads.remove(key);
            }
        }

        return payloads;
    }
}
