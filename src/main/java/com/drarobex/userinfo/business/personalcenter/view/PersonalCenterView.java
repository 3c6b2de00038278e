package com.drarobex.userinfo.business.personalcenter.view;

import com.app.base.mvp.MvpView;
import com.drarobex.userinfo.bean.ContributionListRespBean;
import com.drarobex.userinfo.business.personalcenter.bean.UserInfo;

public interface PersonalCenterView extends MvpView {

    void showInitLoadingView();

    void hideInitLoadingView();

    void showInitError(String error);

    void finishRefresh();

    void showUserInfo(UserInfo userInfo);

    void setFollowState(boolean followed);

    void showContributionRank(ContributionListRespBean rankBean);
}
