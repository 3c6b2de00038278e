/*
 * Declares the view callback that receives the list of joined clubs to display.
 */
package com.obderen.agora.guard.child.lovefans;

import com.obderen.agora.bean.JoinClubBean;
import com.app.base.mvp.MvpView;

import java.util.List;

public interface JoinClubView extends MvpView {
    void showJoinClubs(List<JoinClubBean> joinClubBeans);
}
