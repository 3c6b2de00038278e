/*
 * Declares the card game actions a presenter offers: drawing, drawing the next card, unlocking,
 * claiming a reward for a card position, and loading the list.
 */
package com.obderen.agora.business.p2p.game.MagicCard;

import com.app.base.mvp.Presenter;

public interface MagicCardPresenterContract extends Presenter {

    //抽卡接口
    void drawCard(int user_id, String anchor_id);
    void drawNextCard(int user_id, String anchor_id);

    void unlockCard(int user_id, String anchor_id);

    void receiveReward(int user_id, String anchor_id,String rewardId,int cardPosition);


    void loadCardList();
}
