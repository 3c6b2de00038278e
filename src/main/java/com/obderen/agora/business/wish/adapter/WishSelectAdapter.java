package com.obderen.agora.business.wish.adapter;

import com.obderen.agora.R;
import com.obderen.agora.bean.AnchorWishSelectInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/** Options of one wish-lottery setting (prize, gift, join way, scope, draw time): name, coin price where the type has one, and the pick mark. */
public class WishSelectAdapter extends BaseQuickAdapter<AnchorWishSelectInfo, BaseViewHolder> {

    private int wishType;

    public WishSelectAdapter() {
        super(R.layout.agora_item_wish_select);
    }

    /** Sets the request type whose options are shown (1 prize, 2 and 6 gifts, 3 join way, 4 scope, 5 draw time). */
    public void process(int wishType) {
        this.wishType = wishType;
    }

    @Override
    protected void convert(BaseViewHolder helper, AnchorWishSelectInfo item) {
        helper.setText(R.id.tv_name, item.getName());
        boolean priced = wishType == 1 || wishType == 2 || wishType == 6;
        helper.setText(R.id.tv_coin, priced ? String.valueOf(item.getCoin()) : "");
        helper.setGone(R.id.tv_coin, priced);
        helper.setVisible(R.id.iv_select, item.isSelect());
    }
}
