package com.drarobex.userinfo.business.index;

import com.app.base.mvp.MvpView;
import com.drarobex.userinfo.business.index.result.IndexResult;
import com.garvavio.usermanager.model.UserInfoIndexData;

import java.util.List;

public interface UserInfoIndexView extends MvpView {

    void showInitLoadingView();

    void hideInitLoadingView();

    void showInitFailedView(String msg);

    void showFunctionItems(List<IndexResult> data);

    void onDisturbChanged(boolean disturb);

    void showUserInfo(UserInfoIndexData userInfo);

    void showUserLevel(UserLevelInfo indexData);

    /** Hides the floating recharge icon. */
    void hintWindow();
}
