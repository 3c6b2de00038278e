package com.netease.nimlib.m.a.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The tasks waiting on each transfer session, and the session's progress tracker. */
public final class f {

    private static final f instance = new f();

    private final Map<String, List<d>> tasks = new HashMap<>();
    private final Map<String, g> trackers = new HashMap<>();

    private f() {
    }

    public static f a() {
        return instance;
    }

    /** A snapshot of the tasks of the session, or null when there are none. */
    public synchronized List<d> a(String sessionId) {
        List<d> list = tasks.get(sessionId);
        return list == null || list.isEmpty() ? null : new ArrayList<>(list);
    }

    public synchronized g b(String sessionId) {
        return trackers.get(sessionId);
    }

    /** Puts a task on the session (a tracker is made for a new session). */
    public synchronized void a(String sessionId, d task) {
        List<d> list = tasks.get(sessionId);
        if (list == null) {
            list = new ArrayList<>();
            tasks.put(sessionId, list);
            trackers.put(sessionId, new g());
        }
        list.add(task);
    }

    /** Drops the session with its tasks. */
    public synchronized void c(String sessionId) {
        tasks.remove(sessionId);
        trackers.remove(sessionId);
    }
}
