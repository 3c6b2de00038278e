/*
 * Declares the presenter calls for loading task info and a paged task list.
 */
package com.obderen.agora.business.task;

import com.app.base.mvp.Presenter;

public interface TaskContract extends Presenter {

    void loadTaskInfo(int userId);
    void loadTaskList(int userId, int pageSize, boolean isExpGained);

}
