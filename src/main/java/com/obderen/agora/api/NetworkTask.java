package com.obderen.agora.api;

import com.obderen.agora.bean.AnchorWishRecordInfo;
import com.ixlavan.base.error.ErrorCode;
import com.garvavio.usermanager.model.BaseNewRespBean;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The anchor wish-lottery requests, and the business error codes their callers compare with. */
public class NetworkTask {

    public static final ErrorCode NETWORK_ERROR_BALANCE_NOT_ENOUGH = ErrorCode.NETWORK_ERROR_BALANCE_NOT_ENOUGH;
    public static final ErrorCode NETWORK_ERROR_FIRST_RECHARGE = ErrorCode.NETWORK_ERROR_FIRST_RECHARGE;

    private static final NetworkTask INSTANCE = new NetworkTask();

    public static NetworkTask getInstance() {
        return INSTANCE;
    }

    /** The anchor's wish settings and records (/v1/live-lottery/main-info), through the given transformer. */
    public <T> Observable<T> process(ObservableTransformer<Object, T> transformer) {
        return BannerApi.getApiService().getWishMainInfo().compose(transformer);
    }

    public static Observable<BaseNewRespBean<Void>> submitWish(String prizeId, String prizeNum, String scope, String joinType,
                                                               String joinGiftId, String openGiftNum, String delayTime,
                                                               String joinSecondGiftId) {
        return BannerApi.getApiService().setLotteryDraw(prizeId, prizeNum, scope, joinType, joinGiftId, openGiftNum, delayTime, joinSecondGiftId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
