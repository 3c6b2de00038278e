/*
 * Callbacks through which the presenter hands fetched rice info and pay info to the screen.
 */
package com.draleria.pay.bemizuvip;

import com.app.base.mvp.MvpView;
import com.draleria.pay.bean.PayInfoResp;
import com.draleria.pay.bean.RiceInfoBean;

public interface MiZuVipView extends MvpView {
    void showRiceInfo(RiceInfoBean riceInfo);
    void showPayInfo(PayInfoResp payInfo);
}
