/*
 * Static helpers over the NIM SDK services that query or delete recent P2P contacts, read local or
 * server user info, and turn a message or recent-contact entry into a one-line preview string.
 * getContentByIM and getContentByRecentContact use nearly the same type switch. Custom messages
 * branch on the attachment class. Image, video, location and audio map to resolved labels, and
 * anything else falls back to the raw text content. Call attachments are passed to
 * getAvChatContent, which picks a label from the call state, the direction and the media type.
 * Conversion to the app's beans is left to DataChangeUtil, and the class keeps no fields.
 */
package com.brisavia.messagecenter.util;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.ixlavan.base.helpers.ResourceStrings;
import com.brisavia.messagecenter.bean.IMChatMsgBean;
import com.brisavia.messagecenter.bean.IMUserInfoBean;
import com.brisavia.messagecenter.msgreceive.interfaces.OnFetchUserInfoListener;
import com.brisavia.messagecenter.session.attachment.AuthenAttachment;
import com.brisavia.messagecenter.session.attachment.BoySendGiftAttachment;
import com.brisavia.messagecenter.session.attachment.GoddessInvitationAttachment;
import com.brisavia.messagecenter.session.attachment.MiAvChatRefuseAttachment;
import com.brisavia.messagecenter.session.attachment.OverTalkAttachment;
import com.brisavia.messagecenter.session.attachment.ReceiveGiftAttachment;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.tool.tool.LogUtils;

import java.util.Iterator;
import java.util.List;

public class IMMessageUtil {
    //删除最近联系人
    public static void deleteRecentContract(String chatAccount) {
        // A null or empty account returns early, so the SDK is never asked to delete an unnamed
        // contact.
        if (TextUtils.isEmpty(chatAccount))
            return;
        // Only the P2P session entry for this account is removed; a team session with the same id
        // is not touched.
        NIMClient.getService(MsgService.class).deleteRecentContact2(chatAccount, SessionTypeEnum.P2P);
    }

    //获取最近联系人列表
    public static List<IMChatMsgBean> getRecentContactList() {
        // The SDK list is handed straight to DataChangeUtil, so that converter decides what a null
        // or empty contact list becomes.
        return DataChangeUtil.changeRecentContactToIMChatMsgBean(NIMClient.getService(MsgService.class).queryRecentContactsBlock());
    }

    //获取最近联系人的未读消息数量
    public static int getRecentContactUnReadMsgCount(String account) {
        // The full recent-contact list is queried again on every call and scanned linearly, so
        // calling this once per row repeats the whole query each time.
        List<RecentContact> recentContactList = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
        if (recentContactList != null && !recentContactList.isEmpty()) {
            for (RecentContact recentContact : recentContactList) {
                // account must not be null because equals is called on it; the first contact whose
                // id matches wins.
                if (account.equals(recentContact.getContactId()))
                    return recentContact.getUnreadCount();
            }

        }
        // Zero covers three cases alike: a null or empty list, no matching contact, and a matching
        // contact with nothing unread.
        return 0;
    }

    //获取IM用户信息
    public static IMUserInfoBean getIMUserInfo(String account) {
        // Reads the SDK's local user info; fetchUserInfoFromServer can be used first so that this
        // lookup has data to convert.
        return DataChangeUtil.changeNimUserInfoToIMUserInfoBean(NIMClient.getService(UserService.class).getUserInfo(account));
    }

    /**
     * 通过获取聊天室消息来获取IM用户信息
     */
    public static IMUserInfoBean getIMUserInfoByRoomMessage(ChatRoomMessage message) {
        return DataChangeUtil.changeRoomMessageToIMUserInfoBean(message);
    }

    //获取IM消息的文本内容
    public static String getContentByIM(IMMessage imMessage) {
        // Stays empty when a custom attachment matches none of the branches below.
        String content = "";
        if (MsgTypeEnum.custom == imMessage.getMsgType()) {
            MsgAttachment attachment = imMessage.getAttachment();
            if (attachment instanceof GoddessInvitationAttachment) {//女神邀请
                // An invitation whose avchat type is neither video nor sound leaves content empty.
                if (GoddessInvitationAttachment.INVITE_TYPE_BY_VIDEO == ((GoddessInvitationAttachment) attachment).getAvchat_type()) {
                    content = StringResolver.resolve("");
                } else if (GoddessInvitationAttachment.INVITE_TYPE_BY_SOUND == ((GoddessInvitationAttachment) attachment).getAvchat_type()) {
                    content = StringResolver.resolve("");
                }
            }
            // This is a separate if rather than an else-if, so a GoddessInvitationAttachment keeps
            // the label set above unless it also matches one of these classes.
            if (attachment instanceof ReceiveGiftAttachment) {//接受赠送礼物
                content = StringResolver.resolve("");
            } else if (attachment instanceof BoySendGiftAttachment) {//用户赠送礼物
                content = StringResolver.resolve("");
            } else if (attachment instanceof AVChatAttachment) {//音视频通话附件
                // The sender account is passed on so getAvChatContent can tell a missed incoming
                // call from one the current user placed.
                content = getAvChatContent(imMessage.getFromAccount(), (AVChatAttachment) attachment);
            }
        } else {
            if (imMessage.getMsgType() == MsgTypeEnum.image) {
                content = StringResolver.resolve("");
            } else if (imMessage.getMsgType() == MsgTypeEnum.video) {
                content = StringResolver.resolve("");
            } else if (imMessage.getMsgType() == MsgTypeEnum.location) {
                content = StringResolver.resolve("");
            } else if (imMessage.getMsgType() == MsgTypeEnum.audio) {
                content = StringResolver.resolve("");
            } else
                content = imMessage.getContent();
        }
        // Placeholders are filled on every result here, raw user text included;
        // getContentByRecentContact returns its text without this step.
        content = ResourceStrings.getInstance().fillPlaceholders(content);
        return content;
    }

