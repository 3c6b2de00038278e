package com.netease.nimlib.push.net;

import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.ipc.model.IpcPacket;
import com.netease.nimlib.push.net.lbs.LinkAddress;

/**
 * A chat-room link: a socket of its own (same framing as the IM link, its own selector thread) to the address the
 * room's token gave. Reports its status (0 lost, 2 connected), a connect that failed, and each packet the server sends.
 */
public class LinkClient {

    public interface Callback {
        void onStatusChanged(int status);

        void onLinkFailed();

        void onReceive(ImPacket.Notification notify);

        void onClosed();
    }

    private final String linkId;
    private final String appKey;
    private volatile Callback callback;
    private final NetHandler net;
    private volatile boolean connected;

    public LinkClient(Callback callback, String linkId, String appKey) {
        this.callback = callback;
        this.linkId = linkId;
        this.appKey = appKey;
        this.net = new NetHandler(new NetHandler.Listener() {
            @Override
            public void onStatus(int status) {
                Callback cb = LinkClient.this.callback;
                boolean wasConnected = connected;
                connected = status == NetHandler.STATUS_CONNECTED;
                if (cb == null) {
                    return;
                }
                if (!connected && !wasConnected) {
                    cb.onLinkFailed();
                }
                cb.onStatusChanged(status);
            }

            @Override
            public void onIdle() {
            }

            @Override
            public void onReady() {
            }

            @Override
            public void onPacket(ImPacket.Header header) {
                Callback cb = LinkClient.this.callback;
                if (cb != null && header instanceof ImPacket.Decoded) {
                    cb.onReceive(new ImPacket.Notification((ImPacket.Decoded) header));
                }
            }
        }, null, null);
    }

    public String getLinkId() {
        return linkId;
    }

    public String getAppKey() {
        return appKey;
    }

    /** Connects to the address; false when there is none to connect to. */
    public boolean connect(LinkAddress address) {
        if (address == null || !address.isValid()) {
            return false;
        }
        connected = false;
        net.connect(address);
        return true;
    }

    public boolean isConnected() {
        return connected && net.isConnected();
    }

    /** Sends a packet made ready for the link. */
    public void dispatch(IpcPacket packet) {
        net.send(packet);
    }

    /** Closes the socket without reporting it lost. */
    public void close() {
        connected = false;
        net.close();
        Callback cb = callback;
        if (cb != null) {
            cb.onClosed();
        }
    }

    /** Closes the link for good (its selector thread too); nothing is reported any more. */
    public void release() {
        callback = null;
        connected = false;
        net.stop();
    }
}
