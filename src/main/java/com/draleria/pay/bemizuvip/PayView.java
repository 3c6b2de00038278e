/*
 * Callback contract for handing fetched payment details to the view and for requesting a retry.
 */
package com.draleria.pay.bemizuvip;

import com.app.base.mvp.Presenter;

public interface PayView extends Presenter {
    void showPayInfo(String payWay, int payWayFlag, String markPrice, String savePrice, String vipInfo, String payData, String payTrack, String ecommerceOrder);
    void onRetry();
}
