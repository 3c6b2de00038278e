package com.draleria.pay.bevip;

import android.content.Context;

import com.app.base.mvp.BasePresenter;
import com.draleria.pay.api.ApiService;
import com.draleria.pay.bean.GetVipDataRespBean;
import com.draleria.pay.bean.PayInfoResp;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;

/** The VIP page's presenter: loads the VIP data and makes VIP orders. */
public class ConfigLoader extends BasePresenter<VipView> {

    public ConfigLoader(Context context, VipView view) {
        super(context, view);
    }

    public void loadVipData() {
        ApiService.getVipData().compose(ApiParams.process())
                .subscribe(new ApiCallback<GetVipDataRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(GetVipDataRespBean result) {
                        mView.showVipData(result);
                    }
                });
    }

    /** Makes a VIP order at the channel's pay address. */
    public void process(String payUrl, int kind, String extraOne, String extraTwo, String vipId, String userId, String paymentType) {
        mView.showLoadingView();
        ApiService.buildParams(payUrl, kind, extraOne, extraTwo, vipId, userId, paymentType).compose(ApiParams.process())
                .subscribe(new ApiCallback<PayInfoResp>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(PayInfoResp result) {
                        mView.hideLoadingView();
                        mView.handlePayInfo(result);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        mView.hideLoadingView();
                    }
                });
    }
}
