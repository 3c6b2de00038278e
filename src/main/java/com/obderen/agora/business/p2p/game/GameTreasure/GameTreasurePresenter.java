package com.obderen.agora.business.p2p.game.GameTreasure;

import com.app.base.mvp.Presenter;

/** Treasure-box requests: the boxes and their prices, and opening one. */
public interface GameTreasurePresenter extends Presenter {

    void loadLotteryData();

    void openTreasure(int scene, int num, String toAccid, int aid, int index);
}
