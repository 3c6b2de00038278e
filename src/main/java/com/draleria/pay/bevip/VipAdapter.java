package com.draleria.pay.bevip;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draleria.pay.R;
import com.draleria.pay.bean.GetVipDataRespBean;

import java.util.List;

/** The VIP tiers of the chosen pay channel; one tier is selected. */
public class VipAdapter extends BaseQuickAdapter<GetVipDataRespBean.VipItem, BaseViewHolder> {

    private int selectedPosition = -1;

    public VipAdapter(int layoutResId, List<GetVipDataRespBean.VipItem> data) {
        super(layoutResId, data);
    }

    /** Selects the tier at the position. */
    public void process(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, GetVipDataRespBean.VipItem item) {
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_price, item.getPrice())
                .setText(R.id.tv_original_price, item.getOriginal_price());
        helper.itemView.setSelected(helper.getAdapterPosition() == selectedPosition);
    }
}
