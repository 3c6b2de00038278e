package com.obderen.agora.business.p2p.game.GameTreasure;

import android.content.Context;

import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.GameTreasureLotteryBean;
import com.obderen.agora.bean.TreasureGiftBean;
import com.app.base.mvp.BasePresenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;

/** Loads the treasure boxes (/v1/lottery-activity/list) and opens one (/v1/lottery-activity/draw). */
public class ConfigLoader extends BasePresenter<GameTreasureView> implements GameTreasurePresenter {

    public ConfigLoader(Context context, GameTreasureView view) {
        super(context, view);
    }

    @Override
    public void loadLotteryData() {
        mView.showInitLoading();
        BannerApi.getApiService().getLotteryActivityList()
                .compose(ApiParams.process())
                .subscribe(new ApiCallback<GameTreasureLotteryBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(GameTreasureLotteryBean result) {
                        mView.hideInitLoading();
                        mView.showLotteryData(result);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        mView.showInitError(msg);
                    }
                });
    }

    @Override
    public void openTreasure(int scene, int num, String toAccid, int aid, final int index) {
        BannerApi.getApiService().drawTreasureLottery(scene, num, toAccid, aid)
                .compose(ApiParams.process())
                .subscribe(new ApiCallback<TreasureGiftBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(TreasureGiftBean result) {
                        mView.onLotteryResult(index, result);
                    }
                });
    }
}
