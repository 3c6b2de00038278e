package com.netease.nimlib.chatroom.dispatch;

import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.chatroom.ChatRoomAckQueue;
import com.netease.nimlib.chatroom.ChatRoomManager;
import com.netease.nimlib.chatroom.ChatRoomPackets;
import com.netease.nimlib.chatroom.ChatRoomStateCache;
import com.netease.nimlib.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.chatroom.request.ChatRoomLinkRequest;
import com.netease.nimlib.chatroom.request.ChatRoomSendRequest;
import com.netease.nimlib.chatroom.response.ChatRoomKickPacket;
import com.netease.nimlib.db.ChatMessage;
import com.netease.nimlib.db.RecentSessionUtils;
import com.netease.nimlib.db.SendingMessageManager;
import com.netease.nimlib.dispatch.EventRequest;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.protocol.handler.PacketHandler;
import com.netease.nimlib.push.packet.marshal.SequenceRequestPacket;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.thread.TaskExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Hands the chat-room links' packets to their handlers on the chat room's executor: the enter answer, a kick-out,
 * the answer to a sent message and the messages the server pushes. The filter decides first whether a packet goes on
 * (outbound: answers to requests sent from here; inbound: the server's pushes).
 */
public class ChatRoomDispatcher {

    /** A message the server pushes to the room (its fields as a sent message's, with the sender's). */
    public static final byte COMMAND_MESSAGE = 7;

    private final TaskExecutor executor;
    private final PacketHandler filter;

    public ChatRoomDispatcher(TaskExecutor executor, PacketHandler filter) {
        this.executor = executor;
        this.filter = filter;
    }

    public void dispatch(final ImPacket.Envelope envelope) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    handle(envelope);
                } catch (Exception e) {
                    NimLog.logChatRoom(String.valueOf(e));
                }
            }
        });
    }

    private void handle(ImPacket.Envelope envelope) throws Exception {
        ImPacket.Decoded header = envelope.packet;
        ImPacket packet = new ImPacket(header, header.getResCode());
        boolean answer = envelope.request != null;
        if (answer ? !filter.acceptOutbound(packet) : !filter.acceptInbound(packet)) {
            return;
        }
        if (header.getServiceId() != ChatRoomLinkRequest.SERVICE) {
            return;
        }
        switch (header.getCommandId()) {
            case ChatRoomLinkRequest.COMMAND:
                ChatRoomManager.getInstance().dispatchRoomMessage(
                        read(new com.netease.nimlib.chatroom.response.ChatRoomMessage(), header));
                break;
            case ChatRoomKickPacket.COMMAND:
                ChatRoomManager.getInstance().onKickedOut(read(new ChatRoomKickPacket(), header));
                break;
            case ChatRoomSendRequest.COMMAND:
                onSendResult(envelope.request, header.getResCode());
                break;
            case COMMAND_MESSAGE:
                onMessage(header);
                break;
            default:
                break;
        }
    }

    private static <T extends ImPacket> T read(T packet, ImPacket.Decoded header) throws Exception {
        packet.readFrom(header);
        return packet;
    }

    /** The server's answer to a sent message reaches the send call; the message takes its status. */
    private static void onSendResult(BaseRequest request, int code) {
        if (request instanceof com.netease.nimlib.chatroom.ChatRoomRequest) {
            request = ((com.netease.nimlib.chatroom.ChatRoomRequest) request).getRequest();
        }
        if (!(request instanceof ChatRoomSendRequest)) {
            return;
        }
        EventRequest call = ((ChatRoomSendRequest) request).getPacket().getEventRequest();
        if (call == null) {
            return;
        }
        Object[] args = call.getArgs();
        if (args != null && args.length > 0 && args[0] instanceof ChatRoomMessage) {
            ChatRoomMessage message = (ChatRoomMessage) args[0];
            message.setStatus(code == 200 ? MsgStatusEnum.success : MsgStatusEnum.fail);
            SendingMessageManager.getInstance().removeSending(message.getUuid());
            ChatRoomPackets.logMessageResult(message, code);
        }
        call.setResultCode(code).post();
    }

    /** A message pushed to the room: one already received (same uuid) is dropped; others reach the observers. */
    private static void onMessage(ImPacket.Decoded header) throws Exception {
        String roomId = header.getSessionId();
        SequenceRequestPacket fields = SequenceRequestPacket.unmarshal(header.getBody());
        ChatRoomMessage message = new ChatRoomMessage();
        message.setSessionId(roomId);
        message.setUuid(fields.getString(1));
        message.setTypeValue(fields.getInt(2));
        message.setContent(fields.getString(3));
        message.setRemoteExtensionJson(fields.getString(4));
        ChatRoomMessageExtension extension = new ChatRoomMessageExtension();
        extension.setSenderNick(fields.getString(7));
        extension.setSenderAvatar(fields.getString(8));
        extension.setSenderExtension(RecentSessionUtils.parseJsonToMap(fields.getString(9)));
        message.setChatRoomMessageExtension(extension);
        message.setFromAccount(fields.getString(20));
        message.setFromNick(extension.getSenderNick());
        message.setTime(fields.getLong(21));
        message.setDirect(MsgDirectionEnum.In);
        message.setStatus(MsgStatusEnum.success);

        ChatRoomAckQueue queue = ChatRoomStateCache.getInstance().getSession(roomId);
        if (queue.isRecentUuid(message.getUuid())) {
            return;
        }
        List<ChatMessage> received = new ArrayList<>(Collections.singletonList(message));
        queue.recordUuids(received);
        queue.addPendingAcks(received);
    }
}
