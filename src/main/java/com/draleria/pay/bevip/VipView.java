package com.draleria.pay.bevip;

import com.app.base.mvp.MvpView;
import com.draleria.pay.bean.GetVipDataRespBean;
import com.draleria.pay.bean.PayInfoResp;

/** The VIP page as its presenter sees it. */
public interface VipView extends MvpView {

    void showVipData(GetVipDataRespBean data);

    /** The server made the VIP order: pay it. */
    void handlePayInfo(PayInfoResp resp);
}
