/*
 * Actions the mobile login screen hands off: code, WeChat, QQ and guest login, sending a code,
 * loading initial data, and forwarding activity results.
 */
package com.ralrator.loginmodule.business.mobilelogin;

import android.content.Intent;

import com.app.base.mvp.Presenter;

public interface MobileLoginPresenter extends Presenter {

    void loginByCode(String mobileNum, String code,
                     String protocolCode,
                     String callBackTicket, String loginType);

    void loginByWechat();

    void loginByQq();

    void sendCode(String mobileNum);

    void initData();

    void guestLogin();

    void handleActivityResult(int requestCode, int result, Intent data);
}
