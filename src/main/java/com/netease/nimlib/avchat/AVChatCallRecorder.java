package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/** Keeps a call's record in the peer's chat history, as a message carrying the call's type, outcome and length. */
public final class AVChatCallRecorder {

    private AVChatCallRecorder() {
    }

    /**
     * Saves the session's record; a call has one record, so a later save updates it. With notify, the message
     * observers get a new record as a new message.
     */
    public static void saveRecord(AVChatSession session, boolean notify) {
        AVChatAttachment attachment = new AVChatAttachment(session.getChatType(), session.getState(), session.getDuration());
        MsgService msgService = NIMClient.getService(MsgService.class);
        IMMessage record = session.getRecord();
        if (record != null) {
            record.setAttachment(attachment);
            msgService.updateIMMessage(record);
            return;
        }
        record = MessageBuilder.createCustomMessage(session.getAccount(), SessionTypeEnum.P2P, null, attachment);
        if (session.isIncoming()) {
            record.setDirect(MsgDirectionEnum.In);
        }
        session.setRecord(record);
        msgService.saveMessageToLocal(record, notify);
    }

    /** The call is over: no further record is made for it. */
    public static void removeSession(AVChatSession session) {
        session.close();
        AVChatSessionManager.removeSession(session.getChatId());
    }
}
