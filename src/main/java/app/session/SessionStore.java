/*
 * Singleton registry that maps each user id to its SessionHolder and creates holders on first use.
 * touch forwards the access time to the holder and returns it, so callers can read the token and
 * the renewed state.
 */
package app.session;

import java.util.HashMap;
import java.util.Map;

/**
 * キーごとのセッションを束ねる。
 */
public final class SessionStore {
    private static SessionStore instance;
    private volatile Map<String, SessionHolder> sessions = new HashMap<>();

    private SessionStore() {
    }

    private SessionHolder sessionFor(String userId) {
        // clear also goes through this lookup, so clearing an unknown id creates an empty holder
        // for it.
        if (!sessions.containsKey(userId)) {
            SessionHolder holder = new SessionHolder();
            sessions.put(userId, holder);
        }
        return sessions.get(userId);
    }

    private static synchronized void ensureInstance() {
        if (instance == null) {
            instance = new SessionStore();
        }
    }

    public static SessionStore getInstance() {
        if (instance == null) {
            ensureInstance();
        }

        return instance;
    }

    public SessionHolder touch(String userId, long now) {
        SessionHolder holder = sessionFor(userId);
        holder.touch(now);

        return holder;
    }

    public void clear(String userId) {
        sessionFor(userId).clear();
    }
}
