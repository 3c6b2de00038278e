package com.netease.nimlib.chatroom;

import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.report.log.PendingRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The chat rooms' requests that are sent again: a request with retries left is kept until its answer comes; it goes
 * out again each time its room logs in anew, and ends with 415 when the room is left.
 */
class ChatRoomLinkHandler {
    private final Map<Integer, PendingRequest> pending = new ConcurrentHashMap<>();

    void init() {
        pending.clear();
    }

    void release() {
        pending.clear();
    }

    private static String roomOf(PendingRequest request) {
        return request.getRequest().getHeader().getSessionId();
    }

    private List<PendingRequest> ofRoom(String roomId) {
        List<PendingRequest> list = new ArrayList<>();
        for (PendingRequest request : pending.values()) {
            if (roomId != null && roomId.equals(roomOf(request))) {
                list.add(request);
            }
        }
        return list;
    }

    /** Keeps the request to be sent again; whether it was kept. */
    boolean shouldRetry(PendingRequest request) {
        pending.put(request.getRequest().getRequestId(), request);
        return true;
    }

    /** An answer to a kept request goes to that request; other answers go on to the room's handlers. */
    boolean isPacketValid(ImPacket packet) {
        PendingRequest request = pending.remove(packet.getSerialId());
        if (request == null) {
            return true;
        }
        request.onResponse(packet);
        return false;
    }

    /** What the server pushes goes on to the room's handlers. */
    boolean isPacketAck(ImPacket packet) {
        return true;
    }

    /** The kept request that the packet answers, or null. */
    BaseRequest toRequest(ImPacket packet) {
        PendingRequest request = pending.get(packet.getSerialId());
        return request == null ? null : request.getRequest();
    }

    /** The room left the logged-in state: its kept requests wait for the next login. */
    void onRoomLoggedOut(String roomId) {
    }

    /** The room logged in (again): its kept requests with retries left go out again. */
    void onRoomLoggedIn(String roomId) {
        for (PendingRequest request : ofRoom(roomId)) {
            if (request.shouldRemove()) {
                pending.remove(request.getRequest().getRequestId());
                request.setResultCode((short) 408);
            } else {
                request.retry();
            }
        }
    }

    /** The room was left: its kept requests end with 415. */
    void clearRoom(String roomId) {
        for (PendingRequest request : ofRoom(roomId)) {
            pending.remove(request.getRequest().getRequestId());
            request.setResultCode((short) 415);
        }
    }
}
