package com.brisavia.messagecenter.common.gift.send;

import com.brisavia.messagecenter.R;
import com.brisavia.messagecenter.bean.resp.GiftTabBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The gift panel's tabs (gift kinds and the bag); the current one is selected.
 */
public class GiftTopTabAdapter extends BaseQuickAdapter<GiftTabBean, BaseViewHolder> {

    private int currentPosition;

    public GiftTopTabAdapter() {
        super(R.layout.msgcenter_item_gift_tab);
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftTabBean item) {
        helper.setText(R.id.tv_gift_tab_name, item.getName());
        helper.getView(R.id.tv_gift_tab_name).setSelected(helper.getAdapterPosition() == currentPosition);
    }
}
