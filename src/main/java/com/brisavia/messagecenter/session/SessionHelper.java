/*
 * Connects the NIM UI kit and SDK to this app's message center and opens chat screens. init
 * registers a custom attachment parser and maps attachment classes to view holders. It also
 * installs an avatar click listener, forward and revoke filters, a revoke observer and an
 * incoming-message filter, then hands the kit the peer-to-peer and team customizations. The
 * peer-to-peer customization is built once. It carries the input actions, sticker support, a local
 * anti-spam check before sending, and quick greeting lines fetched from the server into the shared
 * static msayhellow. The startP2PSession and startTeamSession overloads are the entry points that
 * open a conversation through the kit that init configured.
 */
package com.brisavia.messagecenter.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.brisavia.messagecenter.api.MsgApi;
import com.brisavia.messagecenter.bean.SayHellow;
import com.brisavia.messagecenter.event.RefreshMsgCenterMsgListEvent;
import com.brisavia.messagecenter.session.action.AVChatAction;
import com.brisavia.messagecenter.session.action.ImageAction;
import com.brisavia.messagecenter.session.action.InfoSendFailAction;
import com.brisavia.messagecenter.session.action.NewCallAVChatAction;
import com.brisavia.messagecenter.session.action.ReceiveGiftAction;
import com.brisavia.messagecenter.session.action.VideoAction;
import com.brisavia.messagecenter.session.attachment.AuthenAttachment;
import com.brisavia.messagecenter.session.attachment.BoySendGiftAttachment;
import com.brisavia.messagecenter.session.attachment.CustomAttachParser;
import com.brisavia.messagecenter.session.attachment.DefaultCustomAttachment;
import com.brisavia.messagecenter.session.attachment.GoddessInvitationAttachment;
import com.brisavia.messagecenter.session.attachment.MiAvChatRefuseAttachment;
import com.brisavia.messagecenter.session.attachment.MizuTipsAttachment;
import com.brisavia.messagecenter.session.attachment.OverTalkAttachment;
import com.brisavia.messagecenter.session.attachment.ReceiveGiftAttachment;
import com.brisavia.messagecenter.session.attachment.StickerAttachment;
import com.brisavia.messagecenter.session.attachment.SystemMizuTipsAttachment;
import com.brisavia.messagecenter.session.attachment.SystemTreatyAttachment;
import com.brisavia.messagecenter.session.attachment.tipmsg.MsgViewHolderTip;
import com.brisavia.messagecenter.session.viewholder.MsgSystemMiZuVipInfoChat;
import com.brisavia.messagecenter.session.viewholder.MsgSystemTreatyInfoChat;
import com.brisavia.messagecenter.session.viewholder.MsgViewHolderAuthen;
import com.brisavia.messagecenter.session.viewholder.MsgViewHolderBoySendGift;
import com.brisavia.messagecenter.session.viewholder.MsgViewHolderDefCustom;
import com.brisavia.messagecenter.session.viewholder.MsgViewHolderFile;
import com.brisavia.messagecenter.session.viewholder.MsgViewHolderGoddessInvitedAVChat;
import com.brisavia.messagecenter.session.viewholder.MsgViewHolderMiAVChatRefuse;
import com.brisavia.messagecenter.session.viewholder.MsgViewHolderMiZuTips;
import com.brisavia.messagecenter.session.viewholder.MsgViewHolderOverTalk;
import com.brisavia.messagecenter.session.viewholder.MsgViewHolderPicture;
import com.brisavia.messagecenter.session.viewholder.MsgViewHolderReceiveGift;
import com.brisavia.messagecenter.session.viewholder.MsgViewHolderVideo;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.api.wrapper.NimMessageRevokeObserver;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.MsgForwardFilter;
import com.netease.nim.uikit.business.session.module.MsgRevokeFilter;
import com.netease.nim.uikit.common.ui.popupmenu.PopupMenuItem;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.routermkdd.router.request.RouteRequest;
import com.routermkdd.router.Router;
import com.garvavio.usermanager.UserSessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SessionHelper {

    /**
     * Read by isAllowSendMessage: while true, the send verdict comes from checkLocalAntiSpam; if
     * it were false, every message would be allowed without a check.
     */
    public final static boolean USE_LOCAL_ANTISPAM = true;

    //快速聊天
    public static SayHellow msayhellow;

    /**
     * 检查本地反垃圾
     */
    private static boolean checkLocalAntiSpam(IMMessage message) {
        // Runs the SDK's local anti-spam check on the message text, with a second argument
        // supplied through StringResolver; the result may be null.
        LocalAntiSpamResult antiSpamResult = NIMClient.getService(MsgService.class).checkLocalAntiSpam(message.getContent(), StringResolver.resolve(""));
        // A null result is treated as operator 0, so a message that triggers no local rule goes
        // out exactly as typed.
        int operator = antiSpamResult == null ? 0 : antiSpamResult.getOperator();
        boolean send = true;
        // Any operator other than 1, 2 or 3 matches no case and leaves send true, so only operator
        // 2 ever blocks a message.
        switch (operator) {
            // Reading antiSpamResult here cannot hit null, because operator is 1 only when a
            // result was returned.
            case 1:
                // 修改为新的消息内容后发送
                message.setContent(antiSpamResult.getContent());
                send = true;
                break;
            case 2:
                // 不发送
                send = false;
                break;
            // The content is left as typed; only the message's client anti-spam flag changes
            // before it is allowed through.
            case 3:
                // 触发本地反垃圾后发送。
                message.setClientAntiSpam(true);
                send = true;
                break;
        }

        return send;
    }

    private static final int ACTION_HISTORY_QUERY = 0;
    private static final int ACTION_SEARCH_MESSAGE = 1;
    private static final int ACTION_CLEAR_MESSAGE = 2;
    private static final int ACTION_ANCHOR_INFO = 3;

    private static List<PopupMenuItem> menuItemList;



    private static IMMessage mImMessage;

    private static SessionCustomization normalTeamCustomization;

    /**
     * Returns the same shared field for every tid; the argument is not consulted, which is why
     * init can pass null.
     */
    private static SessionCustomization getTeamCustomization(String tid) {
        return normalTeamCustomization;
    }

    private static SessionCustomization p2pCustomization;

    /**
     * Builds the customization on the first call and caches it, so the actions, sticker flag and
     * buttons below are set once and later calls return the same instance.
     */
    private static SessionCustomization getP2pCustomization() {
        if (p2pCustomization == null) {
            p2pCustomization = new SessionCustomization() {
                @Override
                public void getMessagePirce(String price,boolean isSystem){
                }

                @Override
                public void SayHellow() {
                    // Fetches greeting lines asynchronously; on failure the error is swallowed and
                    // msayhellow keeps whatever it held before, null if no fetch has succeeded.
                    MsgApi.fastSayHello().compose(ApiParams.transformer())
                            .subscribe(new ApiCallback<SayHellow>(null) {
                                @Override
                                public void handleResult(SayHellow sayHellow) {
                                    msayhellow = sayHellow;
                                }


                                @Override
                                public void handleException(Throwable e, String code, String msg) {

                                }
                            });
                }

                @Override
                public MsgAttachment createStickerAttachment(String category, String item) {
                    return new StickerAttachment(category, item);
                }

                @Override
                public ArrayList<String> getQuickSayHellow(Context context) {
                    // Chooses the goddess list or the user list by the logged-in user's isGoddess
                    // flag; callers get null until a fetch has stored a response.
                    if (msayhellow != null) {
                        if (UserSessionManager.getInstance(context).getUserInfo().isGoddess()) {
                            return msayhellow.getGoddess();

                        } else {
                            return msayhellow.getUser();

                        }
                    } else {
                        return null;
                    }
                }

                @Override
                public boolean isAllowSendMessage(final IMMessage message) {
                    // Allowed by default; with the switch on, checkLocalAntiSpam decides and may
                    // also rewrite or flag the message in place before it is sent.
                    boolean isAllow = true;
                    if (USE_LOCAL_ANTISPAM) {
                        isAllow = checkLocalAntiSpam(message);
                    }
                    return isAllow;
                }

                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                    super.onActivityResult(activity, requestCode, resultCode, data);

                }
            };
            // The action list is filled in this order and then assigned to the customization:
            // image, video, gift, audio call, video call, send-fail, and a second video-call
            // action.
            ArrayList<BaseAction> actions = new ArrayList<>();
            // 图片
            actions.add(new ImageAction());
            // 视频
            actions.add(new VideoAction());
            //送礼
            actions.add(new ReceiveGiftAction());
            actions.add(new AVChatAction(AVChatType.AUDIO));
            actions.add(new AVChatAction(AVChatType.VIDEO));

            actions.add(new InfoSendFailAction());
            actions.add(new NewCallAVChatAction(AVChatType.VIDEO));
            p2pCustomization.actions = actions;
            // Turns on stickers; createStickerAttachment above turns a chosen category and item
            // into a StickerAttachment.
            p2pCustomization.withSticker = true;
            // No option buttons are added, so the customization gets an empty list rather than
            // null.
            ArrayList<SessionCustomization.OptionsButton> buttons = new ArrayList<>();



            p2pCustomization.buttons = buttons;

        }
        return p2pCustomization;
    }

    public static void init(Context context) {
        // The parser is registered before the view holders, so custom payloads are decoded into
        // the attachment classes that registerViewHolders maps to layouts.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        registerViewHolders();
        setSessionListener();
        registerMsgForwardFilter();
        registerMsgRevokeFilter();
        registerMsgRevokeObserver();
        registerIMMessageFilter(context);
        // This call triggers the one-time build of the peer-to-peer customization; the team
        // customization is whatever the shared field holds at this moment.
        NimUIKit.setCommonP2PSessionCustomization(getP2pCustomization());
        NimUIKit.setCommonTeamSessionCustomization(getTeamCustomization(null));
    }

    /**
     * 消息过滤器
     */
    private static void registerIMMessageFilter(Context context) {
        // The filter runs on incoming messages; returning true makes the SDK ignore the message,
        // and false lets it through.
        NIMClient.getService(MsgService.class).registerIMMessageFilter(new IMMessageFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                // Call records whose state is Success are ignored; calls in any other state pass
                // through and are shown.
                if (message.getAttachment() instanceof AVChatAttachment
                        && ((AVChatAttachment) message.getAttachment()).getState() == AVChatRecordState.Success) {
                    return true;
                }
                // A treaty notice sent from the current user's own Yunxin account is ignored; the
                // same notice from any other account passes.
                if (message.getAttachment() instanceof SystemTreatyAttachment) {
                    String yunxinAccid = UserSessionManager.getInstance(context).getUserInfo().getYunxinAccid();
                    if (message.getFromAccount().equals(yunxinAccid)) {
                        return true;
                    }
                }

                return false;
            }
        });
    }

    /**
     * 消息转发过滤器
     */
    private static void registerMsgForwardFilter() {
        // Returns false for every message, so nothing is excluded from forwarding.
        NimUIKit.setMsgForwardFilter(new MsgForwardFilter() {

            @Override
            public boolean shouldIgnore(IMMessage message) {
                return false;
            }
        });
    }

    /**
     * 消息撤回过滤器
     */
    private static void registerMsgRevokeFilter() {
        // Any message that carries an AVChatAttachment is excluded from revoking; every other
        // message can be revoked.
        NimUIKit.setMsgRevokeFilter(new MsgRevokeFilter() {

            @Override
            public boolean shouldIgnore(IMMessage message) {
                //视频通话不能撤回
                return message.getAttachment() != null && message.getAttachment() instanceof AVChatAttachment;
            }
        });
    }

    /**
     * 消息撤回监听器
     */
    private static void registerMsgRevokeObserver() {
        // Registers the kit's revoke observer; the true argument subscribes it rather than
        // removing it.
        NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(new NimMessageRevokeObserver(), true);
    }

    private static void registerViewHolders() {
        NimUIKit.registerMsgItemViewHolder(FileAttachment.class, MsgViewHolderFile.class);
        // Call records and MiAvChatRefuseAttachment messages share MsgViewHolderMiAVChatRefuse, so
        // both use the same item view.
        NimUIKit.registerMsgItemViewHolder(AVChatAttachment.class, MsgViewHolderMiAVChatRefuse.class);
        NimUIKit.registerMsgItemViewHolder(DefaultCustomAttachment.class, MsgViewHolderDefCustom.class);
        NimUIKit.registerMsgItemViewHolder(ImageAttachment.class, MsgViewHolderPicture.class);
        NimUIKit.registerMsgItemViewHolder(GoddessInvitationAttachment.class, MsgViewHolderGoddessInvitedAVChat.class);
        NimUIKit.registerMsgItemViewHolder(VideoAttachment.class, MsgViewHolderVideo.class);
        NimUIKit.registerMsgItemViewHolder(ReceiveGiftAttachment.class, MsgViewHolderReceiveGift.class);
        NimUIKit.registerMsgItemViewHolder(BoySendGiftAttachment.class, MsgViewHolderBoySendGift.class);
        NimUIKit.registerMsgItemViewHolder(AuthenAttachment.class, MsgViewHolderAuthen.class);
        NimUIKit.registerMsgItemViewHolder(MiAvChatRefuseAttachment.class, MsgViewHolderMiAVChatRefuse.class);
        NimUIKit.registerMsgItemViewHolder(OverTalkAttachment.class, MsgViewHolderOverTalk.class);
        NimUIKit.registerMsgItemViewHolder(MizuTipsAttachment.class, MsgViewHolderMiZuTips.class);
        NimUIKit.registerMsgItemViewHolder(SystemMizuTipsAttachment.class, MsgSystemMiZuVipInfoChat.class);
        NimUIKit.registerMsgItemViewHolder(SystemTreatyAttachment.class, MsgSystemTreatyInfoChat.class);

        // Tip messages get their own holder through a separate registration, independent of the
        // attachment mapping above.
        NimUIKit.registerTipMsgViewHolder(MsgViewHolderTip.class);
    }

    private static void setSessionListener() {
        SessionEventListener listener = new SessionEventListener() {
            @Override
            public void onAvatarClicked(Context context, IMMessage message) {
                // Opens a route only when the sender's user info has an extension value that is a
                // Number; a missing user, a missing map or a non-numeric value returns with
                // nothing opened.
                String account = message.getFromAccount();
                // Taps on the account that matches this resolved string return early, before any
                // user lookup.
                if (account.equals(StringResolver.resolve(""))) {
                    return;
                }
                // The lookup can return null; the chained null checks below turn that into an
                // early return instead of a crash.
                NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(account);
                Map<String, Object> ex = user == null ? null : user.getExtensionMap();
                Object type = ex == null ? null : ex.get(StringResolver.resolve(""));
                if (!(type instanceof Number)) {
                    return;
                }
                RouteRequest routeRequest = Router.getInstance().build(StringResolver.resolve(""));
                // The number is passed as a string of its int value: an Integer 2 becomes "2", and
                // a Double 2.7 also becomes "2" because intValue truncates.
                routeRequest.putExtra(StringResolver.resolve(""), String.valueOf(((Number) type).intValue()));
                routeRequest.navigate(context);

            }

            @Override
            public void onAvatarLongClicked(Context context, IMMessage message) {
            }

            @Override
            public void onAckMsgClicked(Context context, IMMessage message) {
            }
        };

        NimUIKit.setSessionListener(listener);

    }

    /**
     * Same as the three-argument form with no anchor message, so the chat opens without jumping to
     * a specific message.
     */
    public static void startP2PSession(Context context, String account) {
        startP2PSession(context, account, null);
    }

    /**
     * The second argument is passed through as the team id, with no anchor message.
     */
    public static void startTeamSession(Context context, String account) {
        startTeamSession(context, account, null);
    }

    public static void startP2PSession(Context context, String account, IMMessage anchor) {
        // The refresh event is posted on every call, before the checks below and even if no chat
        // ends up opening.
        EventBus.getDefault().post(new RefreshMsgCenterMsgListEvent());


        String yunxinId = UserSessionManager.getInstance(context).getUserInfo().getYunxinAccid();

        // A chat opens only when the logged-in user's Yunxin id is non-empty and differs from the
        // target, so a user cannot open a chat with their own account.
        if (!TextUtils.isEmpty(yunxinId) && !yunxinId.equals(account)) {
            // Robot accounts go through startChatting with no customization passed; every other
            // account goes through startP2PSession with the anchor.
            if (NimUIKit.getRobotInfoProvider().getRobotByAccount(account) != null) {
                NimUIKit.startChatting(context, account, SessionTypeEnum.P2P, null, anchor);
            } else {
                NimUIKit.startP2PSession(context, account, anchor);
            }
        }

    }

    public static void startTeamSession(Context context, String tid, IMMessage anchor) {
        // The team customization is passed explicitly here, so the team chat opens with the same
        // shared instance for every tid.
        NimUIKit.startTeamSession(context, tid, getTeamCustomization(tid), anchor);
    }

    public static void startTeamSession(Context context, String tid, Class<? extends Activity> backToClass, IMMessage anchor) {
        // Like the overload above, but also passes backToClass to startChatting, along with the
        // anchor.
        NimUIKit.startChatting(context, tid, SessionTypeEnum.Team, getTeamCustomization(tid), backToClass, anchor);
    }
}
