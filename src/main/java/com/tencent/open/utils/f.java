package com.tencent.open.utils;

import android.content.Context;

/** The QQ SDK's open config of an app id: integer settings ({@link #a}) and switches ({@link #b}). */
public final class f {

    private final ConfigStore store;

    private f(ConfigStore store) {
        this.store = store;
    }

    public static f a(Context context, String appId) {
        return new f(ConfigStore.getInstance(context, appId));
    }

    public int a(String key) {
        return store.getInt(key);
    }

    public boolean b(String key) {
        return store.getBoolean(key);
    }
}
