/*
 * Declares the guard page's two club requests: quit and load.
 */
package com.obderen.agora.guard;

import com.app.base.mvp.Presenter;

public interface GuardGoddessPresenter extends Presenter {

    void quitClub(String mClubId);

    void loadFansMainPage(String mClubId);
}
