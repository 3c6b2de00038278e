package com.ralrator.loginmodule.business.launch;

import com.app.base.mvp.MvpView;

/**
 * The launch (splash) screen: {@link LaunchPresenter} closes it once it has handed over to the next screen.
 */
public interface LaunchView extends MvpView {
}
