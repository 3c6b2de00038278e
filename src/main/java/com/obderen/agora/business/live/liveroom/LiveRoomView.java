/*
 * Operations a live-room screen offers its presenter: setting up room data, showing chat messages
 * and gift animations, handling PK invites, scores, timers, countdowns and results, and managing
 * loading, dialogs, the rank list and the gift panel.
 */
package com.obderen.agora.business.live.liveroom;

import com.obderen.agora.bean.PKMessageBean;
import com.obderen.agora.bean.RoomPKBean;
import com.app.base.mvp.Presenter;

public interface LiveRoomView extends Presenter {

    /** Starts the live of this record for the anchor (targetUserId, fromPage: who and where from). */
    void setupRoomData(String roomId, String targetUserId, String fromPage);

    void  onStart();

    /**
     * The type flag and hasNickName are passed through unchanged; how they affect display is left
     * to the implementing screen.
     */
    void showMessage(String message, int pk_tips_message_type, boolean hasNickName);

    void showGiftAnimation(String giftImg, int giftNum, String userName);

    void onRoomPkUpdate(RoomPKBean pkBean);

    void onPkEnd();

    void onPkInvite(PKMessageBean messageBean);

    void setPkScore(int from, int to);

    void setPkTime(int time);

    void setCountdown(int countdown);

    void dismissDialog();

    void updatePkStatus();

    void showLoading();

    void showPkResult(int pkState, int value, String fromAvatar, int fromId, String nickName);

    void showPkDialog(String fromName, String fromAvatar, String roomId);

    void refreshRankList();

    void showGiftPanel();
}
