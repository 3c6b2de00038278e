package com.obderen.agora.business.p2p;

import com.app.base.mvp.MvpView;
import com.brisavia.messagecenter.bean.OneGiftData;
import com.obderen.agora.bean.GiftAnimationParamBean;

/** The call screen as the call's IM messages (P2pMessagePresenter) reach it. */
public interface Entry extends MvpView {

    void showRewardResult(String result);

    void showGame();

    void showGameBox();

    void showMessage(String message, String gender);

    void showReceiveGift(String fromAccount, OneGiftData gift);

    void showGiftAnimation(String fromAccount, GiftAnimationParamBean param);
}
