/*
 * Binds each reward entry of a recharge task into one gift row, showing its count, title and type
 * tag and loading its icon into the row's image view with the adapter's context.
 */
package com.obderen.agora.business.rechargetask.adapter;

import android.widget.ImageView;

import com.obderen.agora.R;
import com.obderen.agora.bean.RechargeTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tool.tool.ImageLoader;

import java.util.List;

/**
 * Description: 充值任务奖品adapter
 */
public class RechargeGiftAdapter extends BaseQuickAdapter<RechargeTask.RewardEntity, BaseViewHolder> {

    /**
     * Rows are inflated from the gift item layout, and the passed list becomes the adapter's data.
     */
    public RechargeGiftAdapter(List<RechargeTask.RewardEntity> list) {
        super(R.layout.agora_item_recharge_task_gift, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeTask.RewardEntity item) {
        helper.setText(R.id.tv_gift_num, item.getNum());
        helper.setText(R.id.gift_name, item.getTitle());
        ImageLoader.loadImage(mContext, item.getIcon(), (ImageView) helper.getView(R.id.gift_img));
        helper.setText(R.id.tv_type_tag,item.getType_tag());
    }
}
