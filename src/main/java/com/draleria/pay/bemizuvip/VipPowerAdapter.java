/*
 * Renders each benefit row with the single pay_item_vip_power layout, filling the name text and
 * icon from a VipPowerBean.
 */
package com.draleria.pay.bemizuvip;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draleria.pay.R;
import com.draleria.pay.bean.VipPowerBean;

public class VipPowerAdapter extends BaseQuickAdapter<VipPowerBean, BaseViewHolder> {

    public VipPowerAdapter() {
        super(R.layout.pay_item_vip_power);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipPowerBean item) {
        helper.setText(R.id.item_power_name, item.getName());
        // getSource is used as a drawable resource id, which is the mipmap set when the list was
        // built.
        helper.setImageResource(R.id.item_power_img, item.getSource());
    }
}
