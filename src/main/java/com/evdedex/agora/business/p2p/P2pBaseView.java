package com.evdedex.agora.business.p2p;

import com.app.base.mvp.MvpView;
import com.brisavia.messagecenter.bean.AgoraCallInfoData;
import com.brisavia.messagecenter.bean.OneGiftData;
import com.obderen.agora.bean.GiftAnimationParamBean;

/** The 1:1 voice call screen as its presenter and panels drive it. */
public interface P2pBaseView extends MvpView {

    void showUserInfoDialog();

    void showUserActionDialog();

    void onCallInfoUpdated(AgoraCallInfoData callData);

    void onCallStarted();

    void onCallStatusChanged(boolean isFree);

    void onRoomUpdate(String time);

    void onMicToggled(boolean mute);

    void onSpeakerChanged(boolean enabled);

    /** Shows the send-gift dialog (the calling panel's gift button). */
    void onCallTimeout();

    default void showGift() {
        onCallTimeout();
    }

    void onVideoStateChanged(boolean mute);

    void onFollowChanged(boolean isChecked);

    void onMessageReceived(String message);

    void onGiftReceived(String account, OneGiftData giftData);

    void onGiftAnimation(String account, GiftAnimationParamBean paramBean);

    void onHangUp();

    void onActionReceived(String account, String message);
}
