package com.draleria.pay.recharge;

import com.app.base.mvp.Presenter;

/** Loads the top-up page and makes coin orders. */
public interface RechargePresenter extends Presenter {

    void getRechargeInfo();

    void getPayInfo(String payUrl, int kind, String extraOne, String extraTwo, String productId, String token, String paymentType);
}
