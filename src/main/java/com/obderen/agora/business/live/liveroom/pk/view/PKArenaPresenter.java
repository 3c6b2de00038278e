/*
 * Contract through which the activity passes the current PK state to its presenter.
 */
package com.obderen.agora.business.live.liveroom.pk.view;

import com.app.base.mvp.Presenter;

public interface PKArenaPresenter extends Presenter {
    public void onPkStateChanged(int pkState);
}
