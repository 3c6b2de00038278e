package com.draleria.pay.welfare.levelwelfare;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draleria.pay.R;
import com.draleria.pay.bean.LevelCardBean;
import com.tool.tool.ImageLoader;

import java.util.List;

/** The level cards in the gallery; a card's button claims it, or on a card not reached yet points to top-up. */
public class LevelCardAdapter extends BaseQuickAdapter<LevelCardBean, BaseViewHolder> {

    public LevelCardAdapter(List<LevelCardBean> cards) {
        super(R.layout.pay_item_level_card, cards);
    }

    @Override
    protected void convert(BaseViewHolder helper, LevelCardBean item) {
        helper.setText(R.id.tv_card_name, item.getName());
        helper.setText(R.id.tv_card_level, String.valueOf(item.getLevel()));
        ImageLoader.loadImage(mContext, item.getImage(), (ImageView) helper.getView(R.id.iv_card));
        helper.getView(R.id.tv_get).setEnabled(item.getGet_status() == 1 || item.getGet_status() == 2);
        helper.addOnClickListener(R.id.tv_get);
    }
}
