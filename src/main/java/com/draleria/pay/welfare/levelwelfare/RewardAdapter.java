package com.draleria.pay.welfare.levelwelfare;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draleria.pay.R;
import com.draleria.pay.bean.LevelCardBean;
import com.tool.tool.ImageLoader;

import java.util.List;

/** The rewards of the chosen level card. */
public class RewardAdapter extends BaseQuickAdapter<LevelCardBean.RewardListEntity, BaseViewHolder> {

    public RewardAdapter(List<LevelCardBean.RewardListEntity> rewards) {
        super(R.layout.pay_item_recharge_task_gift, rewards);
    }

    @Override
    protected void convert(BaseViewHolder helper, LevelCardBean.RewardListEntity item) {
        helper.setText(R.id.gift_name, item.getTitle());
        helper.setText(R.id.tv_gift_num, item.getNum());
        ImageLoader.loadImage(mContext, item.getIcon(), (ImageView) helper.getView(R.id.gift_img));
    }
}
