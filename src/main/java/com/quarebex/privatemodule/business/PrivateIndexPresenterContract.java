/*
 * Presenter contract whose loadFloatingInfo starts the floating-button request.
 */
package com.quarebex.privatemodule.business;

import com.app.base.mvp.Presenter;

/**
 * Mvp 中的 Presenter.
  */

public interface PrivateIndexPresenterContract extends Presenter {

    void loadFloatingInfo();
}
