/*
 * Callbacks the presenter and gift controller use to drive the in-call screen: game and lottery
 * state, tips and warnings, countdown and settlement dialogs, camera and playback state, plus
 * start and stop hooks.
 */
package com.obderen.agora.business.p2p;

import com.app.base.mvp.Presenter;

public interface P2pView extends Presenter {

    void hideGameDialog();

    void setGameDialogVisible(boolean isVisible);

    void showGameDialog();

    void showGameTip(boolean show, String msg);

    void showLotteryTip();

    void closeLotteryPage();

    void showCountdown(int delayTime);

    /**
     * isclosePage is false for a hang-up or settlement notice and true for a refusal, as the
     * presenter passes it.
     */
    void showSettlementDialog(String title,String tip,boolean isclosePage, int settlement);

    void setCameraEnabled(boolean enabled);

    void showCameraWarning(boolean show,String msg);

    void showAccepted(String name);

    void setPlaying(boolean playing);

    void onStart();

    void onStop();
}
