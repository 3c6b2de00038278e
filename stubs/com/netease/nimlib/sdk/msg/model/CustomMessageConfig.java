// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, in-process, see inprocess/InProcessIM): per-message switches (unread count, push, ...).
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {
    /** Whether the message counts towards the session's unread count. */
    public boolean enableUnreadCount = true;
    /** Whether the message is pushed (and notified in the status bar). */
    public boolean enablePush = true;
    /** Whether the push shows the sender's nick. */
    public boolean enablePushNick = true;
}
