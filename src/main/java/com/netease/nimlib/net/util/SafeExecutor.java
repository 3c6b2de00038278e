/*
 * execute hands a Runnable to a SelectorThread and only logs if the thread rejects it, so the task
 * is dropped and callers never see RejectedExecutionException. getChannelError maps channel state
 * to an exception: null when connected, NotYetConnectedException when open but not connected, and
 * ClosedChannelException when closed.
 */
package com.netease.nimlib.net.util;

import com.gardalix.StringResolver;
import com.netease.nimlib.log.core.impl.CoreLogger;
import com.netease.nimlib.socket.channel.Channel;
import com.netease.nimlib.selector.SelectorThread;

import java.nio.channels.ClosedChannelException;
import java.nio.channels.NotYetConnectedException;
import java.util.concurrent.RejectedExecutionException;

public class SafeExecutor {

    /**
     * Shared instances: every call returns the same objects, and their stack traces come from
     * class initialization rather than from the caller.
     */
    static final ClosedChannelException CLOSED_CHANNEL_ERROR = new ClosedChannelException();
    static final NotYetConnectedException NOT_CONNECTED_ERROR = new NotYetConnectedException();

    public static void execute(SelectorThread selectorThread, Runnable runnable) {
        try {
            selectorThread.execute(runnable);
        } catch (RejectedExecutionException e) {
            CoreLogger.logError(StringResolver.resolve(""), StringResolver.resolve(""));
        }
    }

    public static Exception getChannelError(Channel channel) {
        if (channel.getState().isConnected()) {
            return null;
        }

        // not connected
        if (channel.isOpen()) {
            return NOT_CONNECTED_ERROR;
        } else {
            // already closed
            return CLOSED_CHANNEL_ERROR;
        }
    }
}
