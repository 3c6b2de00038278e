/*
 * Callbacks the presenter uses to hide guest login, start the code countdown and clear agreement
 * consent.
 */
package com.ralrator.loginmodule.business.mobilelogin;

import com.ralrator.loginmodule.mvp.LoginView;

public interface MobileLoginView extends LoginView {

    void hideGuestLogin();

    void startCodeTimer();

    void resetAgreement();
}
