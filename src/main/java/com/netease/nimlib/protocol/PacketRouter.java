package com.netease.nimlib.protocol;

import android.os.Handler;
import android.os.HandlerThread;

import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.biz.response.ImPacket;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the requests sent on the chat-room links until their answers come: an answer is matched by its serial id
 * and room; a request left unanswered is answered 408 through the callback it was routed with.
 */
public class PacketRouter {

    public interface RouterCallback {
        void onPacket(ImPacket.Envelope envelope);
    }

    static final long REQUEST_TIMEOUT = 30 * 1000;

    private static final PacketRouter instance = new PacketRouter();

    private final Map<Integer, Sent> sent = new ConcurrentHashMap<>();
    private Handler handler;

    private static final class Sent implements Runnable {
        final BaseRequest request;
        final String roomId;
        final RouterCallback callback;

        Sent(BaseRequest request, String roomId, RouterCallback callback) {
            this.request = request;
            this.roomId = roomId;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (!instance.sent.remove(request.getRequestId(), this)) {
                return;
            }
            ImPacket.Header header = request.getHeader();
            ImPacket.Decoded timeout = ImPacket.Builder.create(header, (short) 408)
                    .build(header.getServiceId(), header.getCommandId());
            timeout.setRoomId(roomId);
            ImPacket.Envelope envelope = new ImPacket.Envelope(timeout);
            envelope.request = request;
            callback.onPacket(envelope);
        }
    }

    public static PacketRouter getInstance() {
        return instance;
    }

    private synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("chatroom-router");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    /** Tracks the request for the room; whether it is to be sent. */
    public boolean route(BaseRequest request, String roomId, RouterCallback callback) {
        if (request == null) {
            return false;
        }
        Sent entry = new Sent(request, roomId, callback);
        Sent previous = sent.put(request.getRequestId(), entry);
        if (previous != null) {
            handler().removeCallbacks(previous);
        }
        if (callback != null) {
            handler().postDelayed(entry, REQUEST_TIMEOUT);
        }
        return true;
    }

    /** Matches a packet that came in on the room's link with the request it answers (kept in the envelope). */
    public void dispatch(ImPacket.Envelope envelope, String roomId) {
        int serial = envelope.packet.getSerialId();
        Sent entry = sent.get(serial);
        if (entry == null || (roomId != null && !roomId.equals(entry.roomId))) {
            return;
        }
        if (sent.remove(serial, entry)) {
            handler().removeCallbacks(entry);
            envelope.request = entry.request;
        }
    }
}
