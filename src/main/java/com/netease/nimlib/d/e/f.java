package com.netease.nimlib.d.e;

import com.netease.nimlib.antispam.AntiSpamManager;
import com.netease.nimlib.dispatch.BaseService;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.inprocess.InProcessIM;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;

import java.util.List;

/**
 * The message service the service dispatcher serves: hands each call on to the in-process IM stand-in, but the
 * local anti-spam check, which the SDK copy's matcher answers.
 */
public class f extends BaseService implements MsgService {

    private static InProcessIM im() {
        return InProcessIM.get();
    }

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        return im().sendMessage(message, resend);
    }

    @Override
    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        return im().sendCustomNotification(notification);
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        return im().saveMessageToLocal(message, notify);
    }

    @Override
    public void updateIMMessage(IMMessage message) {
        im().updateIMMessage(message);
    }

    @Override
    public void deleteChattingHistory(IMMessage message) {
        im().deleteChattingHistory(message);
    }

    @Override
    public List<IMMessage> queryMessageListBlock(String sessionId) {
        return im().queryMessageListBlock(sessionId);
    }

    @Override
    public List<RecentContact> queryRecentContactsBlock() {
        return im().queryRecentContactsBlock();
    }

    @Override
    public void deleteRecentContact2(String account, SessionTypeEnum sessionType) {
        im().deleteRecentContact2(account, sessionType);
    }

    @Override
    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        im().clearUnreadCount(account, sessionType);
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        im().registerCustomAttachmentParser(parser);
    }

    @Override
    public void registerIMMessageFilter(IMMessageFilter filter) {
        im().registerIMMessageFilter(filter);
    }

    @Override
    public LocalAntiSpamResult checkLocalAntiSpam(String content, String replacement) {
        return AntiSpamManager.check(content, replacement);
    }
}
