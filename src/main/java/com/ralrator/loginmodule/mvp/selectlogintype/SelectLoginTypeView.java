package com.ralrator.loginmodule.mvp.selectlogintype;

import com.ralrator.loginmodule.mvp.LoginView;

/**
 * 选择登录方式
 */
public interface SelectLoginTypeView extends LoginView {

    void showSwitchServerButton();
}
