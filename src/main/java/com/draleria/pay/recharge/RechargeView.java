package com.draleria.pay.recharge;

import com.app.base.mvp.MvpView;
import com.draleria.pay.bean.GetRechargeInfoRespBean;
import com.draleria.pay.bean.PayInfoResp;

/** The coin top-up page as its presenter sees it. */
public interface RechargeView extends MvpView {

    void showRechargeInfo(GetRechargeInfoRespBean rechargeInfoBean);

    /** The server made the order: pay it. */
    void process(PayInfoResp payInfo);
}
