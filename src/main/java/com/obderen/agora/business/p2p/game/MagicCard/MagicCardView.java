/*
 * Lists the callbacks the presenter uses to render results, the card list, bottom info, per-card
 * state, a no-cards tip, hidden loading and error messages.
 */
package com.obderen.agora.business.p2p.game.MagicCard;

import com.obderen.agora.bean.MagicCardMainResp;
import com.app.base.mvp.MvpView;

public interface MagicCardView extends MvpView {

    //展示卡片结果界面UI
    void showCardResult(MagicCardMainResp baseResp,int position);

    void hideLoading();


    void showNoCardsTip();

    //展示底部信息
    void showBottomInfo(MagicCardMainResp baseResp);

    //刷新卡牌列表
    void showCardList(MagicCardMainResp magicCardBeanList);

    //刷新卡片状态UI
    void updateCardState(int i);

    void showError(String msg);
}
