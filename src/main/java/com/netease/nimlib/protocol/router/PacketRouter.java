package com.netease.nimlib.protocol.router;

import com.netease.nimlib.biz.handler.PacketHandler;
import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.friend.FriendSyncHandler;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.protocol.response.PacketInfo;
import com.netease.nimlib.push.PushManager;
import com.netease.nimlib.push.heartbeat.HeartbeatResponse;
import com.netease.nimlib.push.packet.PushPacket;
import com.netease.nimlib.push.packet.stream.PacketBuffer;
import com.netease.nimlib.push.packet.marshal.SequenceRequestPacket;
import com.netease.nimlib.push.protocol.response.AntiSpamResponse;
import com.netease.nimlib.push.protocol.response.FriendUpdateResponse;
import com.netease.nimlib.push.protocol.response.HeartbeatPacket;
import com.netease.nimlib.push.protocol.response.TeamSyncResponse;
import com.netease.nimlib.push.sync.AntiSpamSyncHandler;
import com.netease.nimlib.push.sync.SessionSyncHandler;
import com.netease.nimlib.push.sync.TeamSyncHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Hands the link's packets to their handlers on the link's worker: by service and command id; an answer
 * to a request sent here is matched by its serial id.
 */
public class PacketRouter {

    /** Service and command of the server telling that this login was ended (kicked out). */
    public static final byte KICKOUT_SERVICE = 2;
    public static final byte KICKOUT_COMMAND = 5;

    private final Executor executor;
    private final Map<Integer, PacketHandler> handlers = new ConcurrentHashMap<>();
    private final Map<Integer, Class<? extends ImPacket>> responseTypes = new ConcurrentHashMap<>();
    private final Map<Integer, BaseRequest> sent = new ConcurrentHashMap<>();
    private final Map<Integer, com.netease.nimlib.core.task.RequestCallback> callbacks = new ConcurrentHashMap<>();

    /**
     * With no handlers given, the core's own ones (login answer and sync, anti-spam rule file, friend update, wrapped
     * packet, kickout) are registered.
     */
    public PacketRouter(Executor executor, Map<Integer, PacketHandler> given) {
        this.executor = executor;
        if (given != null) {
            handlers.putAll(given);
        } else {
            // the login answer and the end of the login sync: the link side first, then the app side
            register(HeartbeatPacket.class, new SessionSyncHandler(true));
            register(HeartbeatPacket.class, new SessionSyncHandler(false));
            register(TeamSyncResponse.class, new TeamSyncHandler(true));
            register(TeamSyncResponse.class, new TeamSyncHandler(false));
            register(AntiSpamResponse.class, new AntiSpamSyncHandler());
            register(FriendUpdateResponse.class, new PacketHandler() {
                @Override
                public void handlePacket(ImPacket packet) {
                    FriendSyncHandler.onFriendPacketReceived(((FriendUpdateResponse) packet).getFriend());
                }
            });
            // a packet wrapped in another: the inner one goes on through this router
            register(HeartbeatResponse.class, new PacketHandler() {
                @Override
                public void handlePacket(ImPacket packet) {
                    PacketBuffer rest = packet.getRest();
                    PushPacket inner = new PushPacket();
                    inner.read(rest);
                    dispatch(new ImPacket.Decoded(inner.getMajor(), inner.getMinor(), inner.getId(),
                            inner.getFlags(), packet.getResCode(), rest.getBody()));
                }
            });
            register(KICKOUT_SERVICE, KICKOUT_COMMAND, new PacketHandler() {
                @Override
                public void handlePacket(ImPacket packet) {
                    SequenceRequestPacket p;
                    try {
                        p = SequenceRequestPacket.unmarshal(((ImPacket.Decoded) packet.getHeader()).getBody());
                    } catch (Exception e) {
                        p = new SequenceRequestPacket();
                    }
                    PushManager.getInstance().onAuthResult(p.getInteger(1), p.getInteger(2), p.getString(3), p.getInteger(4));
                }
            });
        }
    }

    private static int key(byte serviceId, byte commandId) {
        return ((serviceId & 0xff) << 8) | (commandId & 0xff);
    }

    public void register(byte serviceId, byte commandId, PacketHandler handler) {
        handlers.put(key(serviceId, commandId), handler);
    }

    /**
     * Registers the handler for each command its response type's {@link PacketInfo} names; those packets are
     * read into that type. A second handler of the same commands runs after the first (link side, then app side).
     */
    public void register(Class<? extends ImPacket> responseType, final PacketHandler handler) {
        PacketInfo info = responseType.getAnnotation(PacketInfo.class);
        for (String command : info.commands()) {
            int k = key((byte) info.type(), Byte.parseByte(command));
            responseTypes.put(k, responseType);
            final PacketHandler first = handlers.get(k);
            handlers.put(k, first == null ? handler : new PacketHandler() {
                @Override
                public void handlePacket(ImPacket packet) {
                    first.handlePacket(packet);
                    handler.handlePacket(packet);
                }
            });
        }
    }

    /** The packet as its registered response type read it, or a plain packet. */
    private ImPacket read(ImPacket.Decoded decoded) throws Exception {
        Class<? extends ImPacket> type = responseTypes.get(key(decoded.getServiceId(), decoded.getCommandId()));
        if (type == null) {
            return new ImPacket(decoded, decoded.getResCode());
        }
        return type.getDeclaredConstructor().newInstance().readFrom(decoded);
    }

    /** Keeps a sent request until its answer comes. */
    public void track(BaseRequest request) {
        sent.put(request.getRequestId(), request);
    }

    /** The answer to the callback's request goes to the callback instead of a handler. */
    public void expect(com.netease.nimlib.core.task.RequestCallback callback) {
        callbacks.put(callback.getRequest().getRequestId(), callback);
    }

    /** The sent request that the serial id answers, removed. */
    public BaseRequest takeRequest(int serialId) {
        return sent.remove(serialId);
    }

    public void dispatch(final ImPacket.Header header) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                handle(header);
            }
        });
    }

    private void handle(ImPacket.Header header) {
        if (!(header instanceof ImPacket.Decoded)) {
            return;
        }
        ImPacket.Decoded decoded = (ImPacket.Decoded) header;
        sent.remove(decoded.getSerialId());
        com.netease.nimlib.core.task.RequestCallback callback = callbacks.remove(decoded.getSerialId());
        if (callback != null) {
            callback.onResponse(callback.toResponse(decoded));
            return;
        }
        PacketHandler handler = handlers.get(key(decoded.getServiceId(), decoded.getCommandId()));
        if (handler == null) {
            Logger2.debug("core", "no handler for " + decoded.getServiceId() + "/" + decoded.getCommandId());
            return;
        }
        try {
            handler.handlePacket(read(decoded));
        } catch (Exception e) {
            Logger2.error("core", "packet handler failed", e);
        }
    }
}
