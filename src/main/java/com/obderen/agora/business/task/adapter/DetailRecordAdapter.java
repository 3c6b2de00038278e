package com.obderen.agora.business.task.adapter;

import com.obderen.agora.R;
import com.obderen.agora.bean.RewardInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/** Gained / used coin records (what, how many, when); hasMore shows the "more" hint under the last row. */
public class DetailRecordAdapter extends BaseQuickAdapter<RewardInfo.RecordInfo, BaseViewHolder> {

    public boolean hasMore;

    public DetailRecordAdapter(List<RewardInfo.RecordInfo> data) {
        super(R.layout.agora_item_detail_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RewardInfo.RecordInfo item) {
        helper.setText(R.id.tv_record_title, item.getTitle());
        helper.setText(R.id.tv_record_num, item.getNum());
        helper.setText(R.id.tv_record_time, item.getCreated_at());
        boolean last = helper.getAdapterPosition() - getHeaderLayoutCount() == getData().size() - 1;
        helper.setGone(R.id.tv_record_more, hasMore && last);
    }
}
