/*
 * Handles batches of incoming IM messages. It first signals every registered listener that
 * messages arrived, then walks the batch. For each unread inbound message it deletes a successful
 * call record, opens the invitation screen for an invitation attachment, or shows an in-app
 * notification banner. ActivityStatusHelper decides, per session id, whether a screen or banner
 * may appear. A flag held by NotificationManager keeps a new banner from starting while one is
 * marked as showing. Sender name and avatar come from the UI kit's asynchronous user-info
 * provider.
 */
package com.brisavia.messagecenter.msgreceive;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.ixlavan.base.helpers.ResourceStrings;
import com.brisavia.messagecenter.msgreceive.interfaces.OnMessageReceiveChangeListener;
import com.brisavia.messagecenter.msgreceive.view.notification.NotificationManager;
import com.brisavia.messagecenter.session.attachment.GoddessInvitationAttachment;
import com.brisavia.messagecenter.util.ActivityStatusHelper;
import com.brisavia.messagecenter.util.IMMessageUtil;
import com.brisavia.messagecenter.util.NavigationHelper;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.tool.tool.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageReceiveObserver implements Observer<List<IMMessage>> {

    private Context mContext;
    /**
     * Created lazily by the first add; null means no listeners.
     */
    private List<OnMessageReceiveChangeListener> onMessageReceiveChangeListeners;

    public MessageReceiveObserver(Context context) {
        this.mContext = context;
    }

    private void showNormalMsgNotification(IMMessage message){
        Activity activity = ActivityStatusHelper.getCurrentShowActivity();
        if(activity == null){
            return;
        }

        final String content = IMMessageUtil.getContentByIM(message);

        // Messages whose displayable content resolves to empty produce no banner.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The flag is set before the asynchronous user lookup starts, so a second message in the
        // same batch cannot start a second banner.
        if(NotificationManager.getCurrentIsShowNotification()){
            return;
        }
        NotificationManager.setCurrentIsShowNotification(true);
        final long time = message.getTime();

        LogUtils.logInfo(MessageReceiveObserver.class.getSimpleName() + StringResolver.resolve("") + content);

        final String sessionId = message.getSessionId();
        int currentRecentContactsUnReadCount = IMMessageUtil.getRecentContactUnReadMsgCount(sessionId);
        // An unread count of exactly 1 is shown as 0. For example, a count of 1 gives 0, while a
        // count of 3 stays 3.
        final int unReadMsgCount = currentRecentContactsUnReadCount == 1?0:currentRecentContactsUnReadCount;
        NimUIKit.getUserInfoProvider().getUserInfoAsync(sessionId, new SimpleCallback<UserInfo>() {
            @Override
            public void onResult(boolean success, UserInfo result, int code) {
                if (result == null){
                    return;
                }
                String avatar = result.getAvatar();
                String nickName = result.getName();
                // The banner uses the activity captured when the message was handled. Clicking it
                // opens the one-to-one session for the message's session id.
                new NotificationManager.Builder(activity)
                        .setNickName(nickName)
                        .setContent(content)
                        .setAvatarUrl(avatar)
                        .setTime(time)
                        .setUnReadMsgCount(unReadMsgCount)
                        .setOnClickListener(new NotificationManager.OnClickListener() {
                            @Override
                            public void onClick() {
                                NavigationHelper.toP2PSessionActivity(activity,sessionId);
                            }
                        }).create().showNotification();
            }
        });
    }

    /**
     * 弹出女神蒙层
     * @param invitationAttachment
     */
    private void toGoddessInvitation(IMMessage message,GoddessInvitationAttachment invitationAttachment){
        // Only the pop status opens the invitation screen; other statuses do nothing. The call
        // type, sender account and extension text (with placeholders filled by ResourceStrings)
        // are passed to it.
        if(invitationAttachment.getInvite_status() == GoddessInvitationAttachment.INVITE_STATUS_POP){
            Activity context = ActivityStatusHelper.getCurrentShowActivity();
            if(context == null){
                return;
            }
            NavigationHelper.toGoddessInvitationActivityIndex(context, invitationAttachment.getAvchat_type(),message.getFromAccount(),ResourceStrings.getInstance().fillPlaceholders(invitationAttachment.getExt()));
        }
    }

    public void addOnMessageReceiveChangeListener(OnMessageReceiveChangeListener listener){
        if(onMessageReceiveChangeListeners == null){
            onMessageReceiveChangeListeners = new ArrayList<>();
        }
        onMessageReceiveChangeListeners.add(listener);
    }
    public void removeOnMessageReceiveChangeListener(OnMessageReceiveChangeListener listener){
        if(onMessageReceiveChangeListeners != null){
            onMessageReceiveChangeListeners.remove(listener);
        }
    }

    @Override
    public void onEvent(List<IMMessage> messages) {
        // Null or empty batches return before any listener is signalled.
        if (messages == null || messages.isEmpty()) {
            return;
        }

        LogUtils.logInfo(StringResolver.resolve(""));

        // Listeners are signalled once per batch, before any filtering, even if every message is
        // later skipped.
        if(onMessageReceiveChangeListeners != null && !onMessageReceiveChangeListeners.isEmpty()){
            for (OnMessageReceiveChangeListener listener : onMessageReceiveChangeListeners) {
                listener.onMessageReceiveChange();
            }
        }

        for (IMMessage message : messages) {
            if (message == null) {
                continue;
            }

            // Outgoing messages and messages already marked read are skipped.
            if (message.getDirect() != MsgDirectionEnum.In) {
                continue;
            }

            if (message.getStatus() == MsgStatusEnum.read) {
                 continue;
            }

            MsgAttachment attachment = message.getAttachment();
            /**
             * 语聊自定义消息删除
             */
            if (attachment instanceof AVChatAttachment){
                LogUtils.logInfo(MessageReceiveObserver.class.getSimpleName() + StringResolver.resolve(""));
                AVChatAttachment customAttachment = (AVChatAttachment)message.getAttachment();
                // A call record in the Success state is removed from local chat history and gets
                // no banner. Records in other states fall through to the invitation and banner
                // checks.
                if (customAttachment.getState() == AVChatRecordState.Success){
                    NIMClient.getService(MsgService.class).deleteChattingHistory(message);
                    continue;
                }
            }

            final String sessionId = message.getSessionId();
            // The invitation branch is taken only when the shown activity permits a call for this
            // session; otherwise the message falls through to the banner check.
            if (attachment instanceof GoddessInvitationAttachment
                    && ActivityStatusHelper.currentActivityIfAllowCallVideoChat(sessionId)){
                toGoddessInvitation(message, (GoddessInvitationAttachment) message.getAttachment());
                // This returns from onEvent, so any later messages in the same batch are not
                // handled.
                return;
            }

            //如果当前Activity允许显示消息通知
            if(ActivityStatusHelper.currentActivityIfAllowShowMsgNotification(sessionId)){
                // The banner can still be skipped inside: when no activity is shown, the content
                // is empty, or another banner is marked as showing.
                showNormalMsgNotification(message);
            }
        }
    }
}
