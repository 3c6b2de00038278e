/*
 * Renders one offer's bag items in a horizontal row, showing each item's count, title, cover image
 * and type tag. ChargeAdapter creates one instance per offer row from that offer's bag list.
 */
package com.pay.pay.discountpack;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pay.pay.R;
import com.draleria.pay.bean.GetFirstChargeListRespBean;
import com.tool.tool.ImageLoader;

import java.util.List;

public class GiftAdapter extends BaseQuickAdapter<GetFirstChargeListRespBean.BagInfo, BaseViewHolder> {

    public GiftAdapter(List<GetFirstChargeListRespBean.BagInfo> data) {
        super(R.layout.pay_item_recharge_task_gift, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetFirstChargeListRespBean.BagInfo item) {
        // String concatenation always produces a String, so setText takes its text overload
        // whatever numeric type the count has.
        helper.setText(R.id.tv_gift_num, item.getData_num() + "");
        helper.setText(R.id.gift_name, item.getTitle());
        ImageLoader.loadImage(mContext, item.getCover(), (ImageView) helper.getView(R.id.gift_img));
        helper.setText(R.id.tv_type_tag, item.getType_tag());
    }
}
