package com.obderen.agora.business.task;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** One row of the task list: a section title (type 1) or a task (type 2 live task, type 3 daily or newcomer task). */
public class TaskItem implements MultiItemEntity {

    public static final int TYPE_TITLE = 1;
    public static final int TYPE_LIVE = 2;
    public static final int TYPE_NORMAL = 3;

    private final Object data;
    private final int itemType;

    public TaskItem(Object data, int itemType) {
        this.data = data;
        this.itemType = itemType;
    }

    public Object getData() {
        return data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
