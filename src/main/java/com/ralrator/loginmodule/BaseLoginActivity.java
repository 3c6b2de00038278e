package com.ralrator.loginmodule;

import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;

/**
 * Base of the login module's screens (login type, phone login, sex choice): the app's MVP activity.
 */
public abstract class BaseLoginActivity<P extends Presenter> extends YRBaseActivity<P> {
}
