package com.obderen.agora.business.p2p.game.GameTreasure;

import com.obderen.agora.bean.GameTreasureLotteryBean;
import com.obderen.agora.bean.TreasureGiftBean;
import com.app.base.mvp.MvpView;

/** The treasure-box screen as its presenter drives it. */
public interface GameTreasureView extends MvpView {

    void showInitLoading();

    void hideInitLoading();

    void showInitError(String msg);

    void showLotteryData(GameTreasureLotteryBean lotteryData);

    /** Box index (0 diamond, 1 silver, 2 gold, 3 bronze) was opened and gave these gifts. */
    void onLotteryResult(int index, TreasureGiftBean giftBean);

    /** Back to choosing a box (after a result was shown). */
    void resetOpenState();
}
