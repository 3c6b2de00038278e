package com.ralrator.loginmodule.business.launch;

import com.app.base.mvp.Presenter;

/**
 * What the launch screen asks of its presenter.
 */
public interface LaunchContract extends Presenter {
    void loadAppConfig(long mils);
}
