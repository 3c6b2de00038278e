package com.ralrator.loginmodule.mvp;

import com.app.base.mvp.MvpView;

/** What the two login screens (login type, phone login) have in common. */
public interface LoginView extends MvpView {

    void hideGuestLogin();

    void resetAgreement();
}
