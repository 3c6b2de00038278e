package com.netease.nimlib.push;

import com.netease.nimlib.biz.SessionEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The account's logins on other clients, as the last login answer listed them. */
public final class SessionCache {

    private static volatile List<SessionEntry> sessions = Collections.emptyList();

    private SessionCache() {
    }

    public static void saveSessions(ArrayList<SessionEntry> entries) {
        sessions = Collections.unmodifiableList(new ArrayList<>(entries));
    }

    public static void clearSessions() {
        sessions = Collections.emptyList();
    }

    public static List<SessionEntry> getSessions() {
        return sessions;
    }
}
