// Stand-in for the NetEase IM SDK enum com.netease.nimlib.sdk.NotificationFoldStyle (in-process, see inprocess/InProcessIM):
// how new-message notifications are folded in the status bar.
package com.netease.nimlib.sdk;

public enum NotificationFoldStyle {
    /** One notification for all sessions. */
    ALL,
    /** One notification per message. */
    EXPAND,
    /** One notification per session. */
    CONTACT
}
