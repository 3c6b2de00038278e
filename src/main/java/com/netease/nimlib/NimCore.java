package com.netease.nimlib;

import com.gardalix.StringResolver;
import com.netease.nimlib.log.NimLog;

/** Where the core records link troubles: chat-room enter timeouts and failed chat-room link connects (the SDK log). */
public final class NimCore {

    /** Records the connects of a chat-room link that failed. */
    public static final class LinkMonitor {
        public void onLinkFailed(String linkId) {
            NimLog.logChatRoom(StringResolver.resolve("") + linkId);
        }
    }

    private static final NimCore instance = new NimCore();
    private static final LinkMonitor linkMonitor = new LinkMonitor();

    private NimCore() {
    }

    public static NimCore getInstance() {
        return instance;
    }

    public static LinkMonitor getLinkMonitor() {
        return linkMonitor;
    }

    /** Entering the room got no answer in time. */
    public void onEnterTimeout(String roomId) {
        NimLog.logChatRoom(StringResolver.resolve("") + roomId);
    }
}
