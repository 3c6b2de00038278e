/*
 * Renders a chat item for an audio or video call record and lets the user start a new call from
 * it. Binding sets the icon and label colour in layoutByDirection, then the label text in
 * refreshContent; both branch on whether the attachment is the SDK's AVChatAttachment or the app's
 * MiAvChatRefuseAttachment. When the network is up, a click either sends a call invitation through
 * MsgApi, if the current user's info reports isGoddess, or routes to another screen with the call
 * type and a gold amount read from the peer's extension map. The holder keeps the pending
 * invitation so that a later click disposes it before sending again.
 */
package com.brisavia.messagecenter.session.viewholder;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardalix.StringResolver;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.UserUnlockState;
import com.brisavia.messagecenter.R;
import com.brisavia.messagecenter.api.MsgApi;
import com.brisavia.messagecenter.session.attachment.MiAvChatRefuseAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.garvavio.usermanager.UserSessionManager;
import com.tool.tool.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.Map;

/**
 * 语音/视频通话
 */
public class MsgViewHolderMiAVChatRefuse extends MsgViewHolderBase {

    private TextView statusLabel;

    private ImageView typeImage;

    /**
     * Label colour for received messages, parsed once per holder; sent messages parse their colour
     * again on every bind.
     */
    private int mTextColor = Color.parseColor(StringResolver.resolve(""));

    /**
     * Handle for the invitation request in flight; it is replaced on each send and disposed first
     * if still live.
     */
    private Disposable mDisInvitedAVChat;

    public MsgViewHolderMiAVChatRefuse(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_avchat;
    }

    @Override
    protected void inflateContentView() {
        typeImage = (ImageView) findViewById(R.id.message_item_avchat_type_img);
        statusLabel = (TextView) findViewById(R.id.message_item_avchat_state);
    }

    @Override
    protected void bindContentView() {
        // Without an attachment nothing is drawn, so the views keep what they already show.
        if (message.getAttachment() == null) {
            return;
        }
        layoutByDirection();
        refreshContent();
    }

    @Override
    protected void onItemClick() {

        // Offline clicks only show a toast; nothing is sent or routed.
        if (NetworkUtil.isNetAvailable(context)) {

            MsgAttachment attachment = message.getAttachment();
            if (attachment instanceof AVChatAttachment) {
                AVChatAttachment avChatAttachment = (AVChatAttachment) attachment;
                // Maps the SDK call type onto the app's code: VIDEO becomes 1 and any other type
                // becomes 2, the same convention MiAvChatRefuseAttachment uses below.
                int type = avChatAttachment.getType() == AVChatType.VIDEO ? 1 : 2;
                // The isGoddess flag picks the path: invite the session peer directly, or route to
                // a screen that takes the call type and the peer's gold value.
                if (UserSessionManager.getInstance(context).getUserInfo().isGoddess()) {
                    sendInviteAVChatMsg(type, message.getSessionId());
                } else {
                    NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(message.getSessionId());
                    Map<String, Object> ext = user == null ? null : user.getExtensionMap();
                    // The gold value comes from the peer's cached extension map under a resolved
                    // key; with no user, no map or a non-numeric value, the click does nothing.
                    // For example, a stored 30.0 becomes 30 through intValue.
                    Object value = ext == null ? null : ext.get(StringResolver.resolve(""));
                    if (!(value instanceof Number)) {
                        return;
                    }
                    int gold = ((Number) value).intValue();

                    RouteRequest request = Router.getInstance().build(StringResolver.resolve(""));
                    request.withInt(StringResolver.resolve(""), avChatAttachment.getType() == AVChatType.VIDEO ? 1 : 2);
                    request.withInt(StringResolver.resolve(""), gold);
                    request.navigate(context);
                }

            } else {
                // Any attachment that is not an AVChatAttachment is cast directly, so this holder
                // must only be bound to messages carrying one of these two attachment types.
                MiAvChatRefuseAttachment miAvChatRefuseAttachment = (MiAvChatRefuseAttachment) attachment;
                if (UserSessionManager.getInstance(context).getUserInfo().isGoddess()) {
                    // The app type is passed unchanged here, while the routed path below folds
                    // every value other than 1 into 2.
                    sendInviteAVChatMsg(miAvChatRefuseAttachment.getType(), message.getSessionId());
                } else {
                    NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(message.getSessionId());
                    Map<String, Object> ext = user == null ? null : user.getExtensionMap();
                    Object value = ext == null ? null : ext.get(StringResolver.resolve(""));
                    if (!(value instanceof Number)) {
                        return;
                    }
                    int gold = ((Number) value).intValue();

                    RouteRequest request = Router.getInstance().build(StringResolver.resolve(""));
                    // For example, type 1 stays 1 and type 3 becomes 2.
                    request.withInt(StringResolver.resolve(""), miAvChatRefuseAttachment.getType() == 1 ? 1 : 2);
                    request.withInt(StringResolver.resolve(""), gold);
                    request.navigate(context);
                }
            }

        } else {
            ToastHelper.showToast(context, R.string.network_is_not_available);
        }
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    /**
     * The icon depends only on the call type; the direction changes only the label colour. The
     * defaults differ: for the SDK attachment any type other than AUDIO shows the video icon,
     * while for the app attachment any type other than 1 shows the voice icon.
     */
    private void layoutByDirection() {


        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof AVChatAttachment) {
            AVChatAttachment avChatAttachment = (AVChatAttachment) attachment;
            if (isReceivedMessage()) {
                if (avChatAttachment.getType() == AVChatType.AUDIO) {
                    typeImage.setImageResource(R.mipmap.msgcenter_chat_ic_msgvoice);
                } else {
                    typeImage.setImageResource(R.mipmap.msgcenter_chat_ic_msgvideo);
                }
                statusLabel.setTextColor(mTextColor);
            } else {
                if (avChatAttachment.getType() == AVChatType.AUDIO) {
                    typeImage.setImageResource(R.mipmap.msgcenter_chat_ic_msgvoice);
                } else {
                    typeImage.setImageResource(R.mipmap.msgcenter_chat_ic_msgvideo);
                }
                statusLabel.setTextColor(Color.parseColor(StringResolver.resolve("")));
            }
        } else {
            MiAvChatRefuseAttachment miAvChatRefuseAttachment = (MiAvChatRefuseAttachment) attachment;
            if (isReceivedMessage()) {
                if (miAvChatRefuseAttachment.getType() == 1) {
                    typeImage.setImageResource(R.mipmap.msgcenter_chat_ic_msgvideo);
                } else {
                    typeImage.setImageResource(R.mipmap.msgcenter_chat_ic_msgvoice);
                }
                statusLabel.setTextColor(mTextColor);

            } else {
                if (miAvChatRefuseAttachment.getType() == 1) {
                    typeImage.setImageResource(R.mipmap.msgcenter_chat_ic_msgvideo);
                } else {
                    typeImage.setImageResource(R.mipmap.msgcenter_chat_ic_msgvoice);
                }
                statusLabel.setTextColor(Color.parseColor(StringResolver.resolve("")));
            }
        }
    }

