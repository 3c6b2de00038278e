package com.netease.nimlib.mixpush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.netease.nimlib.log.core.impl.Logger2;

/** Makes a vendor push receiver from its class name; none when the class is absent or not of the expected type. */
class ReceiverLoader<T extends BroadcastReceiver> {

    T load(Context context, String className, Class<T> type) {
        try {
            Class<?> clazz = Class.forName(className, true, context.getClassLoader());
            if (!type.isAssignableFrom(clazz)) {
                Logger2.info("mixpush", "receiver " + className + " is not a " + type.getSimpleName());
                return null;
            }
            return type.cast(clazz.getDeclaredConstructor().newInstance());
        } catch (ClassNotFoundException e) {
            Logger2.info("mixpush", "receiver " + className + " not found");
        } catch (ReflectiveOperationException | RuntimeException e) {
            Logger2.error("mixpush", "receiver " + className + " could not be made", e);
        }
        return null;
    }
}