    /**
     * 获取最近联系人消息的文本内容
     */
    public static String getContentByRecentContact(RecentContact message) {
        String content = "";
        // Besides the branches shared with getContentByIM, this version also handles the
        // over-talk, refused-call and authentication attachments.
        if (MsgTypeEnum.custom == message.getMsgType()) {
            MsgAttachment attachment = message.getAttachment();
            if (attachment instanceof GoddessInvitationAttachment) {//女神邀请
                if (GoddessInvitationAttachment.INVITE_TYPE_BY_VIDEO == ((GoddessInvitationAttachment) attachment).getAvchat_type()) {
                    content = StringResolver.resolve("");
                } else if (GoddessInvitationAttachment.INVITE_TYPE_BY_SOUND == ((GoddessInvitationAttachment) attachment).getAvchat_type()) {
                    content = StringResolver.resolve("");
                }
            }
            // These checks are independent ifs, so when more than one matches, the last assignment
            // wins.
            if (attachment instanceof OverTalkAttachment) {//超时聊天
                content = StringResolver.resolve("");
            }
            if (attachment instanceof MiAvChatRefuseAttachment) {//拒绝音视频通话
                content = StringResolver.resolve("");
            }
            if (attachment instanceof ReceiveGiftAttachment) {//接受赠送礼物
                content = StringResolver.resolve("");
            } else if (attachment instanceof BoySendGiftAttachment) {//用户赠送礼物
                content = StringResolver.resolve("");
            } else if (attachment instanceof AVChatAttachment) {//音视频通话附件
                content = getAvChatContent(message.getFromAccount(), (AVChatAttachment) attachment);
            } else if (attachment instanceof AuthenAttachment) {//获取认证消息
                // The authentication text is used exactly as the attachment holds it, with no
                // resolved label.
                content = ((AuthenAttachment) attachment).getMsg();
            }
        } else {
            if (message.getMsgType() == MsgTypeEnum.image) {
                content = StringResolver.resolve("");
            } else if (message.getMsgType() == MsgTypeEnum.video) {
                content = StringResolver.resolve("");
            } else if (message.getMsgType() == MsgTypeEnum.location) {
                content = StringResolver.resolve("");
            } else if (message.getMsgType() == MsgTypeEnum.audio) {
                content = StringResolver.resolve("");
            } else
                content = message.getContent();
        }
        return content;
    }

    /**
     * 构建音视频通话内容
     */
    private static String getAvChatContent(String account, AVChatAttachment attachment) {
        // Holds the returned label; every path through the branches below assigns it.
        String leftTimeout = "";
        String currentAccount = NimUIKit.getAccount();
        // A missed call whose sender is not the current account is an incoming call the user did
        // not answer.
        if (attachment.getState() == AVChatRecordState.Missed
                && !currentAccount.equals(account)) {
            // The missed-call prefix is written first, and a media-specific part is appended after
            // it.
            StringBuilder sb = new StringBuilder(StringResolver.resolve(""));
            if (attachment.getType() == AVChatType.VIDEO) {
                sb.append(StringResolver.resolve(""));
            } else {
                sb.append(StringResolver.resolve(""));
            }
            leftTimeout = sb.toString();
        } else {
            // For a connected call, the media label is followed by the duration that
            // TimeUtil.secToTime builds from the attachment's seconds.
            if (attachment.getState() == AVChatRecordState.Success) {
                StringBuilder sb = new StringBuilder();
                if (attachment.getType() == AVChatType.VIDEO) {
                    sb.append(StringResolver.resolve(""));
                } else {
                    sb.append(StringResolver.resolve(""));
                }
                leftTimeout = sb.append(TimeUtil.secToTime(attachment.getDuration())).toString();
            } else {
                // Every other state, including missed calls the current user placed, gets only a
                // plain media-type label.
                if (attachment.getType() == AVChatType.VIDEO) {
                    leftTimeout = StringResolver.resolve("");
                } else {
                    leftTimeout = StringResolver.resolve("");
                }
            }

        }
        return leftTimeout;
    }


    /**
     * Runs asynchronously. The listener's onFetchComplete fires on success, failure and exception
     * alike, so it cannot tell which happened. The fetched user list is not returned either, so
     * callers read the data afterwards, for example through getIMUserInfo.
     */
    public static void fetchUserInfoFromServer(List<String> accountList, OnFetchUserInfoListener onFetchUserInfoListener) {
        NIMClient.getService(UserService.class).fetchUserInfo(accountList).setCallback(new RequestCallback<List<NimUserInfo>>() {
            @Override
            public void onSuccess(List<NimUserInfo> users) {
                LogUtils.logInfo(StringResolver.resolve(""));
                // The listener is optional; a null listener means the result is only logged.
                if (onFetchUserInfoListener != null)
                    onFetchUserInfoListener.onFetchComplete();
            }

            @Override
            public void onFailed(int code) {
                LogUtils.logInfo(StringResolver.resolve(""));
                // A failure code is not passed on; the listener sees the same completion as on
                // success.
                if (onFetchUserInfoListener != null)
                    onFetchUserInfoListener.onFetchComplete();
            }

            @Override
            public void onException(Throwable exception) {
                LogUtils.logInfo(StringResolver.resolve(""));
                // The exception is not passed on to the caller; only a log line records it.
                if (onFetchUserInfoListener != null)
                    onFetchUserInfoListener.onFetchComplete();
            }
        });
    }
}
