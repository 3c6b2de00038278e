package com.tencent.open.utils;

import android.content.Context;

/** The QQ SDK's global application context and app id, set when the app creates its QQ instance. */
public final class AppContext {

    private static Context context;
    private static String appId;

    private AppContext() {
    }

    public static void set(Context ctx, String id) {
        context = ctx == null ? null : ctx.getApplicationContext();
        appId = id;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppId() {
        return appId;
    }
}
