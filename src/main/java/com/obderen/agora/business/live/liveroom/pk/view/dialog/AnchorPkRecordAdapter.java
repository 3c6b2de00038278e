package com.obderen.agora.business.live.liveroom.pk.view.dialog;

import com.obderen.agora.R;
import com.obderen.agora.bean.AnchorFightingListInfo;
import com.tool.tool.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/** The anchor's past PKs: opponent, result and time. */
public class AnchorPkRecordAdapter extends BaseQuickAdapter<AnchorFightingListInfo.FightingInfo, BaseViewHolder> {

    public AnchorPkRecordAdapter() {
        super(R.layout.agora_item_pk_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnchorFightingListInfo.FightingInfo item) {
        helper.setText(R.id.tv_pk_record_name, item.getNickname());
        helper.setText(R.id.tv_pk_record_result, item.getResult());
        helper.setText(R.id.tv_pk_record_time, item.getCreated_at());
        ImageLoader.loadImage(mContext, item.getAvatar(), helper.getView(R.id.iv_pk_record_avatar));
    }
}
