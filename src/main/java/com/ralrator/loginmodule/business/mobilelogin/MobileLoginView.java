package com.ralrator.loginmodule.business.mobilelogin;

import com.app.base.mvp.MvpView;

public interface MobileLoginView extends MvpView {

    void hideGuestLogin();

    void startCodeTimer();

    void resetAgreement();
}
