package com.obderen.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bravidex.player.controller.VideoPlayerManager;
import com.brisavia.messagecenter.bean.AgoraCallInfoData;
import com.evdedex.agora.business.p2p.preview.receive.ReceiveP2PAVChatPreviewActivity;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.model.UserInfo;
import com.obderen.agora.business.p2p.video.view.P2PVideoChatActivity;
import com.obderen.agora.business.p2p.videocall.CallHandler;
import com.obderen.agora.business.p2p.videocall.CallPresenter;
import com.obderen.agora.business.goddess.Entry;
import com.obderen.agora.business.goddess.GoddessCallPresenter;
import com.obderen.agora.dialog.liveuserinfo.LiveRoomWebviewDialog;
import com.obderen.agora.constant.CallType;
import com.obderen.agora.event.AgoraEventHandler;
import com.google.gson.Gson;
import com.tencent.rtmp.TXVodPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;

/** The 1:1 video call: the incoming-call hand-over, the call's ring time-out and its reward pop-up. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {

    private static <T> T recording(Class<T> type, List<String> calls) {
        return type.cast(Proxy.newProxyInstance(VideoCallTest.class.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
    }

    private static void signIn(Application app) {
        UserInfo me = new UserInfo();
        me.setUserId("1");
        UserSessionManager.getInstance(app).saveUserInfo(me);
    }

    private static AgoraCallInfoData incomingCall() {
        AgoraCallInfoData call = new AgoraCallInfoData();
        call.setUser_id(5);
        call.setYunxin_accid("peer");
        call.setRoom_id("room-1");
        return call;
    }

    /** The call screen, signed in, opened with an incoming call's info. */
    private static ActivityController<P2PVideoChatActivity> callScreen() {
        Application app = RuntimeEnvironment.getApplication();
        signIn(app);
        Intent call = new Intent(app, P2PVideoChatActivity.class).putExtra(P2PVideoChatActivity.EXTRA_CALL_INFO, incomingCall());
        return Robolectric.buildActivity(P2PVideoChatActivity.class, call).setup();
    }

    @Test
    public void incomingCallInviteOpensTheVideoCall() {
        Intent invite = new Intent().putExtra(ReceiveP2PAVChatPreviewActivity.KEY_CALL_INFO, incomingCall());
        ReceiveP2PAVChatPreviewActivity receive =
                Robolectric.buildActivity(ReceiveP2PAVChatPreviewActivity.class, invite).setup().get();
        Intent opened = Shadows.shadowOf(receive).getNextStartedActivity();
        assertEquals(P2PVideoChatActivity.class.getName(), opened.getComponent().getClassName());
        AgoraCallInfoData handed = (AgoraCallInfoData) opened.getSerializableExtra(P2PVideoChatActivity.EXTRA_CALL_INFO);
        assertEquals("room-1", handed.getRoom_id());
        assertTrue(receive.isFinishing());
    }

    @Test
    public void unansweredCallEndsAfterAMinute() {
        Application app = RuntimeEnvironment.getApplication();
        signIn(app);
        List<String> screenCalls = new ArrayList<>();
        CallHandler screen = recording(CallHandler.class, screenCalls);
        CallPresenter call = new CallPresenter(app, screen);
        call.initCall(1, incomingCall(), CallType.ACCEPT, 0, null);
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertFalse(screenCalls.contains("closeCurrPage"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // the ring time-out hangs up; with no channel joined there is nothing to leave, so the screen closes
        assertTrue(screenCalls.contains("closeCurrPage"));
    }

    @Test
    public void peersVideoIsBoundWhenItJoinsNotWhenItLeaves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn(app);
        List<String> screenCalls = new ArrayList<>();
        CallPresenter call = new CallPresenter(app, recording(CallHandler.class, screenCalls));
        call.initCall(1, incomingCall(), CallType.ACCEPT, 0, null);
        call.tryStartCall();   // answered: the call listens to the engine's events
        Field handler = AgoraManager.class.getDeclaredField("eventHandler");
        handler.setAccessible(true);
        AgoraEventHandler engine = (AgoraEventHandler) handler.get(AgoraManager.getInstance());
        engine.onUserOffline(5, 0);
        assertFalse(screenCalls.contains("showRemoteView"));
        engine.onUserJoined(5, 0);
        assertTrue(screenCalls.contains("showRemoteView"));
        assertTrue(screenCalls.contains("showAcceptedView"));
    }

    @Test
    public void failedFollowOfThePeerTakesTheLoadingViewAway() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            Application app = RuntimeEnvironment.getApplication();
            signIn(app);
            List<String> screenCalls = new ArrayList<>();
            CallPresenter call = new CallPresenter(app, recording(CallHandler.class, screenCalls));
            call.initCall(1, incomingCall(), CallType.ACCEPT, 0, null);
            call.restoreCall();   // follows the peer; the request fails without a network
            ShadowLooper.idleMainLooper();
            assertTrue(screenCalls.contains("hideLoadingView"));
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void typeZeroRewardButtonOpensItsPage() {
        P2PVideoChatActivity screen = callScreen().get();
        screen.showRewardResult("1");   // the call's reward message, as its message presenter hands it on
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_send_gift).performClick();
        assertEquals(LiveRoomWebviewDialog.class.getName(),
                Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void waitVideoPausesWithTheScreenAndPlaysOnItsReturn() throws Exception {
        ActivityController<P2PVideoChatActivity> screen = callScreen();
        // the call's info with a waiting video, as the presenter hands it on
        screen.get().showCallInfo(new Gson().fromJson("{\"call_bg_status\":3,\"call_video\":\"https://host/wait.mp4\"}",
                AgoraCallInfoData.class));
        Field panel = P2PVideoChatActivity.class.getDeclaredField("waitView");
        panel.setAccessible(true);
        Field player = panel.getType().getDeclaredField("player");
        player.setAccessible(true);
        TXVodPlayer video = ((VideoPlayerManager) player.get(panel.get(screen.get()))).getVodPlayer();
        assertTrue(video.isPlaying());
        screen.pause();
        assertFalse(video.isPlaying());
        screen.resume();
        assertTrue(video.isPlaying());
    }

    @Test
    public void calledGoddessSeesTheAnswerButtonOnTop() {
        P2PVideoChatActivity screen = callScreen().get();
        screen.showCalleeView(true);   // the call's set-up of the one called, as the presenter hands it on
        ViewGroup content = screen.findViewById(R.id.fl_p2p_video_chat_content);
        View answer = content.getChildAt(content.getChildCount() - 1).findViewById(R.id.iv_bottom_btn_right);
        assertTrue(answer.isShown());
    }

    @Test
    public void refusedInviteClosesTheGoddessScreenEvenOffline() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            Application app = RuntimeEnvironment.getApplication();
            signIn(app);
            List<String> screenCalls = new ArrayList<>();
            new GoddessCallPresenter(app, recording(Entry.class, screenCalls)).rejectCall(1, "room-1", "peer");
            ShadowLooper.idleMainLooper();
            // /v1/chat/un-invite fails without a network; the invite screen still goes
            assertTrue(screenCalls.contains("closeCurrPage"));
        } finally {
            RxJavaPlugins.reset();
        }
    }
}
