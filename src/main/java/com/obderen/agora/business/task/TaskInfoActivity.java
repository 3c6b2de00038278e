/*
 * Activity version of the task list that delegates fetching to TaskPresenter through TaskContract
 * and gets results through its TaskView methods. initEventAndData asks the presenter for task info
 * of type 2, sets up the TaskAdapter on the shared items list and handles taps on status views.
 * showTaskInfo rebuilds the rows, and reportTaskEntity updates progress and posts a
 * ReStartTimerEvent. Through the policy switch interfaces, it answers false for video chat,
 * message notifications and live invites, and true only for voice calls.
 */
package com.obderen.agora.business.task;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.R;
import com.obderen.agora.bean.LiveTaskBean;
import com.obderen.agora.bean.TaskInfoRespBean;
import com.obderen.agora.business.task.adapter.TaskAdapter;
import com.obderen.agora.event.ReStartTimerEvent;
import com.gardalix.StringResolver;
import com.calroza.base.policy.LiveInviteSwitch;
import com.calroza.base.policy.MsgNotificationSwitch;
import com.calroza.base.policy.VideoChatSwitch;
import com.calroza.base.policy.VoiceCallSwitch;
import com.app.base.mvp.YRBaseActivity;
import com.ixlavan.base.helpers.UrlRouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvodex.uikit.loading.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TaskInfoActivity extends YRBaseActivity<TaskContract> implements TaskView, VideoChatSwitch, MsgNotificationSwitch, VoiceCallSwitch, LiveInviteSwitch {

    /**
     * Intent extra keys for the task type and position; both default to 0 when absent.
     */
    public static final String EXTRA_TASK_TYPE = StringResolver.resolve("");
    public static final String EXTRA_POSITION = StringResolver.resolve("");
    private RelativeLayout closeLayout;
    private LoadingView loadingView;
    private TaskAdapter adapter;
    private RecyclerView taskList;
    private List<TaskItem> items = new ArrayList<>();
    private int taskType;
    private int position;

    @Override protected int getLayoutId() {
        return R.layout.agora_avitivty_task_info;
    }

    @Override protected TaskContract initPresenter() {
        // The activity is passed as both arguments of TaskPresenter.
        return new TaskPresenter(this, this);
    }

    @Override protected void initEventAndData(Bundle savedInstanceState) {
        taskType = getIntent().getIntExtra(EXTRA_TASK_TYPE, 0);
        position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        loadingView = (LoadingView) findViewById(R.id.loading_init);
        taskList = (RecyclerView) findViewById(R.id.rv_task_list);

        closeLayout = (RelativeLayout) findViewById(R.id.rl_finish);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        // showTaskInfo writes to adapter, which is assigned just below, so this relies on the
        // presenter delivering its result after this method returns.
        mPresenter.loadTaskInfo(2);
        adapter = new TaskAdapter(mContext, items, taskType, position);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        taskList.setLayoutManager(layoutManager);
        taskList.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_record_status) {
                        TextView textView = (TextView) view;
                        TaskInfoRespBean.TaskEntity task = (TaskInfoRespBean.TaskEntity) items.get(position).getData();
                        // Routing case: btn_type 1, record_status 2 and a non-null jump page.
                        if (task.getBtn_type() == 1 && task.getRecord_status() == 2 && task.getJump_page() != null) {
                            //打开任务跳转页并关闭界面
                            UrlRouter.route(mContext, task.getJump_page());
                            finish();
                        } else {
                            // Fetches only for record_status 1 or when the button text equals the
                            // resolved string. The third argument is true only for live-type
                            // buttons (btn_type 2).
                            if (task.getRecord_status() == 1 || StringResolver.resolve("").equals(textView.getText())) {
                                mPresenter.loadTaskList(2, task.getTask_id(), task.getBtn_type() == 2);
                            }
                        }
                }
            }
        });
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        adapter.release();
    }

    /**
     * The switch answers ignore dataMap and are fixed for as long as this activity handles them.
     */
    @Override public boolean isAllowCallVideoChat(HashMap<String, String> dataMap) {
        return false;
    }

    @Override public boolean isAllowShowMsgNotification(HashMap<String, String> dataMap) {
        return false;
    }

    @Override public boolean isAllowVoiceCall(HashMap<String, String> dataMap) {
        return true;
    }

    @Override public boolean isAllowShowLiveInvite(HashMap<String, String> dataMap) {
        return false;
    }

    /**
     * TaskView loading toggles; visibility and the loading animation always change together.
     */
    @Override public void showInitLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
    }

    @Override public void hideInitLoading() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoading();
    }

    /**
     * Same flattening as buildItems in NormalTaskFragment: live, daily and newcomer sections, each
     * led by a type-1 header, and null lists add no header. Example: a null live list, 4 daily and
     * 1 newcomer give 1+4+1+1 = 7 rows.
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
     * Replaces the shared items list, so later clicks index the rows just built.
     */
    @Override public void showTaskInfo(TaskInfoRespBean taskInfoRespBean) {
        items = buildItems(taskInfoRespBean);
        adapter.setNewData(items);
    }

    /**
     * Sets the matching row's progress to condition_num and posts a non-null LiveTaskBean built
     * from this entity's fields.
     */
    @Override public void reportTaskEntity(TaskInfoRespBean.TaskEntity taskEntity) {
        adapter.updateTaskProgress(taskEntity.getTask_id(), taskEntity.getCondition_num());
        LiveTaskBean autoFirstTaskInfoBean =
                new LiveTaskBean(taskEntity.getCondition_num(), taskEntity.getTask_id(), taskEntity.getRecord_status(), taskEntity.getBtn_type());
        EventBus.getDefault().post(new ReStartTimerEvent(autoFirstTaskInfoBean));
    }
}
