/*
 * View contract for showing the top member plus the fan list, and for ending the refresh
 * indicator.
 */
package com.obderen.agora.guard.child.teammember;

import com.obderen.agora.bean.FansMemberInfoBean;
import com.app.base.mvp.MvpView;

import java.util.List;

public interface GuardTeamMemberView extends MvpView {
    void showMemberInfo(FansMemberInfoBean topMember, List<FansMemberInfoBean> fansList);
    void finishRefresh();
}
