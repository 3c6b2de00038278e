/*
 * Sends an outgoing chat room message. A message whose file attachment has no URL yet is uploaded
 * first and sent from the upload success callback; any other message is encoded at once. The
 * message is marked as sending in SendingMessageManager beforehand, and an upload failure or
 * cancel marks it failed, notifies observers and removes that mark. buildMessagePacket maps
 * message fields to numbered tags of a SequenceRequestPacket, which is wrapped in a ChatRoomPacket
 * carrying the caller's EventRequest and handed to ChatRoomManager as a ChatRoomSendRequest for
 * the room.
 */
package com.netease.nimlib.chatroom;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.chatroom.request.ChatRoomPacket;
import com.netease.nimlib.chatroom.request.ChatRoomSendRequest;
import com.netease.nimlib.db.MessageSenderBase;
import com.netease.nimlib.db.RecentSessionUtils;
import com.netease.nimlib.db.SendingMessageManager;
import com.netease.nimlib.dispatch.EventRequest;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.push.packet.marshal.SequenceRequestPacket;
import com.netease.nimlib.report.log.ReportLogType;
import com.netease.nimlib.storage.LbsConfig;
import com.netease.nimlib.storage.upload.transfer.UploadCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption;

public class ChatRoomMessageSender extends MessageSenderBase {

    public static void send(ChatRoomMessage message, boolean resend, EventRequest eventRequest) {
        String chatRoomId = message.getSessionId();
        // A chat room message's session id is its room id. An empty one is logged and rejected
        // with IllegalArgumentException before anything is marked as sending.
        if (TextUtils.isEmpty(chatRoomId)) {
            Logger2.logError(StringResolver.resolve(""), StringResolver.resolve(""));
            throw new IllegalArgumentException(StringResolver.resolve(""));
        }
        // The mark is set before the upload starts and stays for the whole upload; onFailure is
        // the path in this class that removes it.
        SendingMessageManager.getInstance().markSending(message.getUuid());
        // True means an upload is in flight and the packet goes out later from onSuccess; false
        // means no upload is needed.
        boolean transferring = startAttachmentUpload(message, resend, eventRequest);
        if (!transferring) {
            sendRequest(message, resend, eventRequest);
        }
    }

    private static void sendRequest(ChatRoomMessage message, boolean resend, EventRequest eventRequest) {
        SequenceRequestPacket request = buildMessagePacket(message, resend);
        ChatRoomPacket packet = new ChatRoomPacket(request);
        // The caller's EventRequest is attached to the packet. For uploaded attachments it is the
        // same object that was handed to uploadFile.
        packet.setEventRequest(eventRequest);
        sendPacket(packet, message.getSessionId());
    }

    private static boolean startAttachmentUpload(ChatRoomMessage message, boolean resend,
                                                 EventRequest eventRequest) {
        MsgAttachment attachment = message.getAttachment();
        // Messages without an attachment, or with a non-file attachment, are sent as they are.
        if (attachment == null || !(attachment instanceof FileAttachment)) {
            return false;
        }
        final FileAttachment fileAttach = (FileAttachment) attachment;
        // already uploaded, send directly
        if (!TextUtils.isEmpty(fileAttach.getUrl())) {
            return false;
        }
        // upload
        message.setAttachStatus(AttachStatusEnum.transferring);
        // Extension and MD5 are filled in only when missing, before the upload begins, so values
        // the caller already set are kept.
        if (TextUtils.isEmpty(fileAttach.getExtension())) {
            fileAttach.setExtension(resolveExtension(fileAttach));
        }
        if (TextUtils.isEmpty(fileAttach.getMd5())) {
            computeMd5(message);
        }
        // Returning true tells send not to send the packet itself, because sending is left to the
        // upload callback.
        uploadAttachment(message, resend, eventRequest);
        return true;
    }

