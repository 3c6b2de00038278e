/*
 * Callbacks the ranking presenter uses to show the self entry with the list and to end a
 * pull-to-refresh.
 */
package com.obderen.agora.guard.child.teamrank;

import com.obderen.agora.bean.FansRankInfoBean;
import com.app.base.mvp.MvpView;

import java.util.List;

public interface GuardTeamRankView  extends MvpView {
    void showRankInfo(FansRankInfoBean self, List<FansRankInfoBean> list);

    void finishRefresh();

}
