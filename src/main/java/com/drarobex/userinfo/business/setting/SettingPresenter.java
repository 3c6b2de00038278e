/*
 * Contract the settings screen calls into for user data loading, contact lock changes, logout,
 * version checks and resume handling.
 */
package com.drarobex.userinfo.business.setting;

import com.app.base.mvp.Presenter;

/**
 * 功能：设置
 */
public interface SettingPresenter extends Presenter {

    void loadUserData();//获取用户信息

    void setContactStatus(boolean status);//设置通讯锁状态

    void logout();  //退出登录

    void checkVersion();//检测版本

    void onResume();

}
