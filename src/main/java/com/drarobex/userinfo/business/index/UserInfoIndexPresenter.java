package com.drarobex.userinfo.business.index;

import com.app.base.mvp.Presenter;

public interface UserInfoIndexPresenter extends Presenter {

    /** First load of the page: user data, level and the function grid. */
    void init();

    /** Reloads the user data and the level. */
    void loadUserInfo();

    /** Builds the function grid again from the last user data. */
    void refreshData();

    void updateDisturb(boolean disturb);
}
