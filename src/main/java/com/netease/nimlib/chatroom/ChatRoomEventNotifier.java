/*
 * Static helpers that wrap chat room events and send each one through EventManager: status
 * changes, kick-outs, ack batches, single messages and attachment upload progress. The event name
 * is ChatRoomServiceObserver's simple name followed by a resolved suffix. ChatRoomAckQueue and
 * ChatRoomMessageSender call into it for ack batches, message failures and upload progress.
 */
package com.netease.nimlib.chatroom;

import com.gardalix.StringResolver;
import com.netease.nimlib.db.ChatMessage;
import com.netease.nimlib.dispatch.EventManager;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;

import java.util.List;

public class ChatRoomEventNotifier {

    public static void notifyStatusChange(final ChatRoomStatusChangeData data) {
        EventManager.sendEvent(ChatRoomServiceObserver.class.getSimpleName() + StringResolver.resolve(""),
                data);
    }

    public static void notifyKickOut(ChatRoomKickOutEvent event) {
        EventManager.sendEvent(ChatRoomServiceObserver.class.getSimpleName() + StringResolver.resolve(""),
                event);
    }

    public static void notifyMessageAcks(List<ChatMessage> ackMessages) {
        // Logs every uuid in the batch before dispatch. When called from
        // ChatRoomAckQueue.flushPending, the list is a fresh copy that is not shared with the
        // queue.
        ChatRoomPackets.logAckUuids(ackMessages);
        EventManager.sendEvent(ChatRoomServiceObserver.class.getSimpleName() + StringResolver.resolve(""),
                ackMessages);
    }

    public static void notifyMessage(ChatMessage message) {
        EventManager.sendEvent(ChatRoomServiceObserver.class.getSimpleName() + StringResolver.resolve(""),
                message);
    }

    public static void notifyAttachmentProgress(String uuid, long current, long total) {
        // Wraps the uuid and the current and total counts from the upload callback into one event
        // object.
        AttachmentProgress progress = new AttachmentProgress(uuid, current, total);
        EventManager.sendEvent(ChatRoomServiceObserver.class.getSimpleName() + StringResolver.resolve(""),
                progress);
    }

}
