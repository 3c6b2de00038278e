/*
 * Loads task data from BannerApi and pushes it to a TaskView. Each request shows a loading state
 * first and hides it once the response is handled. Both requests run through ApiParams.create()
 * and an ApiCallback tied to the presenter's mCompositeDisposable, and both hand the response bean
 * to showTaskInfo. The task list request can also pick out one qualifying live task to show; if
 * none qualifies, it posts a ReStartTimerEvent on the default EventBus.
 */
package com.obderen.agora.business.task;

import android.annotation.SuppressLint;
import android.content.Context;

import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.TaskInfoRespBean;
import com.obderen.agora.event.ReStartTimerEvent;
import com.gardalix.StringResolver;
import com.app.base.mvp.BasePresenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class TaskPresenter extends BasePresenter<TaskView> implements TaskContract {

    public TaskPresenter(Context context, TaskView mView) {
        super(context, mView);
    }

    /**
     * 获取用户任务情况
     */
    @Override
    @SuppressLint("CheckResult")
    public void loadTaskInfo(int userId) {
        // The init loading indicator is hidden only in handleResult, right after the info is
        // shown.
        mView.showInitLoading();
        BannerApi.getTaskInfo(userId)
                .compose(ApiParams.create())
                .subscribeWith(new ApiCallback<TaskInfoRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(TaskInfoRespBean data) {
                        mView.showTaskInfo(data);
                        mView.hideInitLoading();
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable t, String errorCode, String errorMsg) {

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The first argument is passed to getTaskList as the page, along with pageSize. isExpGained
     * decides whether the live tasks are scanned after the list is shown.
     */
    @Override
    @SuppressLint("CheckResult")
    public void loadTaskList(int page, int pageSize, boolean isExpGained) {
        mView.showLoadingView();
        BannerApi.getTaskList(page, pageSize)
                .compose(ApiParams.create())
                .subscribeWith(new ApiCallback<TaskInfoRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable t, String errorCode, String errorMsg) {
                        // On failure the loading view is hidden so it does not stay on screen; no
                        // toast or retry follows.
                        mView.hideLoadingView();
                    }

                    @Override
                    public void handleResult(TaskInfoRespBean data) {
                        mView.showTaskInfo(data);
                        mView.hideLoadingView();
                        // A fixed resolved message is toasted on every successful load, whether or
                        // not isExpGained is set.
                        mView.toastMessage(StringResolver.resolve(""));
                        if (isExpGained) {
                            List<TaskInfoRespBean.TaskEntity> live = data.getLive();
                            // The first live task whose record status and button type both equal 2
                            // is shown and the callback returns, so later matches are skipped and
                            // no restart event is posted. For example, tasks with (1,2), (2,2),
                            // (2,2) stop at the second one.
                            for (TaskInfoRespBean.TaskEntity task : live) {
                                if (task.getRecord_status() == 2 && task.getBtn_type() == 2) {
                                    mView.showTaskEntity(task);
                                    return;
                                }
                            }
                            //没有符合条件的任务时重新开启定时器
                            EventBus.getDefault().post(new ReStartTimerEvent(null));
                        }
                    }

                    // As in loadTaskInfo, both toast flags return false here.
                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }
                });
    }

}
