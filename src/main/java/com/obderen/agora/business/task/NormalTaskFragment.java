/*
 * Fragment that lists tasks grouped under header rows and lets the user act on a task's status
 * button. onStart asks BannerApi for the task list (type 1 when whiteBackground is set, else 2).
 * buildItems flattens the reply into header and task rows, and showTaskInfo hands them to the
 * TaskAdapter. Tapping a status view either routes to the task's jump page or re-fetches task info
 * for that task id, redraws the list and, for live-type buttons, posts a ReStartTimerEvent. The
 * items field is shared by the click handler and showTaskInfo, so a click looks up its row in the
 * list most recently given to the adapter.
 */
package com.obderen.agora.business.task;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.R;
import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.LiveTaskBean;
import com.obderen.agora.bean.TaskInfoRespBean;
import com.obderen.agora.business.task.adapter.TaskAdapter;
import com.obderen.agora.event.ReStartTimerEvent;
import com.gardalix.StringResolver;
import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.Presenter;
import com.ixlavan.base.helpers.UrlRouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvavio.usermanager.model.BaseNewRespBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class NormalTaskFragment extends BaseMvpFragment{

    /**
     * Bundle keys read in initEventAndData for the white-background flag, the task type and the
     * position.
     */
    public static final String ARG_WHITE_BACKGROUND = StringResolver.resolve("");
    public static final String ARG_TASK_TYPE = StringResolver.resolve("");
    public static final String ARG_POSITION = StringResolver.resolve("");
    private RecyclerView taskList;
    private TaskAdapter adapter;
    /**
     * Rows shown by the adapter; showTaskInfo replaces the whole list, and the click listener
     * reads it by adapter position.
     */
    private List<TaskItem> items = new ArrayList<>();
    private int taskType;
    private int position;
    private View rootView;
    /**
     * When true, the root view gets the rounded white drawable and onStart requests list type 1
     * instead of 2.
     */
    public boolean whiteBackground;

    @Override protected int getLayoutId() {
        return R.layout.agora_fragment_normal_task;
    }

    @Override protected Presenter initPresenter() {
        return null;
    }

    /**
     * Looks up views through getView(), so the fragment view must already exist; it reads the
     * arguments, styles the root and wires the adapter to an initially empty list that onStart
     * fills.
     */
    @Override protected void initEventAndData(Bundle savedInstanceState) {
        // The flag is read only when its key is present; otherwise it keeps the field default of
        // false.
        if (getArguments() != null && getArguments().containsKey(ARG_WHITE_BACKGROUND)) {
            whiteBackground = getArguments().getBoolean(ARG_WHITE_BACKGROUND);
        }
        // A missing task type or position defaults to 0; both are passed on to TaskAdapter.
        taskType = getArguments().getInt(ARG_TASK_TYPE, 0);
        position = getArguments().getInt(ARG_POSITION, 0);
        taskList = (RecyclerView) getView().findViewById(R.id.rv_task_list);
        rootView = getView().findViewById(R.id.ll_root);
        if (whiteBackground) {
            rootView.setBackgroundResource(R.drawable.agora_white_corner_10);
        }
        // The adapter starts with the same list object held in items.
        adapter = new TaskAdapter(mActivity, items, taskType, position);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        taskList.setLayoutManager(layoutManager);
        taskList.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the status view are handled; other child views are ignored.
                if (view.getId() == R.id.tv_record_status) {
                        TextView textView = (TextView) view;
                        // The cast expects a task row (type 2 or 3 in buildItems), whose data is a
                        // TaskEntity; header rows carry a string instead.
                        TaskInfoRespBean.TaskEntity task = (TaskInfoRespBean.TaskEntity) items.get(position).getData();
                        // Routing case: btn_type 1, record_status 2 and a non-null jump page open
                        // that page through UrlRouter, and no request is made.
                        if (task.getBtn_type() == 1 && task.getRecord_status() == 2 && task.getJump_page() != null) {
                            UrlRouter.route(mActivity, task.getJump_page());
                        } else {
                            // Otherwise a fetch happens only for record_status 1, or when the
                            // button text equals the resolved string; any other state ignores the
                            // tap.
                            if (task.getRecord_status() == 1 || StringResolver.resolve("").equals(textView.getText())) {
                                showLoadingView();
                                // Requests type 2 for this task id; the reply carries the full
                                // task lists, and these replace the rows shown.
                                BannerApi.getTaskInfo(2, task.getTask_id())
                                        .subscribe(new Observer<BaseNewRespBean<TaskInfoRespBean>>() {
                                            @Override
                                            public void onNext(@NotNull BaseNewRespBean<TaskInfoRespBean> resp) {
                                                hideLoadingView();
                                                TaskInfoRespBean taskInfoRespBean = resp.getData();
                                                showTaskInfo(taskInfoRespBean);
                                                hideLoadingView();
                                                toastMessage(StringResolver.resolve(""));
                                                // For live-type buttons (btn_type 2), the first live
                                                // entry with btn_type 2 and record_status 2 is
                                                // reported and the callback returns. For example,
                                                // live entries with statuses 1, 2, 2 report the
                                                // second one.
                                                if (task.getBtn_type() == 2) {
                                                    for (TaskInfoRespBean.TaskEntity taskEntity : taskInfoRespBean.getLive()) {
                                                        if (taskEntity.getRecord_status() == 2 && taskEntity.getBtn_type() == 2) {
                                                            reportTaskEntity(taskEntity);
                                                            return;
                                                        }
                                                    }
                                                    //没有匹配的直播任务时，抛事件重启timer
                                                    LiveTaskBean autoFirstTaskInfoBean = null;
                                                    // The event carries a null LiveTaskBean, so
                                                    // subscribers get no task in this case.
                                                    EventBus.getDefault().post(new ReStartTimerEvent(autoFirstTaskInfoBean));
                                                }
                                            }

                                            @Override
                                            public void onSubscribe(@NotNull Disposable disposable) {

                                            }

                                            @Override
                                            public void onError(@NotNull Throwable throwable) {
                                                // On failure the rows stay as they were and only the
                                                // loading view is cleared.
                                                throwable.printStackTrace();
                                                hideLoadingView();
                                            }

                                            @Override
                                            public void onComplete() {

                                            }
                                        });
                            }
                        }
                }
            }
        });
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // The adapter is created in initEventAndData, so this release relies on that method having
        // run.
        adapter.release();
    }

    @Override public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the fragment reloads the list; the list type
        // follows whiteBackground.
        BannerApi.getTaskList(whiteBackground ? 1 : 2)
                .subscribe(new Observer<BaseNewRespBean<TaskInfoRespBean>>() {
                    @Override
                    public void onNext(BaseNewRespBean<TaskInfoRespBean> respBannerBaseNewRespBean) {
                        TaskInfoRespBean taskInfoRespBean = respBannerBaseNewRespBean.getData();
                        showTaskInfo(taskInfoRespBean);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    // Errors leave the current rows unchanged.
                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds sections in the fixed order live, daily, newcomer. Each non-null list adds one header
     * row (type 1, with a resolved title) followed by its entries: live entries as type 2, the
     * others as type 3. A null list adds no header, but an empty list still adds a lone header.
     * Example: 2 live, 3 daily and a null newcomer list give 1+2+1+3 = 7 rows.
     */
    public List<TaskItem> buildItems(TaskInfoRespBean data) {
        List<TaskItem> taskItems = new ArrayList<>();
        if (data.getLive() != null) {
            taskItems.add(new TaskItem(StringResolver.resolve(""), 1));
            for (TaskInfoRespBean.TaskEntity taskEntity : data.getLive()) {
                taskItems.add(new TaskItem(taskEntity, 2));
            }
        }
        if (data.getDaily() != null) {
            taskItems.add(new TaskItem(StringResolver.resolve(""), 1));
            for (TaskInfoRespBean.TaskEntity taskEntity : data.getDaily()) {
                taskItems.add(new TaskItem(taskEntity, 3));
            }
        }
        if (data.getNewcomer() != null) {
            taskItems.add(new TaskItem(StringResolver.resolve(""), 1));
            for (TaskInfoRespBean.TaskEntity taskEntity : data.getNewcomer()) {
                taskItems.add(new TaskItem(taskEntity, 3));
            }
        }
        return taskItems;
    }

    /**
     * Replaces the shared items list before passing it to the adapter, so later clicks index the
     * new rows.
     */
    public void showTaskInfo(TaskInfoRespBean taskInfoRespBean) {
        items = buildItems(taskInfoRespBean);
        adapter.setNewData(items);
    }

    /**
     * Sets the matching row's progress to condition_num, then posts a ReStartTimerEvent with a
     * LiveTaskBean built from the entity's condition_num, task_id, record_status and btn_type.
     */
    public void reportTaskEntity(TaskInfoRespBean.TaskEntity taskEntity) {
        adapter.updateTaskProgress(taskEntity.getTask_id(), taskEntity.getCondition_num());
        LiveTaskBean autoFirstTaskInfoBean =
                new LiveTaskBean(taskEntity.getCondition_num(), taskEntity.getTask_id(), taskEntity.getRecord_status(), taskEntity.getBtn_type());
        EventBus.getDefault().post(new ReStartTimerEvent(autoFirstTaskInfoBean));
    }
}
