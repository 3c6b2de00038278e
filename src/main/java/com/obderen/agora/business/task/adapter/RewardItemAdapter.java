package com.obderen.agora.business.task.adapter;

import com.obderen.agora.R;
import com.obderen.agora.bean.RewardInfo;
import com.tool.tool.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Rewards the coins can be exchanged for, in a grid under a header. selectedPosition counts the header row, so the
 * picked reward is data item selectedPosition - 1 (0 = none picked).
 */
public class RewardItemAdapter extends BaseQuickAdapter<RewardInfo.RewardItemInfo, BaseViewHolder> {

    public int selectedPosition;

    public RewardItemAdapter(List<RewardInfo.RewardItemInfo> data) {
        super(R.layout.agora_item_reward, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RewardInfo.RewardItemInfo item) {
        helper.setText(R.id.tv_reward_name, item.getName());
        helper.setText(R.id.tv_reward_price, item.getPrice());
        ImageLoader.loadImage(mContext, item.getImage(), helper.getView(R.id.iv_reward_icon));
        helper.setVisible(R.id.iv_reward_select, helper.getAdapterPosition() == selectedPosition);
    }
}
