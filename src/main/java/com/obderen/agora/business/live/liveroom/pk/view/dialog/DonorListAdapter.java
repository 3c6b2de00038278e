package com.obderen.agora.business.live.liveroom.pk.view.dialog;

import com.obderen.agora.R;
import com.obderen.agora.bean.DonorListBean;
import com.tool.tool.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/** Donors of one PK side: rank, name and the fighting value they gave. */
public class DonorListAdapter extends BaseQuickAdapter<DonorListBean.DonorBean, BaseViewHolder> {

    public DonorListAdapter() {
        super(R.layout.agora_item_pk_donor);
    }

    @Override
    protected void convert(BaseViewHolder helper, DonorListBean.DonorBean item) {
        helper.setText(R.id.tv_donor_rank, String.valueOf(getData().indexOf(item) + 1));
        helper.setText(R.id.tv_donor_name, item.getNickname());
        helper.setText(R.id.tv_donor_fighting, item.getFighting());
        ImageLoader.loadImage(mContext, item.getAvatar(), helper.getView(R.id.iv_donor_avatar));
    }
}
