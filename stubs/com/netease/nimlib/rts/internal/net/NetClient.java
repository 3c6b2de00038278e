// Stand-in for the native RTS (real-time data channel) engine binding. The engine and its relay servers are not
// rebuilt: no relay is reachable, so each start is answered, on the session's handler, with the engine's
// "server not reachable" login result (101), which makes RtsSession try its next server.
package com.netease.nimlib.rts.internal.net;

import android.os.Handler;

public class NetClient {

    /** Callbacks of the engine, delivered on the session's handler. */
    public interface NetClientListener {
        void onReady();

        void onClosed();

        void onAuthResult(auth_result result);

        void onData(byte[] data, int len, long timeTag, long reliable);

        void onStatus(long clientid, int status);

        void onUserJoined(user_info userinfo);

        void onError(int code);
    }

    private final NetClientListener listener;
    private final Handler handler;
    private boolean initialized;

    public NetClient(NetClientListener listener, Handler handler) {
        this.listener = listener;
        this.handler = handler;
    }

    public boolean init() {
        initialized = true;
        return true;
    }

    public boolean start(net_config config) {
        if (!initialized || config == null || config.turnip == null) {
            return false;
        }
        handler.post(() -> {
            auth_result result = new auth_result();
            result.code = 101;
            listener.onAuthResult(result);
        });
        return true;
    }

    public boolean isActive() {
        return false;
    }

    public boolean send(byte[] data, int len, long timeout) {
        return false;
    }

    public void stop() {
        handler.post(listener::onClosed);
    }

    public void release() {
        initialized = false;
    }
}
