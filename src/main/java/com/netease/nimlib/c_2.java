package com.netease.nimlib;

import android.content.Context;

import com.netease.nimlib.appstate.AppState;
import com.netease.nimlib.config.ServerAddressHelper;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.notification.NotificationChannels;
import com.netease.nimlib.plugin.PluginManager;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.storage.cache.CacheFileType;
import com.netease.nimlib.storage.cache.CacheManager;
import com.netease.yunxin.nos.sdk.NosComponent;
import com.netease.yunxin.nos.sdk.NosFacade;

/**
 * The SDK core context under its short name: context (d), options (g), app key (f),
 * accounts (k, m), login info (a), whether the link is logged in (t), and the start of the core's services (u).
 */
public final class c_2 {

    private static volatile String account;
    private static volatile boolean started;

    private c_2() {
    }

    public static Context d() {
        return NimContext.getContext();
    }

    public static SDKOptions g() {
        return NimContext.getOptions();
    }

    public static String f() {
        return NimContext.getAppKey();
    }

    /** The account the SDK works for (the last one logged in). */
    public static String k() {
        return account != null ? account : NimContext.getAccount();
    }

    /** The account of the current login info. */
    public static String m() {
        LoginInfo info = NimContext.getLoginInfo();
        return info == null ? null : info.getAccount();
    }

    public static void a(LoginInfo info) {
        NimContext.setLoginInfo(info);
    }

    public static void b(String acc) {
        account = acc;
    }

    /** Whether the link is logged in, so that requests reach the server. */
    public static boolean t() {
        return NimClient.isLoggedIn();
    }

    public static boolean isStarted() {
        return started;
    }

    /**
     * Starts the core's services for the context the app handed to the SDK: foreground watch,
     * the cache directories, the SDK log, the notification channels, the plugins and the NOS uploader.
     */
    public static synchronized void u() {
        Context context = d();
        if (context == null) {
            return;
        }
        NimContext.init(context);
        AppState.init(context.getApplicationContext());
        CacheManager.getInstance().setup(context, null);
        NimLog.configure(false, CacheManager.getInstance().getTypeDirectory(CacheFileType.LOG), 3, true);
        NotificationChannels.createChannels(context);
        PluginManager.getInstance().loadPlugins(context);
        PluginManager.getInstance().initPlugins(context);
        com.netease.nimlib.mixpush.MixPushManager.init(g() == null ? null : g().mixPushConfig);
        NosFacade.init(new NosComponent(context, f())
                .setUploadDefaultLink(ServerAddressHelper.getNosUploadDefaultLink())
                .setLbsLink(ServerAddressHelper.getNosUploadLbs())
                .setUploadVerifyHost(ServerAddressHelper.getNosUpload())
                .setDownloadUrlFormat(ServerAddressHelper.getNosDownloadUrlFormat()));
        started = true;
    }
}
