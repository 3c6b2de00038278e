package com.netease.nimlib.db;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Messages on their way to the server, by uuid: the recent contact of a failed message that is
 * being sent again shows it as sending. Cleared when the link's services stop.
 */
public final class d {

    private static final d INSTANCE = new d();

    private final Set<String> sending = Collections.newSetFromMap(new ConcurrentHashMap<>());

    private d() {
    }

    public static d a() {
        return INSTANCE;
    }

    /** Forgets all messages in flight. */
    public void b() {
        sending.clear();
    }

    /** Whether the message with this uuid is being sent. */
    public boolean c(String uuid) {
        return uuid != null && sending.contains(uuid);
    }
}
