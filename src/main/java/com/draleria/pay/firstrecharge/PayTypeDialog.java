package com.draleria.pay.firstrecharge;

import android.content.Context;

import com.draleria.pay.bean.PayTypeInfo;

import java.util.List;

/** The first-recharge screens' name for {@link FirstRechargeDialog}. */
public class PayTypeDialog extends FirstRechargeDialog {

    public PayTypeDialog(Context context, List<PayTypeInfo> payTypes) {
        super(context, payTypes);
    }
}
