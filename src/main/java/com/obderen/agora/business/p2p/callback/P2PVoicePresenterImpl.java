package com.obderen.agora.business.p2p.callback;

import android.content.Context;
import android.text.TextUtils;

import com.app.base.mvp.BasePresenter;
import com.brisavia.messagecenter.bean.AgoraCallInfoData;
import com.gardalix.StringResolver;
import com.garvavio.usermanager.UserSessionManager;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.obderen.agora.api.BannerApi;
import com.obderen.agora.constant.CallType;
import com.obderen.agora.rtc.RtcManager;

/**
 * The 1:1 voice call: the caller asks the server for the call (/v1/chat/call) and shows who is called; the one
 * called answers (joins the call's RTC channel) or refuses (/v1/chat/un-invite). Microphone, speaker and follow
 * are switched here; hanging up leaves the channel, reports the call's end and closes the screen.
 */
public class P2PVoicePresenterImpl extends BasePresenter<CallInfoProvider> implements CallLauncher {
    /** The voice call's channel type (1 is video). */
    private static final int VOICE = 2;

    RtcManager rtcManager = new RtcManager();
    private CallType callType;
    private int userId;
    private String peerAccid;
    private String roomId;
    private boolean micMuted;
    private boolean speakerOn;
    private boolean joined;

    public P2PVoicePresenterImpl(Context context, CallInfoProvider view) {
        super(context, view);
    }

    @Override
    public void launch(int source, CallType type, int uid, String toAccId, String callId, String extra) {
        callType = type;
        userId = uid;
        peerAccid = toAccId;
        roomId = callId;
        mView.onCallStarted();
        if (CallType.CALL == type) {
            BannerApi.startCall(VOICE, uid, source, extra)
                    .compose(ApiParams.ioToMain())
                    .subscribe(new ApiCallback<AgoraCallInfoData>(mView, mCompositeDisposable) {
                        @Override
                        public void handleResult(AgoraCallInfoData data) {
                            if (data == null || TextUtils.isEmpty(data.getRoom_id())) {
                                mView.closeCurrPage();
                                return;
                            }
                            roomId = data.getRoom_id();
                            mView.onCallInfoUpdated(data);
                        }

                        @Override
                        public void handleException(Throwable e, String code, String message) {
                            mView.closeCurrPage();
                        }
                    });
        }
    }

    @Override
    public void onAccept() {
        if (TextUtils.isEmpty(roomId)) {
            mView.closeCurrPage();
            return;
        }
        rtcManager.init(mContext);
        int localUid = Integer.parseInt(UserSessionManager.getInstance(mContext).getUserId());
        if (rtcManager.joinChannel(roomId, localUid) < 0) {
            mView.toastMessage(StringResolver.resolve(""));
            hangUp(0);
            return;
        }
        joined = true;
        rtcManager.setMicEnabled(!micMuted);
        rtcManager.setSpeakerOn(speakerOn);
        mView.onCallStatusChanged(false);
    }

    @Override
    public void onReject() {
        BannerApi.rejectCall(VOICE, roomId, peerAccid, StringResolver.resolve(""))
                .compose(ApiParams.ioToMain())
                .subscribe(new ApiCallback<Void>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(Void result) {
                        mView.closeCurrPage();
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        mView.closeCurrPage();
                    }
                });
    }

    @Override
    public void hangUp(int reason) {
        if (joined) {
            joined = false;
            rtcManager.leaveChannel();
        }
        if (!TextUtils.isEmpty(roomId)) {
            BannerApi.reportCallCanceled(roomId, reason == 0 ? null : reason)
                    .compose(ApiParams.ioToMain())
                    .subscribe(new ApiCallback<String>(null) {
                        @Override
                        public void handleResult(String result) {
                        }

                        @Override
                        public void handleException(Throwable e, String code, String message) {
                        }
                    });
        }
        mView.closeCurrPage();
    }

    @Override
    public void switchSound(boolean on) {
        speakerOn = on;
        rtcManager.setSpeakerOn(on);
        mView.onSpeakerChanged(on);
    }

    @Override
    public void switchMic(boolean mute) {
        micMuted = mute;
        rtcManager.setMicEnabled(!mute);
        mView.onVideoStateChanged(mute);
    }

    @Override
    public void openFun() {
        BannerApi.followUser(userId)
                .compose(ApiParams.ioToMain())
                .subscribe(new ApiCallback<Object>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(Object result) {
                        mView.onFollowChanged(true);
                    }
                });
    }

    @Override
    public void closeFun() {
        BannerApi.unfollowUser(userId)
                .compose(ApiParams.ioToMain())
                .subscribe(new ApiCallback<Object>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(Object result) {
                        mView.onFollowChanged(false);
                    }
                });
    }

    @Override
    public void hideGameDialog() {
    }

    @Override
    public void setGameDialogVisible(boolean isVisible) {
    }

    @Override
    public void showGameDialog() {
    }

    @Override
    public void showGameTip(boolean show, String msg) {
        if (show) {
            mView.onMessageReceived(msg);
        }
    }

    @Override
    public void showLotteryTip() {
    }

    @Override
    public void closeLotteryPage() {
    }

    @Override
    public void showCountdown(int delayTime) {
    }

    @Override
    public void showSettlementDialog(String title, String tip, boolean isclosePage, int settlement) {
        mView.toastMessage(tip);
        if (isclosePage) {
            hangUp(0);
        }
    }

    @Override
    public void setCameraEnabled(boolean enabled) {
    }

    @Override
    public void showCameraWarning(boolean show, String msg) {
    }

    @Override
    public void showAccepted(String name) {
        mView.onCallStatusChanged(false);
    }

    @Override
    public void setPlaying(boolean playing) {
    }

    @Override
    public void onStart() {
        rtcManager.setMicEnabled(!micMuted);
    }

    @Override
    public void onStop() {
    }
}
