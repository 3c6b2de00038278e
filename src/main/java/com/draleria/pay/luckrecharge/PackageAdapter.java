package com.draleria.pay.luckrecharge;

import com.draleria.pay.bean.GetFirstChargeListRespBean;
import com.draleria.pay.firstrecharge.BagAdapter;

import java.util.List;

/** The gifts of the lucky-user pack: the first-recharge bag row (the context comes with the list's views). */
public class PackageAdapter extends BagAdapter {

    public PackageAdapter(List<GetFirstChargeListRespBean.BagInfo> data) {
        super(null, data);
    }
}
