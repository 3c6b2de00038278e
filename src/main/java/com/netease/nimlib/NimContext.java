package com.netease.nimlib;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * The SDK core's view of the app's SDK setup: the context, options and login given to
 * {@link NIMClient}, plus the state the core keeps for the current account.
 */
public final class NimContext {

    private static Context context;
    private static volatile LoginInfo loginInfo;
    private static volatile boolean ready;

    private NimContext() {
    }

    /** Set by the core's start; falls back to what the app handed to NIMClient.init. */
    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static Context getContext() {
        // the context the app handed to the latest NIMClient.init wins over one kept from an earlier start
        Context app = NIMClient.getContext();
        return app != null ? app : context;
    }

    public static SDKOptions getOptions() {
        SDKOptions options = NIMClient.getOptions();
        return options != null ? options : new SDKOptions();
    }

    public static SDKOptions getSdkOptions() {
        return getOptions();
    }

    public static String getAppKey() {
        return getOptions().appKey;
    }

    public static LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public static void setLoginInfo(LoginInfo info) {
        loginInfo = info;
        NIMClient.setLoginInfo(info);
    }

    public static String getAccount() {
        LoginInfo info = loginInfo;
        return info != null ? info.getAccount() : NIMClient.getCurrentAccount();
    }

    public static String getCurrentAccount() {
        return getAccount();
    }

    public static String getSelfId() {
        return getAccount();
    }

    public static boolean isReady() {
        return ready;
    }

    public static void setReady(boolean r) {
        ready = r;
    }

    /** A service call made before the SDK is ready is logged; it is served all the same. */
    public static void reportNotReady() {
        com.netease.nimlib.log.core.impl.Logger2.error("SDK service called before NIMClient.init");
    }

    /** Per-app-key prefix of the SDK's database names. */
    public static String getStoragePrefix() {
        String appKey = getAppKey();
        return java.io.File.separator + (appKey == null ? "" : appKey);
    }

    /** Per-account suffix of the SDK's preference files. */
    public static String getStorageSuffix() {
        String account = getAccount();
        return account == null ? "" : account;
    }

    /** The app's own server addresses (SDKOptions.serverConfig), null for the SDK defaults. */
    public static com.netease.nimlib.sdk.ServerAddresses getServerAddresses() {
        return getOptions().serverConfig;
    }

    public static com.netease.nimlib.sdk.ServerAddresses getServerConfig() {
        return getServerAddresses();
    }

    private static volatile String sessionId = java.util.UUID.randomUUID().toString();

    /** Id of this SDK session (new at each login). */
    public static String getSessionId() {
        return sessionId;
    }

    public static void newSession() {
        sessionId = java.util.UUID.randomUUID().toString();
    }

    /** Key of the current user's SDK data: app key and account. */
    public static String getUserKey() {
        String account = getAccount();
        return account == null ? null : getAppKey() + "_" + account;
    }

    private static volatile boolean syncPaused;

    /** Data sync with the server is held (acks are not sent meanwhile). */
    public static boolean isSyncPaused() {
        return syncPaused;
    }

    public static void setSyncPaused(boolean paused) {
        syncPaused = paused;
    }

    /** The login sync runs: data sync (acks) is held until it ends. */
    public static void setSyncing(boolean syncing) {
        setSyncPaused(syncing);
    }

    /** The login sync is done: held data sync goes on. */
    public static void finishSync() {
        setSyncPaused(false);
    }

    /** The SDK switches (the options the app gave). */
    public static SDKOptions getConfig() {
        return getOptions();
    }

    /** Options read when the link logs in (custom push content type, login tag). */
    public static SDKOptions getPushConfig() {
        return getOptions();
    }

    /** Id of this app install on the link: the SDK's device id. */
    public static String getClientId() {
        return com.netease.nimlib.push.DeviceId.getDeviceId();
    }

    /** The SDK's device id, sent when entering a chat room. */
    public static String getDeviceId() {
        return getClientId();
    }

    /** The client type the login info names (custom client types are above 0), or null. */
    public static Integer getClientType() {
        LoginInfo info = getLoginInfo();
        return info != null && info.getCustomClientType() > 0 ? info.getCustomClientType() : null;
    }

    /** The SDK build's version, sent when entering a chat room. */
    public static String getSdkVersion() {
        String tag = getSdkTag();
        return tag == null ? "" : tag;
    }

    /** The account a chat-room enter result names: the current login's. */
    public static String getEnterResultExtension() {
        return getAccount();
    }

    /** The app's version name, sent at login. */
    public static String getAppVersion() {
        Context ctx = getContext();
        if (ctx == null) {
            return null;
        }
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /** Tag of this SDK build, sent at login. */
    public static String getSdkTag() {
        return NimContext.class.getPackage() == null ? null : NimContext.class.getPackage().getImplementationVersion();
    }

    /** New messages are notified in the status bar (NIMClient.toggleNotification). */
    public static boolean isStatusBarNotificationEnabled() {
        return NIMClient.isNotificationEnabled();
    }

    /** Revoked messages are notified with the others. */
    public static boolean isRevokeNotificationEnabled() {
        return isStatusBarNotificationEnabled();
    }

    private static final com.netease.nimlib.sdk.NimStrings nimStrings = new com.netease.nimlib.sdk.NimStrings();

    /** The texts of the SDK's notifications. */
    public static com.netease.nimlib.sdk.NimStrings getNimStrings() {
        return nimStrings;
    }

    /** Names and avatars of customer-service sessions: the app's provider. */
    public static com.netease.nimlib.sdk.uinfo.UserInfoProvider getYsfUserInfoProvider() {
        return getOptions().userInfoProvider;
    }

    /** Tag of the jobs the current account's login schedules. */
    public static String getJobTag() {
        return getUserKey();
    }
}
