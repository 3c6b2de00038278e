package com.drarobex.userinfo.business.personalcenter.view;

import com.app.base.mvp.Presenter;

public interface PersonalCenterPresenter extends Presenter {

    /** First load of the homepage of {@code userId}. */
    void loadUserInfo(String userId);

    /** Pull to refresh: loads the homepage again. */
    void refreshData();

    /** The page shows again: reloads the homepage after the first time. */
    void onResume();

    void loadContributionRank(String userId);

    void follow(String userId);

    void cancelFollow(String userId);

    void addBlacklist(String userId);

    void removeBlacklist(String userId);

    /** Invites the user to a video (1) or voice (2) call. */
    void requestCall(int callType, String toUserId);
}
