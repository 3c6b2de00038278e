package com.draleria.pay.firstrecharge;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draleria.pay.R;
import com.draleria.pay.bean.GetFirstChargeListRespBean;
import com.tool.tool.ImageLoader;

import java.util.List;

/** The gifts of one first-recharge pack, in a row. */
public class BagAdapter extends BaseQuickAdapter<GetFirstChargeListRespBean.BagInfo, BaseViewHolder> {

    public BagAdapter(Context context, List<GetFirstChargeListRespBean.BagInfo> data) {
        super(R.layout.pay_item_recharge_task_gift, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetFirstChargeListRespBean.BagInfo item) {
        helper.setText(R.id.tv_gift_num, String.valueOf(item.getData_num()));
        helper.setText(R.id.gift_name, item.getTitle());
        helper.setText(R.id.tv_type_tag, item.getType_tag());
        ImageLoader.loadImage(mContext, item.getCover(), (ImageView) helper.getView(R.id.gift_img));
    }
}
