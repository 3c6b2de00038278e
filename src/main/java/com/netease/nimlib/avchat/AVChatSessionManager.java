package com.netease.nimlib.avchat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The calls in progress, by call id; a call is added when it starts and removed when its record is final. */
public final class AVChatSessionManager {
    private static final Map<Long, AVChatSession> sessions = new ConcurrentHashMap<>();

    private AVChatSessionManager() {
    }

    public static AVChatSession getSession(long chatId) {
        return sessions.get(chatId);
    }

    public static void addSession(AVChatSession session) {
        sessions.put(session.getChatId(), session);
    }

    static void removeSession(long chatId) {
        sessions.remove(chatId);
    }
}