    /**
     * A missed, rejected or cancelled call shows one resolved string, and a successful call shows
     * its duration formatted by TimeUtil.secToTime. Any other SDK state leaves content null, which
     * the TextView shows as empty. The app attachment gets one fixed resolved string.
     */
    private void refreshContent() {

        String content = null;
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof AVChatAttachment) {
            AVChatAttachment avChatAttachment = (AVChatAttachment) attachment;
            switch (avChatAttachment.getState()) {
                case Missed:
                case Rejected:
                case Canceled:
                    content = StringResolver.resolve("");
                    break;
                case Success:
                    content = TimeUtil.secToTime(avChatAttachment.getDuration());
                    break;
            }
        } else {
            content = StringResolver.resolve("");
        }
        statusLabel.setText(content);
    }

    private void sendInviteAVChatMsg(int type, String keyUid) {
        // Cancels a previous invitation that is still running, so each holder has at most one
        // request in flight.
        if (mDisInvitedAVChat != null && !mDisInvitedAVChat.isDisposed()) {
            mDisInvitedAVChat.dispose();
        }

        // The target id is read from the session peer's extension map.
        NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(message.getSessionId());
        Map<String, Object> ext = user == null ? null : user.getExtensionMap();
        Object uid = ext == null ? null : ext.get(StringResolver.resolve(""));
        // With a missing or non-numeric id nothing is sent, and the field still holds the earlier,
        // now disposed, request.
        if (!(uid instanceof Number)) {
            return;
        }
        // The id goes through longValue before it becomes a string, so a stored 12345.0 is sent as
        // "12345".
        Observable<Void> request = MsgApi.sendInviteAVChatMsg(type, String.valueOf(((Number) uid).longValue())).compose(UserUnlockState.mainThread());
        ApiCallback<Void> callback = new ApiCallback<Void>(null) {

            @Override
            public void handleException(Throwable e, String code, String msg) {
                // Failures show the message passed to the callback as a toast; a successful result
                // needs no UI change.
                ToastUtils.showToast(MsgViewHolderMiAVChatRefuse.this.context, msg);
            }

            @Override
            public void handleResult(Void baseResponse) {
            }
        };
        // The request starts on subscribe; the callback receives both the result and any error.
        request.subscribe(callback);
        // the callback itself is kept so the pending request can be disposed later
        mDisInvitedAVChat = (Disposable) callback;

    }

}
