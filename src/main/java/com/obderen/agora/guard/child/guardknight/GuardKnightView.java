/*
 * View contract through which a presenter hands the loaded club list to its screen.
 */
package com.obderen.agora.guard.child.guardknight;

import com.obderen.agora.bean.JoinClubBean;
import com.app.base.mvp.MvpView;

import java.util.List;

public interface GuardKnightView extends MvpView {
    void showJoinClubs(List<JoinClubBean> list);
}
