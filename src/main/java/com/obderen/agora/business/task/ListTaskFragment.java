/*
 * Hosts one tab's task list: a vertical list backed by a task list adapter that starts with no
 * data, shows an empty-item layout while it is empty, and is filled later through setTasks.
 */
package com.obderen.agora.business.task;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.R;
import com.obderen.agora.bean.ReceiveInfo;
import com.obderen.agora.business.task.adapter.TaskListAdapter;
import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.Presenter;

import java.util.List;

public class ListTaskFragment extends BaseMvpFragment {

    private RecyclerView taskList;
    private TaskListAdapter taskAdapter;
    private boolean showEmptyHint;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_fragment_list_task;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        taskList = (RecyclerView) getView().findViewById(R.id.rv_task_list);
        taskList.setLayoutManager(new LinearLayoutManager(mActivity));
        // showEmptyHint is read only here, so setShowEmptyHint has effect only if it is called
        // before this runs.
        taskAdapter = new TaskListAdapter(null, showEmptyHint);
        taskAdapter.setEmptyView(R.layout.agora_item_task_empty, taskList);
        taskList.setAdapter(taskAdapter);
    }

    /**
     * Null lists are ignored, and so are lists passed before the adapter exists.
     */
    public void setTasks(List<ReceiveInfo> tasks) {
        if (null != tasks && null != taskAdapter)
            taskAdapter.setNewData(tasks);
    }

    public void setShowEmptyHint(boolean flag) {
        showEmptyHint = flag;
    }
}
