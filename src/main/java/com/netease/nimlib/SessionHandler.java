package com.netease.nimlib;

import com.netease.nimlib.log.core.impl.Logger2;

/** Where the link reports a broken stream: the connection in use is dropped so that it connects anew. */
public final class SessionHandler {

    /** The link that a decode error drops. */
    public interface Link {
        void reconnect();
    }

    private static final SessionHandler handler = new SessionHandler();

    private volatile Link link;

    public static SessionHandler getHandler() {
        return handler;
    }

    public void setLink(Link link) {
        this.link = link;
    }

    public void notifyDecodeError(int major, int minor, String message) {
        Logger2.warn("core", major + "/" + minor + " " + message);
        Link l = link;
        if (l != null) {
            l.reconnect();
        }
    }
}
