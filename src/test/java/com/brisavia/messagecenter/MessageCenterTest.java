package com.brisavia.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.brisavia.messagecenter.business.nearby.NearByFragment;
import com.brisavia.messagecenter.bean.resp.GiftListResp;
import com.brisavia.messagecenter.common.gift.send.SendRequestGiftContract;
import com.brisavia.messagecenter.common.gift.send.SendRequestGiftDialog;
import com.brisavia.messagecenter.common.gift.send.SendRequestGiftPresenter;
import com.obderen.agora.ServerReplies;
import com.brisavia.messagecenter.session.action.AVChatAction;
import com.brisavia.messagecenter.session.action.ImageAction;
import com.brisavia.messagecenter.session.action.NewCallAVChatAction;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.brisavia.messagecenter.session.viewholder.MsgViewHolderPicture;
import com.netease.nim.uikit.api.NimUIKit;
import com.brisavia.messagecenter.business.session.WatchSnapChatPictureActivity2;
import com.brisavia.messagecenter.util.IMMessageUtil;
import com.brisavia.messagecenter.util.NavigationHelper;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.brisavia.messagecenter.business.session.P2PSessionPreviewActivity;
import com.brisavia.messagecenter.msgreceive.view.notification.NotificationManager;
import com.brisavia.messagecenter.session.attachment.AuthenAttachment;
import com.brisavia.messagecenter.session.attachment.BoySendGiftAttachment;
import com.brisavia.messagecenter.session.attachment.CustomAttachment;
import com.brisavia.messagecenter.session.attachment.DefaultCustomAttachment;
import com.brisavia.messagecenter.session.attachment.GoddessInvitationAttachment;
import com.brisavia.messagecenter.session.attachment.MizuTipsAttachment;
import com.brisavia.messagecenter.session.attachment.SystemMizuTipsAttachment;
import com.brisavia.messagecenter.session.attachment.SystemTreatyAttachment;
import com.brisavia.messagecenter.session.viewholder.MsgSystemMiZuVipInfoChat;
import com.brisavia.messagecenter.session.viewholder.MsgSystemTreatyInfoChat;
import com.brisavia.messagecenter.session.viewholder.MsgViewHolderGoddessInvitedAVChat;
import com.brisavia.messagecenter.session.viewholder.MsgViewHolderMiZuTips;
import com.brisavia.messagecenter.session.viewholder.MsgViewHolderVideo;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.brisavia.messagecenter.session.attachment.OverTalkAttachment;
import com.brisavia.messagecenter.session.attachment.ReceiveGiftAttachment;
import com.brisavia.messagecenter.session.viewholder.MsgViewHolderAuthen;
import com.brisavia.messagecenter.session.viewholder.MsgViewHolderBoySendGift;
import com.brisavia.messagecenter.session.viewholder.MsgViewHolderDefCustom;
import com.brisavia.messagecenter.session.viewholder.MsgViewHolderOverTalk;
import com.brisavia.messagecenter.session.viewholder.MsgViewHolderReceiveGift;
import com.brisavia.messagecenter.session.attachment.tipmsg.MsgViewHolderTip;
import com.garvavio.usermanager.UserSessionManager;
import java.util.List;
import java.time.Duration;
import com.brisavia.messagecenter.business.liveinvited.LiveInviteTaskManager;
import com.garvavio.usermanager.model.RecommendAnchorBean;
import com.ixlavan.base.BaseApp;
import com.google.gson.Gson;
import com.garvavio.usermanager.model.UserInfo;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.dispatch.NotifyHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.inprocess.InProcessIM;
import com.netease.nimlib.sdk.inprocess.LocalMessage;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The message centre as MiApplication sets it up: incoming messages reach its observers, custom messages are
 * parsed and rendered in a session opened the way the app opens it, and the session sends through the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        NotificationManager.setCurrentIsShowNotification(false);
    }

    @After
    public void tearDown() {
        UserSessionManager.getInstance(app).clearUserInfo();
        RxJavaPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A custom message from the peer. Its attachment is made the way the app's parser makes it (new attachment,
     * then fromJson of the data): the parser itself stops first, as the type and the data share the hidden key "".
     */
    private static IMMessage customFromPeer(CustomAttachment attachment, JSONObject data) {
        attachment.fromJson(data);
        return LocalMessage.incoming("peer", MsgTypeEnum.custom, null, attachment);
    }

    /** Opens the peer's session the way the app does: the preview screen hands over to the UI kit's session screen. */
    private P2PMessageActivity openSession() {
        return openSession("peer");
    }

    private P2PMessageActivity openSession(String account) {
        UserInfo me = new UserInfo();
        me.setUserId("1");
        me.setYunxinAccid("me");
        UserSessionManager.getInstance(app).saveUserInfo(me);
        Intent preview = new Intent(app, P2PSessionPreviewActivity.class).putExtra(P2PSessionPreviewActivity.EXTRA_KEY_ACCOUNT, account);
        Activity previewScreen = Robolectric.buildActivity(P2PSessionPreviewActivity.class, preview).setup().get();
        assertTrue(previewScreen.isFinishing());
        Intent session = shadowOf(previewScreen).getNextStartedActivity();
        assertNotNull("the preview opened the session screen", session);
        P2PMessageActivity screen = Robolectric.buildActivity(P2PMessageActivity.class, session).setup().get();
        idle();
        return screen;
    }

    private static RecyclerView list(Activity screen) {
        RecyclerView list = screen.findViewById(com.netease.nim.uikit.R.id.messageListView);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list;
    }

    @Test
    public void incomingMessageShowsBannerWithSenderAndUnreadCount() {
        NimUserInfo peer = new NimUserInfo("peer");
        peer.setName("Alice");
        InProcessIM.get().saveUserInfo(peer);
        Activity screen = Robolectric.buildActivity(WatchMessagePictureActivity.class).setup().get();

        InProcessIM.get().receive(LocalMessage.incoming("peer", MsgTypeEnum.text, "hi", null));
        InProcessIM.get().receive(LocalMessage.incoming("peer", MsgTypeEnum.text, "are you there", null));
        idle();

        View banner = screen.findViewById(R.id.tv_notification_name);
        assertNotNull("the banner shows on the current screen", banner);
        assertEquals("Alice", ((TextView) banner).getText().toString());
        assertEquals("hi", ((TextView) screen.findViewById(R.id.tv_notification_content)).getText().toString());
        // one banner at a time: the second message waits until the first is gone
        assertEquals(1, NIMClient.getService(MsgService.class).queryRecentContactsBlock().size());
        assertEquals(2, NIMClient.getService(MsgService.class).queryRecentContactsBlock().get(0).getUnreadCount());
    }

    @Test
    public void ownMessagesAndReadOnesShowNoBanner() {
        Activity screen = Robolectric.buildActivity(WatchMessagePictureActivity.class).setup().get();
        NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createTextMessage("peer", SessionTypeEnum.P2P, "sent"), false);
        LocalMessage read = LocalMessage.incoming("peer", MsgTypeEnum.text, "old", null);
        read.setStatus(com.netease.nimlib.sdk.msg.constant.MsgStatusEnum.read);
        InProcessIM.get().receive(read);
        idle();
        assertNull(screen.findViewById(R.id.tv_notification_name));
    }

    @Test
    public void eachMessageKindIsRenderedInTheSession() {
        JSONObject data = new JSONObject();
        data.put("", "1");
        CustomAttachment[] kinds = {new BoySendGiftAttachment(), new ReceiveGiftAttachment(), new AuthenAttachment(),
                new OverTalkAttachment(), new DefaultCustomAttachment(), new GoddessInvitationAttachment(),
                new MizuTipsAttachment(), new SystemMizuTipsAttachment(), new SystemTreatyAttachment()};
        for (CustomAttachment kind : kinds) {
            InProcessIM.get().receive(customFromPeer(kind, data));
        }
        VideoAttachment video = new VideoAttachment();
        video.setDuration(65_000);
        InProcessIM.get().receive(LocalMessage.incoming("peer", MsgTypeEnum.video, null, video));
        IMMessage tip = MessageBuilder.createTipMessage("peer", SessionTypeEnum.P2P);
        tip.setContent("tip");
        NIMClient.getService(MsgService.class).saveMessageToLocal(tip, false);

        RecyclerView list = list(openSession());

        Class<?>[] renderers = {MsgViewHolderBoySendGift.class, MsgViewHolderReceiveGift.class, MsgViewHolderAuthen.class,
                MsgViewHolderOverTalk.class, MsgViewHolderDefCustom.class, MsgViewHolderGoddessInvitedAVChat.class,
                MsgViewHolderMiZuTips.class, MsgSystemMiZuVipInfoChat.class, MsgSystemTreatyInfoChat.class,
                MsgViewHolderVideo.class, MsgViewHolderTip.class};
        assertEquals(renderers.length, list.getAdapter().getItemCount());
        for (int i = 0; i < renderers.length; i++) {
            assertEquals(renderers[i], list.findViewHolderForAdapterPosition(i).getClass());
        }
        View gift = list.findViewHolderForAdapterPosition(0).itemView;
        // every key of the attachment is the hidden "", so name and number both read the one value
        assertEquals("11", ((TextView) gift.findViewById(R.id.tip_text2)).getText().toString());
        assertEquals(View.VISIBLE, gift.findViewById(R.id.tv_luck_gift_income).getVisibility());
        View invitation = list.findViewHolderForAdapterPosition(5).itemView;
        assertEquals(R.mipmap.msgcenter_chat_ic_msgvideo,
                shadowOf(((ImageView) invitation.findViewById(R.id.avchat_icon)).getDrawable()).getCreatedFromResId());
        View mizuTips = list.findViewHolderForAdapterPosition(6).itemView;
        assertEquals("Open VIP to chat", ((TextView) mizuTips.findViewById(R.id.message_item_avchat_state)).getText().toString());
        View videoRow = list.findViewHolderForAdapterPosition(9).itemView;
        assertEquals("01:05", ((TextView) videoRow.findViewById(R.id.time_text)).getText().toString());
    }

    @Test
    public void sessionSendsTextThroughTheSdkAndListsIt() {
        P2PMessageActivity screen = openSession();
        // a second chat opened over the first one does not take over the first one's peer
        openSession("other");
        TextView input = screen.findViewById(com.netease.nim.uikit.R.id.editTextMessage);
        input.setText("hello");
        screen.findViewById(com.netease.nim.uikit.R.id.buttonSendMessage).performClick();
        idle();

        assertEquals(1, list(screen).getAdapter().getItemCount());
        IMMessage sent = NIMClient.getService(MsgService.class).queryMessageListBlock("peer").get(0);
        assertEquals("hello", sent.getContent());
        assertTrue(NIMClient.getService(MsgService.class).queryMessageListBlock("other").isEmpty());
    }

    /** A text shown anywhere under the view. */
    private static boolean showsText(View view, CharSequence text) {
        if (view instanceof TextView && text.toString().equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View actionButton(Activity screen, int titleRes) {
        ViewGroup actions = screen.findViewById(com.netease.nim.uikit.R.id.actionsLayout);
        for (int i = 0; i < actions.getChildCount(); i++) {
            if (screen.getString(titleRes).equals(((TextView) actions.getChildAt(i)).getText().toString())) {
                return actions.getChildAt(i);
            }
        }
        throw new AssertionError("no action " + screen.getString(titleRes));
    }

    @Test
    public void pickedImageIsSentAndOpensFullScreen() throws Exception {
        P2PMessageActivity screen = openSession();
        File image = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the photo action asks the picker once a price was chosen (the price list request stops without network)
        ImageAction photo = (ImageAction) NimUIKit.getCommonP2PSessionCustomization().actions.get(0);
        photo.onClick(true);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        idle();

        RecyclerView list = list(screen);
        assertEquals(1, list.getAdapter().getItemCount());
        MsgViewHolderPicture picture = (MsgViewHolderPicture) list.findViewHolderForAdapterPosition(0);
        picture.itemView.findViewById(com.netease.nim.uikit.R.id.message_item_content).performClick();
        assertEquals(WatchMessagePictureActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** The gift panel as the session's gift action opens it; its gift list is asked at once. */
    private SendRequestGiftDialog openGiftPanel() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        P2PMessageActivity screen = openSession();
        actionButton(screen, R.string.input_panel_receivegift).performClick();
        idle();
        return (SendRequestGiftDialog) screen.getSupportFragmentManager()
                .findFragmentByTag(SendRequestGiftDialog.class.getSimpleName());
    }

    @Test
    public void giftActionOpensGiftPanelShowingTheFailedRequest() {
        SendRequestGiftDialog panel = openGiftPanel();
        assertNotNull(panel);
        View loading = panel.getView().findViewById(R.id.loading);
        assertTrue(showsText(loading, app.getString(com.valdania.network.R.string.net_no_network)));
    }

    @Test
    public void refusedGiftRequestTakesTheLoadingViewAway() throws Exception {
        List<String> panelCalls = new ArrayList<>();
        SendRequestGiftContract.View panel = (SendRequestGiftContract.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SendRequestGiftContract.View.class}, (proxy, method, args) -> {
                    panelCalls.add(method.getName());
                    return null;
                });
        try (ServerReplies server = new ServerReplies().reply("/v1/gift/request", "{\"code\":500,\"message\":\"no\"}")) {
            new SendRequestGiftPresenter(app, panel).requestGift(1, "peer", "");
            assertEquals(1, server.requests.size());
        }
        assertTrue(panelCalls.contains("hideLoadingView"));
        assertFalse(panelCalls.contains("closeCurrPage"));
    }

    @Test
    public void revokedMessageLeavesTheOpenChat() {
        IMMessage revoked = LocalMessage.incoming("peer", MsgTypeEnum.text, "oops", null);
        InProcessIM.get().receive(revoked);
        InProcessIM.get().receive(LocalMessage.incoming("peer", MsgTypeEnum.text, "hi", null));
        P2PMessageActivity screen = openSession();

        // the SDK core posts the peer's revoke
        NotifyHelper.notifyRevokeMessage(new RevokeMsgNotification(revoked, "peer"));
        idle();

        List<IMMessage> shown = ((BaseMultiItemFetchLoadAdapter) list(screen).getAdapter()).getData();
        assertEquals(1, shown.size());
        assertEquals("hi", shown.get(0).getContent());
    }

    @Test
    public void giftPanelShowsTheLevelProgressOfTheArrivedList() {
        SendRequestGiftDialog panel = openGiftPanel();
        // what the presenter hands the panel once the gift list arrives
        panel.showGiftListInfo(new Gson().fromJson("{\"user_current_exp\":40,\"user_level_exp\":100,\"user_grade\":3,"
                + "\"gift_lists\":[{\"data\":[{\"gift_id\":1,\"name\":\"Rose\"}]}]}", GiftListResp.class));
        idle();

        View track = panel.getView().findViewById(R.id.rl_level_progress);
        assertTrue(track.getWidth() > 0);
        assertEquals(track.getWidth() * 40 / 100, panel.getView().findViewById(R.id.v_progress).getWidth());
        assertEquals("60", ((TextView) panel.getView().findViewById(R.id.tv_update_level_info)).getText().toString());
    }

    @Test
    public void openChatShowsNoBannerForItsOwnPeerButForAnother() {
        NimUserInfo other = new NimUserInfo("other");
        other.setName("Bob");
        InProcessIM.get().saveUserInfo(other);
        P2PMessageActivity screen = openSession();

        InProcessIM.get().receive(LocalMessage.incoming("peer", MsgTypeEnum.text, "hi", null));
        idle();
        assertNull(screen.findViewById(R.id.tv_notification_name));
        assertEquals(0, IMMessageUtil.getRecentContactUnReadMsgCount("peer"));

        InProcessIM.get().receive(LocalMessage.incoming("other", MsgTypeEnum.text, "hello", null));
        idle();
        assertEquals("Bob", ((TextView) screen.findViewById(R.id.tv_notification_name)).getText().toString());
        assertEquals(1, IMMessageUtil.getRecentContactUnReadMsgCount("other"));
    }

    @Test
    public void liveInvitationAsksTheRecommendedAnchorsInTurnAfterItsDelay() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        UserInfo me = new UserInfo();
        me.setUserId("1");
        UserSessionManager.getInstance(app).saveUserInfo(me);
        // what the main screen's index setting names (anchor_recommend)
        List<RecommendAnchorBean> anchors = BaseApp.getInstance().getConfigData().getRecommendAnchorDataList();
        anchors.add(new Gson().fromJson("{\"uid\":\"a\",\"nickname\":\"A\"}", RecommendAnchorBean.class));
        anchors.add(new Gson().fromJson("{\"uid\":\"b\",\"nickname\":\"B\"}", RecommendAnchorBean.class));
        BaseApp.getInstance().getConfigData().setDelayStartLiveInvitedTime(3);

        LiveInviteTaskManager.getInstance(app).startTask();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, anchors.size());
        // after the delay each anchor is asked whether it is live; with no network the next one is asked
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(anchors.isEmpty());
    }

    /** The nearby list hosted as the message centre hosts its pages; its first page is asked at once. */
    private static NearByFragment hostNearby() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NearByFragment nearby = new NearByFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, nearby).commitNow();
        idle();
        return nearby;
    }

    @Test
    public void nearbyListShowsTheFailedRequest() {
        NearByFragment nearby = hostNearby();

        View loading = nearby.getView().findViewById(R.id.loading_init);
        String failed = app.getString(com.valdania.network.R.string.net_no_network);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertTrue(showsText(loading, failed));
    }

    @Test
    public void pullOnTheNearbyListReloadsItsFirstPage() {
        View refresh = hostNearby().getView().findViewById(R.id.refresh_view);
        assertNull(ShadowToast.getTextOfLatestToast());

        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
        idle();

        // page 1 is asked again; unlike the first load, the refresh tells its failure in a toast
        assertEquals(app.getString(com.valdania.network.R.string.net_no_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFirstNearbyPageShowsTheEmptyNotice() {
        NearByFragment nearby = hostNearby();
        // what the presenter does with an empty first page
        nearby.hideInitLoadingView();
        nearby.showDataEmpty();

        assertEquals(View.VISIBLE, nearby.getView().findViewById(R.id.loading_init).getVisibility());
    }

    @Test
    public void paidPhotoShowsOnlyWhileHeld() {
        ImageAttachment photo = new ImageAttachment();
        photo.setUrl("https://example.invalid/p.jpg");
        Activity chat = Robolectric.buildActivity(WatchMessagePictureActivity.class).setup().get();
        NavigationHelper.toWatchSnapChatPictureActivity2(chat, LocalMessage.incoming("peer", MsgTypeEnum.image, null, photo));
        Activity viewer = Robolectric.buildActivity(WatchSnapChatPictureActivity2.class, shadowOf(chat).getNextStartedActivity()).setup().get();

        View cover = viewer.findViewById(R.id.show_mh_photo_layout);
        View clear = viewer.findViewById(R.id.show_photo);
        assertEquals(View.GONE, viewer.findViewById(R.id.photo_destroy).getVisibility());
        // the cover lies over the whole photo
        assertEquals(clear.getParent(), cover.getParent());
        assertTrue(((ViewGroup) cover.getParent()).indexOfChild(cover) > ((ViewGroup) cover.getParent()).indexOfChild(clear));
        assertTrue(clear.getWidth() > 0);
        assertEquals(clear.getWidth(), cover.getWidth());
        assertEquals(clear.getHeight(), cover.getHeight());
        cover.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.GONE, cover.getVisibility());
        cover.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.VISIBLE, cover.getVisibility());
    }

    @Test
    public void callsToAPeerWithoutPriceOrIdStartNothing() {
        NimUserInfo peer = new NimUserInfo("peer");
        peer.setExtensionMap(null);
        InProcessIM.get().saveUserInfo(peer);
        JSONObject data = new JSONObject();
        data.put("", "1");
        InProcessIM.get().receive(customFromPeer(new GoddessInvitationAttachment(), data));
        P2PMessageActivity screen = openSession();

        list(screen).findViewHolderForAdapterPosition(0).itemView.findViewById(com.netease.nim.uikit.R.id.message_item_content).performClick();
        for (boolean goddess : new boolean[]{false, true}) {
            UserSessionManager.getInstance(app).getUserInfo().setGoddess(goddess);
            for (BaseAction action : NimUIKit.getCommonP2PSessionCustomization().actions) {
                if (action instanceof AVChatAction || action instanceof NewCallAVChatAction) {
                    action.onClick();
                }
            }
        }
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void peerWithoutCachedProfileOpensNothing() {
        JSONObject data = new JSONObject();
        data.put("", "1");
        InProcessIM.get().receive(customFromPeer(new GoddessInvitationAttachment(), data));
        P2PMessageActivity screen = openSession();

        // the invitation row, an avatar tap on the peer's message (the UI kit hands it to the app's listener), both call buttons
        list(screen).findViewHolderForAdapterPosition(0).itemView.findViewById(com.netease.nim.uikit.R.id.message_item_content).performClick();
        NimUIKit.getSessionListener().onAvatarClicked(screen, LocalMessage.incoming("peer", MsgTypeEnum.text, "hi", null));
        for (boolean goddess : new boolean[]{false, true}) {
            UserSessionManager.getInstance(app).getUserInfo().setGoddess(goddess);
            for (BaseAction action : NimUIKit.getCommonP2PSessionCustomization().actions) {
                if (action instanceof AVChatAction) {
                    action.onClick();
                }
            }
        }
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void finishedCallRecordsAreNotKept() {
        InProcessIM.get().receive(LocalMessage.incoming("peer", MsgTypeEnum.avchat, null,
                new AVChatAttachment(AVChatType.VIDEO, AVChatRecordState.Success, 30)));
        assertTrue(NIMClient.getService(MsgService.class).queryMessageListBlock("peer").isEmpty());

        InProcessIM.get().receive(LocalMessage.incoming("peer", MsgTypeEnum.avchat, null,
                new AVChatAttachment(AVChatType.VIDEO, AVChatRecordState.Missed, 0)));
        assertEquals(1, NIMClient.getService(MsgService.class).queryMessageListBlock("peer").size());
    }
}
