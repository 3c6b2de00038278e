package com.ralrator.loginmodule.mvp.selectlogintype;

import android.content.Intent;

import com.app.base.mvp.Presenter;

/**
 * 选择登录方式
 */
public interface SelectLoginTypePresenter extends Presenter {

    void loadData();

    void guestLogin();

    void qqLogin();

    void wechatLogin();

    void handleActivityResult(int requestCode, int resultCode, Intent data);
}
