package com.obderen.agora.business.p2p.videocall;

import com.brisavia.messagecenter.bean.AgoraCallInfoData;
import com.obderen.agora.business.p2p.P2pView;
import com.obderen.agora.constant.CallType;

/** What the video call screen and its panels ask of the call (CallPresenter), and the call's IM events. */
public interface CallContract extends P2pView {

    void initCall(int channel, AgoraCallInfoData callInfo, CallType type, int flag, String extra);

    /** The screen starts the call with its call id and channel type. */
    default void startCallSession(int callId, AgoraCallInfoData callInfo, CallType type, int channelType, String extra) {
        initCall(channelType, callInfo, type, callId, extra);
    }

    void reportCallLog(String sessionId, String status, int uid, int peerUid, String channelId, String content);

    void setMicMuted(boolean mute);

    void switchCamera();

    void startLocalPreview();

    void setSpeakerMode(boolean isOpen);

    void setCameraEnabled(boolean isOpen, String msg);

    /** The wait panel's camera button. */
    default void toggleCamera(boolean isOpen, String msg) {
        setCameraEnabled(isOpen, msg);
    }

    void tryStartCall();

    /** The wait panel's answer button. */
    default void onAnswerClick() {
        tryStartCall();
    }

    void declineCall();

    /** The wait panel's cancel button. */
    default void onCancelClick() {
        declineCall();
    }

    void onRoomChanged(String roomId);

    void restoreCall();

    void cancelCall();

    boolean isCallAccepted();

    void setHangupReason(int reason);

    void setCameraOff(boolean isOpen, String msg);

    void showRemoteStatus(boolean disabled);

    void onRemoteCallEnded(String message, String cid, boolean localHungUp, int code);

    // the call's IM events (P2pView) under the names the call has for them

    @Override
    default void showSettlementDialog(String title, String tip, boolean isclosePage, int settlement) {
        onRemoteCallEnded(title, tip, isclosePage, settlement);
    }

    @Override
    default void showCameraWarning(boolean show, String msg) {
        setCameraOff(show, msg);
    }

    @Override
    default void setCameraEnabled(boolean enabled) {
        setCameraEnabled(enabled, "");
    }

    @Override
    default void showAccepted(String name) {
        onRoomChanged(name);
    }

    @Override
    default void hideGameDialog() {
    }

    @Override
    default void setGameDialogVisible(boolean isVisible) {
    }

    @Override
    default void showGameDialog() {
    }

    @Override
    default void showGameTip(boolean show, String msg) {
    }

    @Override
    default void showLotteryTip() {
    }

    @Override
    default void closeLotteryPage() {
    }

    @Override
    default void showCountdown(int delayTime) {
    }

    @Override
    default void setPlaying(boolean playing) {
    }
}
