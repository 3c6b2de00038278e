package com.netease.nimlib.plugin.interact;

/** What the mixed-push plugin offers the core. */
public interface IMixPushInteract {
    /** The vendor push token of this device, sent at login as the client tag. */
    String getToken();

    boolean isEnabled();

    /** The push state the login answer gave (push type, switch, token). */
    void notifyInteract(com.netease.nimlib.ipc.a.ParcelableInfo info);

    /** The login sync is done. */
    void notifySync();
}
