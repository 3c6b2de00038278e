/*
 * Callbacks a settings presenter uses to report a cache clear result and hand user data to its
 * view.
 */
package com.drarobex.userinfo.business.setting;

import com.app.base.mvp.MvpView;
import com.drarobex.userinfo.bean.UserDataBean;

public interface SettingView extends MvpView {

    void showClearResult(boolean complete);

    void showUserData(UserDataBean data);

}
