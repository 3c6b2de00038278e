/*
 * Fills one gift cell per reward entity of a task with its count, name, type tag and icon, the
 * icon loaded by ImageLoader. RechargeTaskAdapter creates one instance for each task row, passing
 * that task's reward list.
 */
package com.draleria.pay.welfare.rechargereward;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draleria.pay.R;
import com.draleria.pay.bean.RechargeTask;
import com.tool.tool.ImageLoader;

import java.util.List;

public class RewardGiftAdapter extends BaseQuickAdapter<RechargeTask.RewardEntity, BaseViewHolder> {

    public RewardGiftAdapter(List<RechargeTask.RewardEntity> data) {
        super(R.layout.pay_item_recharge_task_gift, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeTask.RewardEntity item) {
        helper.setText(R.id.tv_gift_num,item.getNum());
        helper.setText(R.id.gift_name,item.getTitle());
        ImageView imageView = helper.getView(R.id.gift_img);
        ImageLoader.loadImage(mContext,item.getIcon(), imageView);
        helper.setText(R.id.tv_type_tag,item.getType_tag());
    }
}
