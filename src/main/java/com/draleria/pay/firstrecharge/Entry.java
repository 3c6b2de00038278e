package com.draleria.pay.firstrecharge;

import android.content.Context;

import com.draleria.pay.bean.GetFirstChargeListRespBean;

import java.util.List;

/** The first-recharge tab's name for {@link BagAdapter}. */
public class Entry extends BagAdapter {

    public Entry(Context context, List<GetFirstChargeListRespBean.BagInfo> data) {
        super(context, data);
    }
}
