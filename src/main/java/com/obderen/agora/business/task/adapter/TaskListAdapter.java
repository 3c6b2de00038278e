package com.obderen.agora.business.task.adapter;

import com.obderen.agora.R;
import com.obderen.agora.bean.ReceiveInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/** Tasks of the task pop-up (title, reward, done state); showEmptyHint says whether the empty row shows its hint. */
public class TaskListAdapter extends BaseQuickAdapter<ReceiveInfo, BaseViewHolder> {

    private final boolean showEmptyHint;

    public TaskListAdapter(List<ReceiveInfo> data, boolean showEmptyHint) {
        super(R.layout.agora_item_task, data);
        this.showEmptyHint = showEmptyHint;
    }

    public boolean isShowEmptyHint() {
        return showEmptyHint;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReceiveInfo item) {
        helper.setText(R.id.tv_task_name, item.getTitle());
        helper.setText(R.id.tv_task_reward, item.getReward());
        helper.setVisible(R.id.tv_record_status, item.getStatus() != 0);
    }
}
