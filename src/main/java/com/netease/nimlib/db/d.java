package com.netease.nimlib.db;

/**
 * Messages on their way to the server, by uuid (the set {@link SendingMessageManager} keeps): the recent contact
 * of a failed message that is being sent again shows it as sending. Cleared when the link's services stop.
 */
public final class d {

    private static final d INSTANCE = new d();

    private d() {
    }

    public static d a() {
        return INSTANCE;
    }

    /** Forgets all messages in flight. */
    public void b() {
        SendingMessageManager.getInstance().clear();
    }

    /** Whether the message with this uuid is being sent. */
    public boolean c(String uuid) {
        return SendingMessageManager.getInstance().isSending(uuid);
    }
}
