// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.SDKOptions (options handed to NIMClient.init).
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.mixpush.MixPushConfig;

public class SDKOptions {
    public String appKey;
    public MixPushConfig mixPushConfig;
    /** Key of the local databases (used by an encrypting engine). */
    public String databaseEncryptKey;
    /** Server addresses of a private deployment; null for the defaults. */
    public ServerAddresses serverConfig;
    /** New-message notification settings; null for the defaults. */
    public StatusBarNotificationConfig statusBarNotificationConfig;
    /** The app's own notification texts; null for the SDK's. */
    public com.netease.nimlib.sdk.msg.MessageNotifierCustomization messageNotifierCustomization;
    /** The app's names and avatars for notifications; null for none. */
    public com.netease.nimlib.sdk.uinfo.UserInfoProvider userInfoProvider;
    /** Thumbnail edge in pixels. */
    public int thumbnailSize = 350;
    public boolean animatedImageThumbnailEnabled;
    public boolean reportImLog = true;
    /** Reconnect with growing pauses instead of at every chance. */
    public boolean enableBackOffReconnectStrategy = true;
    public boolean sessionReadAck;
    /** Team messages can ask their readers for acks. */
    public boolean enableTeamMsgAck;
    /** Team notification messages count towards the unread count. */
    public boolean teamNotificationMessageMarkUnread;
    /** A revoked message takes its unread count back from the recent contact. */
    public boolean shouldConsiderRevokedMessageUnreadCount;
    public boolean notifyStickTopSession;
    /** Login timeout in ms (0: the SDK default). */
    public int loginTimeout;

    /** Content type of custom push payloads, sent at login. */
    public String customPushContentType;
    /** The app's own tag sent with each login. */
    public String loginCustomTag;

    public int getLoginTimeout() {
        return loginTimeout > 0 ? loginTimeout : 30 * 1000;
    }

    /** Entering a chat room waits for its answer as long as a login does (ms). */
    public int getEnterTimeout() {
        return getLoginTimeout();
    }

    /** How long a request to the server waits for its answer (ms). */
    public int getTimeoutMillis() {
        return getLoginTimeout();
    }
}
