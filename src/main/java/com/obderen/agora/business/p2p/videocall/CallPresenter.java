/*
 * Runs one peer-to-peer voice or video call screen and reports each stage of it to a server.
 * initCall must run first: it stores the peer and room data, starts the ring and a 60-second
 * timeout, and in CALL mode fetches the call info that supplies roomId. tryStartCall or
 * onRoomChanged then calls startCall, which sets up the RTC engine and joins the channel. From
 * then on rtcCallback reacts to engine events by updating the view, sending notifications and
 * uploading call logs. The callAccepted flag, set on a successful join, decides in onDestroy
 * whether the server is told the call ended or was canceled.
 */
package com.obderen.agora.business.p2p.videocall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.obderen.agora.AgoraManager;
import com.obderen.agora.api.BannerApi;
import com.obderen.agora.business.p2p.P2pMessagePresenter;
import com.obderen.agora.business.p2p.game.GameLotteryActivity;
import com.obderen.agora.constant.CallType;
import com.obderen.agora.event.AgoraEventListener;
import com.obderen.agora.rtc.RtcManager;
import com.obderen.agora.utils.NotificationSender;
import com.calvavel.agora.bean.BeautyFilterItem;
import com.calvavel.agora.bean.BeautyOptionsItem;
import com.calvavel.agora.event.ResetBeautyOptionsEvent;
import com.calvavel.agora.event.UpdateBeautyOptionsEvent;
import com.gardalix.StringResolver;
import com.ixlavan.base.AppConfig;
import com.ixlavan.base.constant.SoundEffect;
import com.ixlavan.base.helpers.SoundManager;
import com.app.base.mvp.ActivityStack;
import com.app.base.mvp.BasePresenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.brisavia.messagecenter.bean.AgoraCallInfoData;
import com.netease.nim.uikit.dict.CustomerNotificationMsgType;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.CustomNotificationConfig;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.model.BaseRespBean;
import com.melvodex.uikit.handler.WeakHandler;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.live.LiveTranscoding;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class CallPresenter extends BasePresenter<CallHandler> implements CallContract {
    /**
     * Wraps every engine operation; the null checks in the helpers below guard it, although it is
     * assigned here and never cleared.
     */
    RtcManager rtcManager = new RtcManager();
    /**
     * Pending one-second display tick scheduled by onRtcStats; it is replaced on each stats
     * callback so that only one tick is waiting at a time.
     */
    private Disposable timerDisposable;
    private boolean isVideoCall;
    private int remoteUid;
    private int localUid;
    private String peerAccid;
    private boolean micEnabled = true;
    private boolean speakerOn = false;
    private String extraInfo;
    private boolean cameraOn = true;
    private boolean beautyOn = false;
    /**
     * Becomes true only in onJoinChannelSuccess; it chooses between the end and cancel reports in
     * onDestroy and makes onRoomChanged ignore repeat events.
     */
    private boolean callAccepted = false;
    private String roomId;
    private String agoraUrl;
    private int channelType;
    /**
     * Zero means no reason and is sent to the server as null; the timeout sets 2, declineCall sets
     * 1 and onRemoteCallEnded sets the server's code.
     */
    private int hangupReason = 0;
    /**
     * Last duration in seconds passed to updateCallDuration; reportCallEnded sends this value.
     */
    private int callDuration;
    private String callId;
    private CallType callMode;
    private SurfaceView localView;
    private SurfaceView remoteView;
    private P2pMessagePresenter ringPlayer;
    /**
     * Set by initCall or by requestCallInfo; openPeerProfile and tryStartCall read it without a
     * null check.
     */
    private AgoraCallInfoData callInfo;
    private int sessionFlag;
    /**
     * Carries both the 60-second ring timeout and the 30-second callee timeout; any message it
     * handles hangs the call up.
     */
    public WeakHandler timeoutHandler;


    /**
     * Engine event listener, added in initRtcEngine before joining so the join callback is not
     * missed, and removed in onDestroy.
     */
    private AgoraEventListener rtcCallback = new AgoraEventListener() {

        @Override
        public void onChannelLeft(int channel_id, int uid) {
            // A GameLotteryActivity opened over the call screen is finished along with the call
            // page, so it does not stay behind after the channel is left.
            Activity topActivity = ActivityStack.getTopActivity();
            if (topActivity instanceof GameLotteryActivity) {
                topActivity.finish();
            }
            mView.closeCurrPage();
        }

        @Override
        public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
            if (stats != null) {
                // Example: a totalDuration of 42 shows 42 at once, and if no newer stats arrive
                // within a second the tick below shows 43; each new stats callback cancels the
                // pending tick and resynchronises.
                int totalDuration = stats.totalDuration;
                updateCallDuration(totalDuration);
                if (timerDisposable != null && !timerDisposable.isDisposed()) {
                    timerDisposable.dispose();
                }
                // 一秒后把时长加一并刷新显示
                timerDisposable = io.reactivex.Single.just(totalDuration)
                        .delay(1L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<Integer, Integer>() {
                            @Override
                            public Integer apply(Integer integer) throws Exception {
                                return integer + 1;
                            }
                        })
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) throws Exception {
                                updateCallDuration(integer);
                            }
                        });
            }
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // The callee confirms acceptance to the peer only after its own join succeeds, then
            // arms a 30-second timeout that onUserOffline clears.
            if (CallType.ACCEPT == callMode) {
                reportCallLog(roomId, StringResolver.resolve(""), localUid, remoteUid, roomId, StringResolver.resolve(""));
                sendCustomNotification2(CustomerNotificationMsgType.AVCHAT_ACCEPT, peerAccid, roomId);
                timeoutHandler.sendEmptyMessageDelayed(0, 30000L);
            } else if (CallType.CALL == callMode) {
                reportCallLog(roomId, StringResolver.resolve(""), localUid, remoteUid, roomId, StringResolver.resolve(""));
            }
            // Marked before the camera and view updates, so from here on onDestroy reports an
            // ended call instead of a canceled one.
            callAccepted = true;
            // Reapplies the stored camera choice to the engine; cameraOn was set to isVideoCall in
            // initCall, so this turns local video on or off to match.
            setCameraOff(!cameraOn, StringResolver.resolve(""));
            mView.setCameraEnabled(isVideoCall, StringResolver.resolve(""));
            if (CallType.CALL == callMode) {
                requestRoomStatus();
            }
            // Mixed-stream publishing is set up only for video calls.
            if (isVideoCall) {
                setupTranscoding();
            }

        }


        @Override
        public void onUserOffline(int uid, int reason) {
            if (CallType.ACCEPT == callMode) {
                requestRoomStatus();
            }
            setupRemoteVideo(uid);
            // Clears every pending timeout, both the 60-second ring timeout and the 30-second
            // callee timeout.
            timeoutHandler.removeCallbacksAndMessages(null);
            mView.showCallingView();
            mView.showAcceptedView();
            mView.setCameraEnabled(isVideoCall, StringResolver.resolve(""));
            if (isVideoCall) {
                // Local video is turned back on after a 2000 ms delay rather than at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setLocalVideoEnabled(true);
                    }
                }, 2000L);

            }
            reportCallLog(roomId, StringResolver.resolve(""), localUid, remoteUid, roomId, StringResolver.resolve(""));
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            // State 1 disables the camera area; for any other state, reasons 5, 6 and 7 are
            // handled one by one and the rest are ignored.
            if (1 == state) {
                reportCallLog(roomId, StringResolver.resolve(""), localUid, remoteUid, roomId, StringResolver.resolve(""));
                mView.setCameraEnabled(false, "");
            } else {
                if (5 == reason) {
                    mView.setCameraEnabled(true, StringResolver.resolve(""));
                } else if (6 == reason) {
                    mView.setCameraEnabled(false, "");
                } else if (7 == reason) {
                    mView.closeCurrPage();
                }
            }
        }

        @Override
        public void onRtcError(IRtcEngineEventHandler.RtcStats stats) {
            mView.closeCurrPage();
        }

        @Override
        public void onConnectionLost() {
            mView.toastMessage(StringResolver.resolve(""));
            reportCallLog(roomId, StringResolver.resolve(""), localUid, remoteUid, roomId, StringResolver.resolve(""));
        }
    };

    /**
     * Registers for beauty events on EventBus; onDestroy unregisters, so each presenter must be
     * destroyed exactly once.
     */
    @SuppressLint("HandlerLeak")
    public CallPresenter(Context context, CallHandler viewHandler) {
        super(context, viewHandler);
        EventBus.getDefault().register(this);
        // 超时后提示并结束通话
        timeoutHandler = new WeakHandler<CallPresenter>(this) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mView.toastMessage(StringResolver.resolve(""));
                // The presenter is read through the handler's weak reference; if it is already
                // gone, only the message is shown.
                CallPresenter callPresenter = mWeakReferenceObject.get();
                if (callPresenter != null) {
                    // Reason 2 is stored and the channel is left, which closes the page through
                    // onChannelLeft or directly when leaving fails.
                    callPresenter.setHangupReason(2);
                }
            }
        };
    }

    /**
     * Order matters: the engine and its listener are set up before the local view, the beauty
     * reset and the join. Without a room id nothing can be joined, so the page closes instead.
     * Disabling the timeout first stops the ring timeout from hanging up a call that is
     * connecting.
     */
    private void startCall() {
        SoundManager.getInstance().stop(SoundEffect.CALL_AV_CHAT_RING);
        if (TextUtils.isEmpty(roomId)) {
            mView.closeCurrPage();
            return;
        }
        setTimeoutEnabled(false);
        initRtcEngine();
        setupLocalVideo();
        resetBeautyOptions();
        joinChannel();
    }

    /**
     * 加入频道
     */
    private void joinChannel() {
        // A negative result is uploaded with the code appended to the log content and is not
        // retried; a successful join continues in onJoinChannelSuccess.
        int result = rtcManager.joinChannel(roomId, localUid);
        if (result < 0) {
            if (CallType.CALL == callMode) {
                reportCallLog(roomId, StringResolver.resolve(""), localUid, remoteUid, roomId, StringResolver.resolve("") + result);
            } else {
                reportCallLog(roomId, StringResolver.resolve(""), localUid, remoteUid, roomId, StringResolver.resolve("") + result);
            }
        }
    }

    private void setupLocalVideo() {
        // The surface is created and handed to the view only once; later calls just rebind it to
        // localUid.
        if (localView == null) {
            localView = rtcManager.createLocalView();
            mView.showLocalView(localView);
        }
        rtcManager.setupLocalView(localView, localUid);
    }

    /**
     * 初始化rtc
     */
    private void initRtcEngine() {
        // Registers rtcCallback with the shared AgoraManager, whose destroy call in onDestroy
        // tears the engine down.
        rtcManager.init(mContext);
        AgoraManager.getInstance().addEventListener(rtcCallback);
    }

    /**
     * 更改合帧设置
     */
    private void setupTranscoding() {
        // Builds a 720x640 canvas split into two 360x640 tiles, the local user at x=0 and the
        // remote user at x=360. At 15 fps a GOP of 30 puts a key frame every 2 seconds. The result
        // is pushed to agoraUrl, which comes from the call info.
        LiveTranscoding liveTranscoding = new LiveTranscoding();
        liveTranscoding.height = 640;
        liveTranscoding.width = 720;
        liveTranscoding.videoBitrate = 1000;
        liveTranscoding.lowLatency = true;
        liveTranscoding.userCount = 2;
        liveTranscoding.videoFramerate = 15;
        liveTranscoding.videoGop = 30;

        LiveTranscoding.TranscodingUser user1 = new LiveTranscoding.TranscodingUser();
        user1.uid = localUid;
        user1.x = 0;
        user1.y = 0;
        user1.width = 360;
        user1.height = 640;
        liveTranscoding.addUser(user1);

        LiveTranscoding.TranscodingUser user2 = new LiveTranscoding.TranscodingUser();
        user2.uid = remoteUid;
        user2.x = 360;
        user2.y = 0;
        user2.width = 360;
        user2.height = 640;

        if (isVideoCall) {
            liveTranscoding.addUser(user1);
            liveTranscoding.addUser(user2);
        } else {
            liveTranscoding.addUser(user2);
            liveTranscoding.addUser(user1);
        }

        rtcManager.setupTranscoding(liveTranscoding);
        rtcManager.joinLiveStream(agoraUrl);
    }

    /**
     * 结束通话
     */
    public void reportCallEnded() {
        // Sends roomId, callDuration and hangupReason (null when 0); results and errors are
        // ignored and no toasts are shown.
        Observable reportCallEnd = BannerApi.reportCallEnd(roomId, callDuration, hangupReason == 0 ? null : hangupReason);
        reportCallEnd.compose(ApiParams.applySchedulers()).subscribe(new ApiCallback<String>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(String result) {
            }

            @Override
            public void handleException(Throwable e, String resultCode, String resultMessage) {
            }

            @Override
            public boolean isToastCommError() {
                return false;
            }

            @Override
            public boolean isToastBusinessError() {
                return false;
            }
        });
    }

    public void openPeerProfile() {
        // Needs callInfo to be non-null; it passes the peer's avatar, nickname and accid, plus 1
        // or 0 depending on isGoddessUser().
        RouteRequest request = Router.getInstance().route(StringResolver.resolve(""));
        request.put(StringResolver.resolve(""), callInfo.getAvatar());
        request.put(StringResolver.resolve(""), callInfo.getNickname());
        request.put(StringResolver.resolve(""), callInfo.getYunxin_accid());
        request.put(StringResolver.resolve(""), UserSessionManager.getInstance(mContext).isGoddessUser() ? 1 : 0);
        request.navigate(mContext);
    }

    /**
     * 获取callinfo
     */
    public void requestCallInfo() {
        //1. 开启loading
        mView.showLoadingView();
        //2. 请求接口
        Observable accept = BannerApi.startCall(channelType, remoteUid, sessionFlag, extraInfo);
        // Only the CALL path in initCall runs this; a null body or any error closes the page, so
        // roomId is never left unset on a visible caller screen.
        accept.compose(ApiParams.applySchedulers())
                .subscribe(new ApiCallback<AgoraCallInfoData>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(AgoraCallInfoData data) {
                        //3. 关闭loading
                        mView.hideLoadingView();
                        if(data == null){
                            mView.closeCurrPage();
                            return;
                        }
                        // roomId and agoraUrl from the server replace any values taken from the
                        // callInfo passed to initCall.
                        roomId = data.getRoom_id();
                        agoraUrl = data.getAgora_url();
                        callInfo = data;
                        mView.showCallInfo(data);
                        JSONObject jsonObject = new JSONObject();
                        callId = data.getCall_id();
                        reportCallLog(roomId, StringResolver.resolve(""), localUid, remoteUid, roomId, StringResolver.resolve(""));
                    }

                    @Override
                    public void handleException(Throwable e, String resultCode, String resultMessage) {
                        mView.hideLoadingView();
                        mView.closeCurrPage();
                    }
                });
    }

    public void reportCallCanceled() {
        // Same quiet reporting as reportCallEnded, but without a duration, since the call never
        // connected.
        Observable reportCall = BannerApi.reportCallCanceled(roomId, hangupReason == 0 ? null : hangupReason);
        reportCall.compose(ApiParams.applySchedulers()).subscribe(new ApiCallback<String>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(String result) {
            }

            @Override
            public void handleException(Throwable e, String resultCode, String resultMessage) {
            }

            @Override
            public boolean isToastCommError() {
                return false;
            }

            @Override
            public boolean isToastBusinessError() {
                return false;
            }
        });
    }

    public void requestRoomStatus() {
        // The room status is only written to the debug log; nothing in the call's state changes.
        Observable roomStatus = BannerApi.getRoomStatus(roomId);
        roomStatus.compose(ApiParams.applySchedulers()).subscribe(new ApiCallback<String>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(String result) {
                Log.d(StringResolver.resolve(""), result);
            }

            @Override
            public void handleException(Throwable e, String resultCode, String resultMessage) {
                Log.d(StringResolver.resolve(""), resultMessage);
            }

            @Override
            public boolean isToastCommError() {
                return false;
            }

            @Override
            public boolean isToastBusinessError() {
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setTimeoutEnabled(false);
        SoundManager.getInstance().stop(SoundEffect.CALL_AV_CHAT_RING);
        EventBus.getDefault().unregister(this);
        if (ringPlayer != null) {
            ringPlayer.cancel();
        }
        AgoraManager.getInstance().removeEventListener(rtcCallback);
        AgoraManager.getInstance().destroy();
        if (callAccepted) {
            reportCallEnded();
            reportCallLog(roomId, StringResolver.resolve(""), localUid, remoteUid, roomId, StringResolver.resolve(""));
        } else {
            reportCallCanceled();
            reportCallLog(roomId, StringResolver.resolve(""), localUid, remoteUid, roomId, StringResolver.resolve(""));
        }
        setHangupReason(0);
    }

    @Override
    public void onStart() {
        // Restores on the engine whatever mic, camera, speaker and beauty state was stored while
        // the screen was stopped; only the defaults that differ are pushed.
        if (micEnabled) {
            applyMicEnabled(true);
        }
        if (cameraOn) {
            setLocalVideoEnabled(true);
        }
        if (!speakerOn) {
            setSpeakerOn(false);
        }
        if (!beautyOn) {
            setBeautyEnabled(false);
        }
    }

    @Override
    public void onStop() {
        // Local video is paused while the screen is not visible; onStart turns it back on if
        // cameraOn is still set.
        setLocalVideoEnabled(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetBeautyOptionsEvent(ResetBeautyOptionsEvent event) {
        resetBeautyOptions();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCameraBeautyOptions(UpdateBeautyOptionsEvent event) {
        // Type 0 applies a single beauty option at its slider progress, type 1 applies a filter at
        // full strength 1; other types and null items are ignored.
        int type = event.getType();
        if (type == 0) {
            BeautyOptionsItem beautyOptionsItem = event.getBeautyOptionsItem();
            if (beautyOptionsItem != null) {
                applyBeautyOption(beautyOptionsItem.getBeautyOptionTabItem(), beautyOptionsItem.getProgress());
            }
        } else if (1 == type) {
            BeautyFilterItem beautyFilterItem = event.getBeautyFilterItem();
            if (beautyFilterItem != null) {
                applyBeautyFilter(beautyFilterItem, 1);
            }
        }
    }

    private void applyMicEnabled(boolean enabled) {
        if (rtcManager != null) {
            rtcManager.setMicEnabled(enabled);
        }
    }

    private void setupRemoteVideo(int uid) {
        // Like the local view, the remote surface is created once and then rebound to the given
        // uid.
        if (remoteView == null) {
            remoteView = rtcManager.createRemoteView();
            mView.showRemoteView(remoteView);
        }
        rtcManager.setupRemoteView(remoteView, uid);
    }

    @Override
    public void setMicMuted(boolean mute) {
        // Stored as micEnabled, the inverse of mute, so onStart can restore it.
        micEnabled = !mute;
        applyMicEnabled(micEnabled);
        mView.setMicMuted(mute);
    }

    public void setSpeakerOn(boolean isOPen) {
        if (rtcManager != null) {
            rtcManager.setSpeakerOn(isOPen);
        }
    }

    @Override
    public void switchCamera() {
        if (rtcManager != null) {
            rtcManager.switchCamera();
        }
    }

    @Override
    public void startLocalPreview() {
        rtcManager.setupLocalView(localView);
        rtcManager.startPreview();
    }


    @Override
    public void setSpeakerMode(boolean isOpen) {
        // Stored so that onStart reapplies it when the screen returns.
        speakerOn = isOpen;
        setSpeakerOn(speakerOn);
        mView.setSpeakerMode(isOpen);

    }

    /**
     * 美颜属性设置
     */
    private void setBeautyEnabled(boolean isOpen) {
        if (rtcManager != null) {
            rtcManager.setBeautyEnabled(isOpen);
        }
    }

    public void updateCallDuration(int duration) {
        callDuration = duration;
        // Example: 3725 seconds gives hour 1, minute (3725 % 3600) / 60 = 2 and second 5. The hour
        // part appears only when it is above 0, and minute and second values under 10 get an extra
        // resolved prefix. A duration of 0 or less leaves the display unchanged.
        if (callDuration > 0) {
            int hour = callDuration / 3600;
            int minute = callDuration % 3600 / 60;
            int second = callDuration % 60;
            String timeText = "";
            if (hour > 0) {
                timeText += hour + StringResolver.resolve("");
            }
            if (minute >= 10) {
                timeText += minute + StringResolver.resolve("");
            } else {
                timeText = timeText + StringResolver.resolve("") + minute + StringResolver.resolve("");
            }
            if (second >= 10) {
                timeText += second;
            } else {
                timeText += StringResolver.resolve("") + second;
            }
            mView.showCallDuration(timeText);
        }
    }

    @Override
    public void setCameraEnabled(boolean isOpen, String msg) {
        // The value is stored as beautyOn and switches the beauty effect, while the view receives
        // the same flag and message.
        beautyOn = isOpen;
        setBeautyEnabled(isOpen);
        mView.setCameraEnabled(isOpen, msg);
    }

    @Override
    public void tryStartCall() {
        // When isGoddessUser() is false, an answer_one_minute value of 2 or 3 shows a notice and
        // the call does not start; any other value falls through to connect.
        if (!UserSessionManager.getInstance(mContext).isGoddessUser()) {
            switch (callInfo.getAnswer_one_minute()) {
                case 2:
                    mView.showNotice(StringResolver.resolve(""), StringResolver.resolve(""));
                    return;
                case 3:
                    mView.showNotice("", StringResolver.resolve(""));
                    return;

            }
        }
        mView.showConnecting();
        //建立通话链接
        startCall();
        reportCallLog(roomId, StringResolver.resolve(""), localUid, remoteUid, roomId, StringResolver.resolve(""));
    }

    private void setLocalVideoEnabled(boolean status) {
        if (rtcManager != null) {
            rtcManager.setLocalVideoEnabled(status);
        }
    }

    @Override
    public void onRoomChanged(String roomId) {
        // An event for a different non-empty room closes the page; an empty room id or the same
        // room goes on. this.roomId must already be set here, or the equals call fails.
        if (!TextUtils.isEmpty(roomId)) {
            if (!this.roomId.equals(roomId)) {
                mView.toastMessage(StringResolver.resolve(""));
                mView.closeCurrPage();
                return;
            }
        }
        // A second room event after the join is ignored, so the channel is not joined twice.
        if (callAccepted) {
            return;
        }
        mView.showCallingView();
        mView.showAcceptedView();
        startCall();
    }

    @Override
    public void restoreCall() {
        //loading
        mView.showLoadingView();
        // A response code of 200 shows the server message and disables the call buttons; other
        // codes only hide the loading view.
        BannerApi.restoreCall(remoteUid)
                .subscribe(new Observer<BaseRespBean>() {
                    @Override
                    public void onNext(@NotNull BaseRespBean baseRespBean) {
                        mView.hideLoadingView();
                        if (baseRespBean.getCode() == 200) {
                            mView.toastMessage(baseRespBean.getMessage());
                            mView.setCallButtonsEnabled(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        mView.hideLoadingView();
                    }

                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                    }
                });
    }

    @Override
    public void cancelCall() {
        //loading
        mView.showLoadingView();
        // A response code of 200 shows the server message and enables the call buttons again;
        // errors only hide the loading view.
        BannerApi.cancelCall(remoteUid)
                .subscribe(new Observer<BaseRespBean>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NotNull BaseRespBean baseRespBean) {
                        mView.hideLoadingView();
                        if (baseRespBean.getCode() == 200) {
                            mView.toastMessage(baseRespBean.getMessage());
                            mView.setCallButtonsEnabled(true);
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        mView.hideLoadingView();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void initCall(int channel, AgoraCallInfoData callInfo, CallType type, int flag, String extra) {
        if (AppConfig.getInstance().isDebug()) {
            mView.showDebugInfo();
        }
        // Arms the 60-second ring timeout and loops the ring sound; startCall and onDestroy stop
        // both.
        setTimeoutEnabled(true);
        SoundManager.getInstance().play(SoundEffect.CALL_AV_CHAT_RING, true);
        ringPlayer = new P2pMessagePresenter(mView, this);
        ringPlayer.start();
        this.callInfo = callInfo;
        AgoraCallInfoData info = this.callInfo;
        // With a null callInfo the peer fields stay unset; this is the CALL path, where
        // requestCallInfo fills roomId afterwards.
        if (info != null) {
            remoteUid = info.getUser_id();
            peerAccid = this.callInfo.getYunxin_accid();
            roomId = this.callInfo.getRoom_id();
            agoraUrl = this.callInfo.getAgora_url();
        }
        callMode = type;
        sessionFlag = flag;
        extraInfo = extra;
        channelType = channel;
        // The user id must be numeric, or parseInt throws before the view for the call mode is
        // shown.
        localUid = Integer.parseInt(UserSessionManager.getInstance(mContext).getUserId());
        // Video is chosen by the local user's isGoddessUser() flag, and the camera starts on only
        // in that case.
        isVideoCall = UserSessionManager.getInstance(mContext).isGoddessUser();
        cameraOn = isVideoCall;
        // CALL shows the caller view and fetches call info from the server; ACCEPT shows the
        // callee view with the data it was given; other types do nothing more.
        switch (callMode) {
            case CALL:
                mView.showCallerView(isVideoCall);
                requestCallInfo();
                break;
            case ACCEPT:
                mView.showCalleeView(isVideoCall);
                break;
            default:
                break;
        }
    }

    private void applyBeautyOption(beauty.kit.ui.model.BeautyOption tabItem, float strength) {
        rtcManager.applyBeautyOption(tabItem, strength);
    }

    private void applyBeautyFilter(BeautyFilterItem item, float strength) {
        rtcManager.applyBeautyFilter(item, strength);
    }

    @Override
    public void reportCallLog(String sessionId, String status, int uid, int peerUid, String channelId, String content) {
        // Puts uid, peerUid, channelId and content in a JSON body and uploads it with the session
        // id and status. Upload errors are silent, and any exception thrown while building or
        // subscribing is caught here, so callers never see a failure.
        JSONObject object = new JSONObject();
        try {
            object.put(StringResolver.resolve(""), uid);
            object.put(StringResolver.resolve(""), peerUid);
            object.put(StringResolver.resolve(""), channelId);
            object.put(StringResolver.resolve(""), content);
            Observable uploadLog = BannerApi.uploadCallLog(sessionId, status, object.toString())
                    .compose(ApiParams.applySchedulers());
            uploadLog.subscribe(new ApiCallback<Void>(mView, mCompositeDisposable) {
                @Override
                public void handleException(Throwable e, String resultCode, String resultMessage) {
                }

                @Override
                public void handleResult(Void result) {
                }

                @Override
                public boolean isToastBusinessError() {
                    return false;
                }

                @Override
                public boolean isToastCommError() {
                    return false;
                }
            });
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public boolean isCallAccepted() {
        return callAccepted;
    }

    @Override
    public void declineCall() {
        // Reason 1 is stored before the refusal notification is sent; the page then closes, and
        // onDestroy reports a canceled call with this reason.
        hangupReason = 1;
        NotificationSender.sendNotificationWithData(CustomerNotificationMsgType.AVCHAT_REFUSE, peerAccid, roomId);
        mView.closeCurrPage();
    }


    public void setTimeoutEnabled(boolean enabled) {
        // Enabling adds a 60-second message; disabling removes every pending message on the
        // handler, including the 30-second callee timeout.
        if (enabled) {
            timeoutHandler.sendEmptyMessageDelayed(0, 60000L);
        } else {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }


    public void resetBeautyOptions() {
        rtcManager.resetBeauty();
    }

    @Override
    public void setHangupReason(int reason) {
        // If leaveChannel returns true, the page closes later in onChannelLeft; if it returns
        // false, the page is closed here so the user is not left on the screen.
        hangupReason = reason;
        // 离开频道失败时直接关闭页面
        if (!rtcManager.leaveChannel()) {
            mView.closeCurrPage();
        }
    }

    @Override
    public void setCameraOff(boolean isOpen, String msg) {
        // The parameter means the camera is off, so cameraOn stores its inverse and local video
        // follows.
        cameraOn = !isOpen;
        setLocalVideoEnabled(cameraOn);
        mView.setCameraOff(isOpen, msg);
    }

    /**
     * 设置对端状态
     */
    @Override
    public void showRemoteStatus(boolean disabled) {
        mView.showRemoteStatus(disabled);
    }

    @Override
    public void onRemoteCallEnded(String message, String cid, boolean localHungUp, int code) {
        // The code is stored even when the call id belongs to another room, but only a matching
        // roomId closes the page. If the hang-up was local and this side was the caller, the
        // peer's profile opens next.
        hangupReason = code;
        if (!TextUtils.isEmpty(message)) {
            mView.toastMessage(message);
        }
        if (roomId.equals(cid)) {
            mView.closeCurrPage();
            if (localHungUp && CallType.CALL == callMode) {
                openPeerProfile();
            }
        }
    }

    public void sendCustomNotification2(CustomerNotificationMsgType type, String sessionId, String callOrderId) {
        // 创建自定义通知
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(sessionId);
        notification.setSessionType(SessionTypeEnum.P2P); // 接收方类型，点对点还是群
        // 构建消息内容
        com.alibaba.fastjson.JSONObject rootContent = new com.alibaba.fastjson.JSONObject();
        // The payload holds the type code at the root and a nested data object with the call order
        // id.
        rootContent.put(StringResolver.resolve(""), type.getType());
        com.alibaba.fastjson.JSONObject dataContent = new com.alibaba.fastjson.JSONObject();
        dataContent.put(StringResolver.resolve(""), callOrderId);
        rootContent.put(StringResolver.resolve(""), dataContent);

        // 将消息内容转换成JSON格式后发送
        notification.setContent(rootContent.toString());
        // 开发者可以设置本条自定义系统通知的发送参数,详见CustomNotificationConfig类的参数解释
        notification.setSendToOnlineUserOnly(true); // 是否只有在线用户才能收到通知
        CustomNotificationConfig config = new CustomNotificationConfig();
        // Push and unread counting are enabled, though delivery is limited to online users.
        config.enablePush = true;
        config.enableUnreadCount = true;
        notification.setConfig(config);
        // Both success and failure upload a call log; an exception in sending is ignored.
        NIMClient.getService(MsgService.class).sendCustomNotification(notification).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                reportCallLog(roomId, StringResolver.resolve(""), localUid, remoteUid, roomId, StringResolver.resolve(""));
            }

            @Override
            public void onFailed(int code) {
                reportCallLog(roomId, StringResolver.resolve(""), localUid, remoteUid, roomId, StringResolver.resolve(""));
            }

            @Override
            public void onException(Throwable exception) {
            }
        });

    }

}
