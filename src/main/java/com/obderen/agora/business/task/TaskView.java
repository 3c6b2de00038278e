package com.obderen.agora.business.task;

import com.obderen.agora.bean.TaskInfoRespBean;
import com.app.base.mvp.MvpView;

/** The task page as TaskPresenter sees it. */
public interface TaskView extends MvpView {

    void showInitLoading();

    void hideInitLoading();

    void showTaskInfo(TaskInfoRespBean taskInfoRespBean);

    /** A live task whose reward was just claimed: its progress is shown and reported. */
    void reportTaskEntity(TaskInfoRespBean.TaskEntity taskEntity);

    /** The presenter's name for {@link #reportTaskEntity}. */
    default void showTaskEntity(TaskInfoRespBean.TaskEntity taskEntity) {
        reportTaskEntity(taskEntity);
    }
}
