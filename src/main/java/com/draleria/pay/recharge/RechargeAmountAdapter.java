package com.draleria.pay.recharge;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draleria.pay.R;
import com.draleria.pay.bean.GetRechargeInfoRespBean;

import java.util.List;

/** The amount tiers of the chosen pay channel; one tier is selected. */
public class RechargeAmountAdapter extends BaseQuickAdapter<GetRechargeInfoRespBean.RechargeAmountData, BaseViewHolder> {

    private int selectedPosition = -1;

    public RechargeAmountAdapter(Context context, List<GetRechargeInfoRespBean.RechargeAmountData> data) {
        super(R.layout.pay_item_recharge_amount, data);
        mContext = context;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, GetRechargeInfoRespBean.RechargeAmountData item) {
        helper.setText(R.id.tv_coin, item.getCoin())
                .setText(R.id.tv_price, item.getPrice())
                .setText(R.id.tv_give, item.getGive_text())
                .setGone(R.id.tv_give, item.getGive_text() != null && !item.getGive_text().isEmpty());
        helper.itemView.setSelected(helper.getAdapterPosition() == selectedPosition);
    }
}
