// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.StatusBarNotificationConfig:
// how the SDK shows new-message notifications (set in SDKOptions.statusBarNotificationConfig).
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
    public boolean ring = true;
    public boolean vibrate = true;
    /** Sound URI string; null for the default sound. */
    public String notificationSound;
    /** LED colour, -1 for none. */
    public int ledARGB = -1;
    public int ledOnMs = -1;
    public int ledOffMs = -1;
    public boolean showBadge = true;
    public boolean hideContent;
    public boolean titleOnlyShowAppName;
    /** Small icon resource id; 0 for the app icon. */
    public int notificationSmallIconId;
    public int notificationColor;
    /** Activity a tapped notification opens; null for the launcher activity. */
    public Class<?> notificationEntrance;
    /** How notifications of several messages are folded; null for ALL. */
    public NotificationFoldStyle notificationFoldStyle = NotificationFoldStyle.ALL;
    /** No-disturb period on; its begin and end as "HH:mm". */
    public boolean downTimeToggle;
    public String downTimeBegin;
    public String downTimeEnd;
    /** Notify (silently) in the no-disturb period. */
    public boolean downTimeEnableNotification = true;
    /** Title of a team notification when the team has no name. */
    public String customTitleWhenTeamNameEmpty;
}
