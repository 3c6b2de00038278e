package com.draleria.pay.recharge;

import android.content.Context;

import com.app.base.mvp.BasePresenter;
import com.draleria.pay.api.ApiService;
import com.draleria.pay.bean.GetRechargeInfoRespBean;
import com.draleria.pay.bean.PayInfoResp;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;

public class RechargePresenterImpl extends BasePresenter<RechargeView> implements RechargePresenter {

    public RechargePresenterImpl(Context context, RechargeView view) {
        super(context, view);
    }

    @Override
    public void getRechargeInfo() {
        ApiService.getRechargeInfo().compose(ApiParams.process())
                .subscribe(new ApiCallback<GetRechargeInfoRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(GetRechargeInfoRespBean result) {
                        mView.showRechargeInfo(result);
                    }
                });
    }

    @Override
    public void getPayInfo(String payUrl, int kind, String extraOne, String extraTwo, String productId, String token, String paymentType) {
        mView.showLoadingView();
        ApiService.buildParams(payUrl, kind, extraOne, extraTwo, productId, token, paymentType).compose(ApiParams.process())
                .subscribe(new ApiCallback<PayInfoResp>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(PayInfoResp result) {
                        mView.hideLoadingView();
                        mView.process(result);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        mView.hideLoadingView();
                    }
                });
    }
}
