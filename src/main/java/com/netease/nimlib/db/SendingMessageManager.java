package com.netease.nimlib.db;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The messages being sent (their uuids): from the send call until the server's answer or a failure. */
public class SendingMessageManager {
    private static final SendingMessageManager instance = new SendingMessageManager();

    private final Set<String> sending = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public static SendingMessageManager getInstance() {
        return instance;
    }

    public void markSending(String uuid) {
        if (uuid != null) {
            sending.add(uuid);
        }
    }

    public void removeSending(String uuid) {
        if (uuid != null) {
            sending.remove(uuid);
        }
    }

    public boolean isSending(String uuid) {
        return uuid != null && sending.contains(uuid);
    }

    public void clear() {
        sending.clear();
    }
}