    private static void uploadAttachment(final ChatRoomMessage message, final boolean resend,
                                         final EventRequest eventRequest) {
        final FileAttachment fileAttach = (FileAttachment) message.getAttachment();
        // The upload is scoped to the room id. The callbacks keep references to message and
        // fileAttach and update them in place.
        LbsConfig.getInstance().uploadFile(message.getSessionId(), fileAttach, eventRequest,
                new UploadCallback<EventRequest>() {
                    @Override
                    public void onProgress(EventRequest request, long current, long total) {
                        ChatRoomEventNotifier.notifyAttachmentProgress(message.getUuid(), current, total);
                    }

                    @Override
                    public void onSuccess(EventRequest request, String url) {
                        // treat as send next cmd step
                        fileAttach.setUrl(url);
                        message.setAttachment(fileAttach);
                        message.setAttachStatus(AttachStatusEnum.transferred);
                        message.setStatus(MsgStatusEnum.sending);
                        sendRequest(message, resend, eventRequest);
                    }

                    @Override
                    public void onFailure(EventRequest request, int code, String errorMsg) {
                        // Sets both the message status and the attachment status to fail and
                        // notifies observers with the message itself; no packet is sent.
                        message.setStatus(MsgStatusEnum.fail);
                        message.setAttachStatus(AttachStatusEnum.fail);
                        ChatRoomEventNotifier.notifyMessage(message);
                        SendingMessageManager.getInstance().removeSending(message.getUuid());
                    }

                    @Override
                    public void onCancel(EventRequest eventRequest) {
                        // A cancel is reported as a failure with code 400 and no error text.
                        onFailure(eventRequest, 400, null);
                    }
                });
    }

    private static SequenceRequestPacket buildMessagePacket(ChatRoomMessage message, boolean resend) {
        SequenceRequestPacket request = new SequenceRequestPacket();
        // Tags 1 and 2 are always present: the uuid and the numeric type value.
        request.put(1, message.getUuid());
        request.put(2, message.getMsgType().getValue());

        String content;
        // Text and tip messages send their raw content; other types send getDisplayContent(true).
        // Tag 3 is always written, as an empty string when the chosen content is null or empty.
        if (message.getMsgType() == MsgTypeEnum.text || message.getMsgType() == MsgTypeEnum.tip) {
            content = message.getContent();
        } else {
            content = message.getDisplayContent(true);
        }
        if (!TextUtils.isEmpty(content)) {
            request.put(3, content);
        } else {
            request.put(3, "");
        }

        if (!TextUtils.isEmpty(message.getExtraInfo())) {
            request.put(4, message.getExtraInfo());
        }

        // 重发时带上重发标识
        if (resend) {
            request.put(5, 1);
        }

        ChatRoomMessageExtension extension = message.getChatRoomMessageExtension();
        if (extension != null) {

            long time = extension.getRoleInfoTimeTag();
            // A negative role-info time tag is left out; 0 and above are sent.
            if (time >= 0) {
                request.put(6, extension.getRoleInfoTimeTag());
            }

            if (!TextUtils.isEmpty(extension.getSenderNick())) {
                request.put(7, extension.getSenderNick());
            }

            if (!TextUtils.isEmpty(extension.getSenderAvatar())) {
                request.put(8, extension.getSenderAvatar());
            }

            if (extension.getSenderExtension() != null) {
                // The sender extension map is sent as a JSON string.
                request.put(9, RecentSessionUtils.mapToJsonString(extension.getSenderExtension()));
            }
        }
        if (message.getNIMAntiSpamOption() != null) {
            NIMAntiSpamOption option = message.getNIMAntiSpamOption();

            // Tag 16 is written only when anti-spam is turned off, and then as 0; when it is
            // enabled the tag is absent.
            if (!option.enable) {
                request.put(16, 0);
            }
            if (!TextUtils.isEmpty(option.content)) {
                // Custom anti-spam content sets flag 10 to 1 and puts the content in tag 11.
                request.put(10, 1);
                request.put(11, option.content);
            }
            if (!TextUtils.isEmpty(option.antiSpamConfigId)) {
                request.put(14, message.getNIMAntiSpamOption().antiSpamConfigId);
            }
        }
        if (message.isTransient()) {
            request.put(15, 1);
        }

        // Example: a transient message whose config has skipHistory true gets both tag 15 and tag
        // 12 set to 1.
        if (message.getChatRoomConfig() != null && message.getChatRoomConfig().skipHistory) {
            request.put(12, 1);
        }

        if (message.getMsgType() == MsgTypeEnum.robot) {
            // Robot messages also send their raw content in tag 13, in addition to the display
            // content in tag 3.
            request.put(13, message.getContent());
        }

        if (message.getSubtype() > 0) {
            // The subtype goes into tag 28 only when positive; 0 or a negative value means none.
            request.put(28, message.getSubtype());
        }
        if (!TextUtils.isEmpty(message.getYidunAntiCheating())) {
            request.put(29, message.getYidunAntiCheating());
        }
        return request;
    }

    private static void sendPacket(ChatRoomPacket packet, String roomId) {
        // Wrapped as a SEND-type request and dispatched through ChatRoomManager for this room.
        ChatRoomSendRequest sendRequest = new ChatRoomSendRequest(roomId, packet, ReportLogType.SEND);
        ChatRoomManager.getInstance().dispatchRequest(sendRequest, roomId);
    }

}
