/*
 * Fetches data for the membership screen and hands it to MiZuVipView: onRetry loads the rice info,
 * and showPayInfo requests pay info for the given order fields. Each request shows the loading
 * view first, runs through UserUnlockState.transformer(), and hides the loading view in both its
 * success and its error handler.
 */
package com.draleria.pay.bemizuvip;

import android.annotation.SuppressLint;
import android.content.Context;

import com.gardalix.StringResolver;
import com.app.base.mvp.BasePresenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.UserUnlockState;
import com.draleria.pay.api.ApiService;
import com.draleria.pay.bean.PayInfoResp;
import com.draleria.pay.bean.RiceInfoBean;
import com.tool.tool.ToastUtils;

public class MiZuVipPresenter extends BasePresenter<MiZuVipView> implements PayView {
    public MiZuVipPresenter(Context context, MiZuVipView mView) {
        super(context, mView);
    }

    @Override
    @SuppressLint("CheckResult")
    public void onRetry() {
        mView.showLoadingView();

        ApiService.getRiceInfo().compose(UserUnlockState.transformer())
                .subscribe(new ApiCallback<RiceInfoBean>(mView, mCompositeDisposable) {
                    // Errors only hide the loading view here; the callback is also given the view
                    // and the presenter's disposable container.
                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        MiZuVipPresenter.this.mView.hideLoadingView();
                    }

                    @Override
                    public void handleResult(RiceInfoBean response) {
                        MiZuVipPresenter.this.mView.hideLoadingView();
                        MiZuVipPresenter.this.mView.showRiceInfo(response);
                    }
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public void showPayInfo(String pid, int payMethod, String payType, String itemId, String couponsId, String receiverType, String totalPrice, String type) {
        mView.showLoadingView();

        // All eight arguments go unchanged to ApiService.getPayInfo.
        ApiService.getPayInfo(pid, payMethod, payType, itemId, couponsId, receiverType, totalPrice, type)
                .compose(UserUnlockState.transformer())
                .subscribe(new ApiCallback<PayInfoResp>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        MiZuVipPresenter.this.mView.hideLoadingView();
                    }

                    @Override
                    public void handleResult(PayInfoResp response) {
                        MiZuVipPresenter.this.mView.hideLoadingView();
                        // A response without info shows a toast instead of reaching the view, so
                        // the view's showPayInfo only gets responses that carry info.
                        if (response.getInfo() == null) {
                            ToastUtils.showToast(MiZuVipPresenter.this.mContext, StringResolver.resolve(""));
                        } else {
                            MiZuVipPresenter.this.mView.showPayInfo(response);
                        }
                    }
                });
    }
}
