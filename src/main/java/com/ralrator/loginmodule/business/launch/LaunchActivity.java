package com.ralrator.loginmodule.business.launch;

import android.os.Bundle;

import com.app.base.mvp.YRBaseActivity;
import com.mkdd.ddkm.R;

/**
 * The app's launcher: shows the splash layout and lets {@link LaunchPresenter} report the device,
 * load the launch config and open the next screen.
 */
public class LaunchActivity extends YRBaseActivity<LaunchContract> implements LaunchView {

    private static final long LAUNCH_DELAY_MILLIS = 1000;

    @Override
    protected int getLayoutId() {
        return R.layout.loginmodule_activity_launch;
    }

    @Override
    protected LaunchContract initPresenter() {
        return new LaunchPresenter(this, this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        mPresenter.loadAppConfig(LAUNCH_DELAY_MILLIS);
    }

    @Override
    public void onBackPressed() {
        // the splash hands over by itself
    }
}
