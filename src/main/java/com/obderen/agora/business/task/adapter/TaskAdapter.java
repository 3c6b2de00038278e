package com.obderen.agora.business.task.adapter;

import android.content.Context;

import com.obderen.agora.R;
import com.obderen.agora.bean.TaskInfoRespBean;
import com.obderen.agora.business.task.TaskItem;
import com.gardalix.StringResolver;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Task list: section titles and tasks (title, reward, progress and the claim button, whose clicks go to the
 * screen's child-click listener). taskType and position say which tab of which page the list sits in.
 */
public class TaskAdapter extends BaseMultiItemQuickAdapter<TaskItem, BaseViewHolder> {

    private Context context;
    private final int taskType;
    private final int position;

    public TaskAdapter(Context context, List<TaskItem> data, int taskType, int position) {
        super(data);
        this.context = context;
        this.taskType = taskType;
        this.position = position;
        addItemType(TaskItem.TYPE_TITLE, R.layout.agora_item_task_title);
        addItemType(TaskItem.TYPE_LIVE, R.layout.agora_item_task);
        addItemType(TaskItem.TYPE_NORMAL, R.layout.agora_item_task);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskItem item) {
        if (item.getItemType() == TaskItem.TYPE_TITLE) {
            helper.setText(R.id.tv_task_title, String.valueOf(item.getData()));
            return;
        }
        TaskInfoRespBean.TaskEntity task = (TaskInfoRespBean.TaskEntity) item.getData();
        helper.setText(R.id.tv_task_name, task.getTitle());
        helper.setText(R.id.tv_task_reward, task.getReward());
        helper.setText(R.id.tv_task_progress, task.getTotal_num() > 0
                ? task.getCondition_num() + StringResolver.resolve("") + task.getTotal_num()
                : String.valueOf(task.getCondition_num()));
        helper.setVisible(R.id.tv_record_status, task.getBtn_type() != 0);
        helper.addOnClickListener(R.id.tv_record_status);
    }

    /** Shows a live task's new progress. */
    public void updateTaskProgress(int taskId, int conditionNum) {
        List<TaskItem> items = getData();
        for (int i = 0; i < items.size(); i++) {
            Object data = items.get(i).getData();
            if (data instanceof TaskInfoRespBean.TaskEntity && ((TaskInfoRespBean.TaskEntity) data).getTask_id() == taskId) {
                ((TaskInfoRespBean.TaskEntity) data).setCondition_num(conditionNum);
                notifyItemChanged(i + getHeaderLayoutCount());
            }
        }
    }

    /** The page is going away: the adapter lets go of it. */
    public void release() {
        context = null;
    }
}
