// Stand-in for the NetEase IM SDK entry point com.netease.nimlib.sdk.NIMClient.
// In-process: keeps the options and the login state; services come from NimServices (in-process implementations).
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {
    private static Context context;
    private static SDKOptions options;
    private static LoginInfo loginInfo;
    private static boolean notificationEnabled = true;

    public static void init(Context ctx, LoginInfo info, SDKOptions opts) {
        context = ctx == null ? null : ctx.getApplicationContext();
        options = opts == null ? new SDKOptions() : opts;
        loginInfo = info;
    }

    public static Context getContext() {
        return context;
    }

    public static SDKOptions getOptions() {
        return options;
    }

    public static LoginInfo getLoginInfo() {
        return loginInfo;
    }

    static void setLoginInfo(LoginInfo info) {
        loginInfo = info;
    }

    public static void toggleNotification(boolean on) {
        notificationEnabled = on;
    }

    public static boolean isNotificationEnabled() {
        return notificationEnabled;
    }
}
