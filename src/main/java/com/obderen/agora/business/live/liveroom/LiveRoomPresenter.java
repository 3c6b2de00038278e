package com.obderen.agora.business.live.liveroom;

import android.view.SurfaceView;

import com.obderen.agora.bean.CloseRoomInfo;
import com.obderen.agora.bean.LiveItemBean;
import com.obderen.agora.bean.PKMessageBean;
import com.app.base.mvp.MvpView;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

/** The live room screen as its presenter (LivePkPresenter) drives it. */
public interface LiveRoomPresenter extends MvpView {

    /** The room joined: its anchor, title, counts and PK state. */
    void bindLiveItem(LiveItemBean info);

    /** The chat room's recent messages, oldest first. */
    void showMsgList(List<ChatRoomMessage> items);

    /** One incoming chat-room message (text or one of the custom types). */
    void handleChatRoomMessage(ChatRoomMessage chatRoomMessage);

    /** The anchor ended the live: the closing page with its numbers and donors. */
    void showClosingPage(CloseRoomInfo closeRoomInfo);

    void openGiftPanel();

    void openLuckyGame();

    void stopCountDown();

    void hidePkView();

    void setPkFlag(int pkFlag);

    void showPkMessage(PKMessageBean bean, boolean connect);

    void showPkArena(PKMessageBean bean);

    void setLocalVideo(SurfaceView surfaceView);

    void setRemoteVideo(SurfaceView rightSurfaceView);

    void setPlaceholderView(SurfaceView surfaceView);

    /** The chat-room observer's names for the screen's handlers. */
    default void onChatMessage(ChatRoomMessage message) {
        handleChatRoomMessage(message);
    }

    default void onPkInvite(PKMessageBean bean) {
        showPkArena(bean);
    }

    default void onLotteryConfirm() {
        openLuckyGame();
    }
}
