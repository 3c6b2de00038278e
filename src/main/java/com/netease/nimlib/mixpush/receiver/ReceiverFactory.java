/*
 * Supplies one shared BroadcastReceiver for the Mi, Meizu or Vivo push channel, created lazily
 * through ReceiverLoader from a class name chosen by channel type. Only the first getter call does
 * any loading. Every later call, for any vendor, returns the same stored instance or null.
 */
package com.netease.nimlib.mixpush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.sdk.mixpush.MeiZuPushReceiver;
import com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver;
import com.netease.nimlib.sdk.mixpush.VivoPushMessageReceiver;

/**
 * Mi/Meizu/Vivo接收器工厂
 * <p/>
 */
public class ReceiverFactory {
    /**
     * Set before loading, so a load that finds no class name is never retried.
     */
    private static boolean initialized; // 是否已经执行过加载
    private static BroadcastReceiver receiver; // 接收器实例

    public static MiPushMessageReceiver getMiPushReceiver(Context context) {
        loadReceiver(context, 5, MiPushMessageReceiver.class);
        // Whichever getter runs first decides the receiver; later getters return that same
        // instance.
        return (MiPushMessageReceiver) receiver;
    }

    public static MeiZuPushReceiver getMeiZuReceiver(Context context) {
        loadReceiver(context, 7, MeiZuPushReceiver.class);
        return (MeiZuPushReceiver) receiver;
    }

    public static VivoPushMessageReceiver getVivoReceiver(Context context) {
        loadReceiver(context, 9, VivoPushMessageReceiver.class);
        return (VivoPushMessageReceiver) receiver;
    }

    /**
     * 加载接收器实例（注意：同一时间只会有一个）
     */
    private static <T extends BroadcastReceiver> void loadReceiver(Context context, int channelType, Class<T> clazz) {
        if (initialized) {
            return;
        }
        initialized = true;

        String receiverClassName = null;

        switch (channelType) {
            case 5:
                receiverClassName = StringResolver.resolve("");
                break;
            case 6:
                receiverClassName = StringResolver.resolve("");
                break;
            case 7:
                receiverClassName = StringResolver.resolve("");
                break;
            case 9:
                receiverClassName = StringResolver.resolve("");
                break;
            default:
                break;
        }

        // An unmatched type leaves receiver null, and the getters then return null.
        if (TextUtils.isEmpty(receiverClassName)) {
            return;
        }

        // Hands the resolved class name and expected class to ReceiverLoader and keeps its result
        // as the shared receiver.
        receiver = new ReceiverLoader<T>().load(context, receiverClassName, clazz);
    }
}
