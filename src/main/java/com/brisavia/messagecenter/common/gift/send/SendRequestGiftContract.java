package com.brisavia.messagecenter.common.gift.send;

import com.app.base.mvp.MvpView;
import com.brisavia.messagecenter.bean.resp.GiftListResp;
import com.brisavia.messagecenter.bean.resp.SendGiftResp;

/**
 * The gift panel: its view (gift list, balance, level, loading states) and its presenter (load, send, request).
 */
public interface SendRequestGiftContract {

    interface Presenter extends com.app.base.mvp.Presenter {
        void init(boolean isLive);

        void getGiftList(boolean isLive);

        void sendRequestGift(int giftId, int giftTotal, String targetId, String message, boolean isLiveGift);
    }

    interface View extends MvpView {
        void setBtnSendImageRes(int resId);

        void showGiftListInfo(GiftListResp resp);

        void showTextPrice(String priceText);

        void showLevel(int userCurrentExp, int userLevelExp, int userGrade);

        void showInitLoadingView();

        void hideInitLoadingView();

        void showEmptyView();

        void showInitFailedView(String errorMessage);

        void showToastMessage(String msg);

        void updateList(SendGiftResp sendGiftResp);
    }
}
