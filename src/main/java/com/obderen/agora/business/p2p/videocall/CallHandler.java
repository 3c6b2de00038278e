package com.obderen.agora.business.p2p.videocall;

import android.view.SurfaceView;

import com.brisavia.messagecenter.bean.AgoraCallInfoData;
import com.brisavia.messagecenter.bean.OneGiftData;
import com.obderen.agora.bean.GiftAnimationParamBean;
import com.obderen.agora.business.p2p.Entry;

/**
 * The video call screen (P2PVideoChatActivity) as the call (CallPresenter), its IM messages and its panels drive it.
 * The call names some of the screen's steps otherwise; those names lead to the screen's own.
 */
public interface CallHandler extends Entry {

    void onMicEnabledChanged(boolean enabled);

    void setAnswerVisible(boolean visible);

    void hideCallPanel();

    void hideBottomRight();

    void setPanelShown(boolean shown);

    void showPanelTip(String text);

    void setPanelText(String text);

    void setCameraState(boolean opening, String text);

    void setCameraOffState(boolean userOff, String text);

    void setLocalVideoState(boolean opening);

    void showSendGift();

    void showPrimaryDialog();

    void showSecondaryDialog();

    void showGameDialog();

    void onGiftMessage(String accId, GiftAnimationParamBean bean);

    void onReceiveGift(String accId, OneGiftData oneGiftData);

    void onNotificationAction(String peerAccid, String action);

    void bindCallInfo(AgoraCallInfoData callInfo);

    void setLocalView(SurfaceView localView);

    void setRemoteView(SurfaceView remoteView);

    void resetPanel();

    void updatePanelState(boolean isCalled);

    void stopPanel();

    void updateRemoteName(String remoteName);

    void setFollowState(boolean isFollowed);

    void setMicMuted(boolean mute);

    void setSpeakerMode(boolean isOpen);

    void setCallButtonsEnabled(boolean enabled);

    // the call's names for the screen's steps

    /** The caller's waiting buttons. */
    default void showCallerView(boolean isVideoCall) {
        onMicEnabledChanged(isVideoCall);
    }

    /** The answer button of the one called. */
    default void showCalleeView(boolean isVideoCall) {
        setAnswerVisible(isVideoCall);
    }

    default void showCallingView() {
        setPanelShown(true);
    }

    default void showAcceptedView() {
        hideCallPanel();
    }

    default void showConnecting() {
        hideBottomRight();
    }

    default void showNotice(String title, String message) {
        showPanelTip(message);
    }

    default void showCallDuration(String time) {
        setPanelText(time);
    }

    default void showCallInfo(AgoraCallInfoData data) {
        bindCallInfo(data);
    }

    default void showLocalView(SurfaceView view) {
        setLocalView(view);
    }

    default void showRemoteView(SurfaceView view) {
        setRemoteView(view);
    }

    default void setCameraEnabled(boolean isOpen, String msg) {
        setCameraState(isOpen, msg);
    }

    default void setCameraOff(boolean isOff, String msg) {
        setCameraOffState(isOff, msg);
    }

    default void showRemoteStatus(boolean disabled) {
        setLocalVideoState(!disabled);
    }

    /** Debug builds only (AppConfig.isDebug); this screen has no debug panel. */
    default void showDebugInfo() {
    }

    // the call's IM messages (Entry)

    @Override
    default void showRewardResult(String result) {
        showPrimaryDialog();
    }

    @Override
    default void showGame() {
        showGameDialog();
    }

    @Override
    default void showGameBox() {
        showSecondaryDialog();
    }

    @Override
    default void showMessage(String message, String gender) {
        showPanelTip(message);
    }

    @Override
    default void showReceiveGift(String fromAccount, OneGiftData gift) {
        onReceiveGift(fromAccount, gift);
    }

    @Override
    default void showGiftAnimation(String fromAccount, GiftAnimationParamBean param) {
        onGiftMessage(fromAccount, param);
    }
}
