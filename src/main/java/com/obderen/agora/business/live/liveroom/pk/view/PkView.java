/*
 * Contract for a PK screen in MVP: loading indicator, dialog dismissal, rules page, and match
 * state by type.
 */
package com.obderen.agora.business.live.liveroom.pk.view;

import com.app.base.mvp.MvpView;

public interface PkView extends MvpView {
    void showLoading();

    void hideLoading();

    void dismissAllDialogs();

    void showRulePage();

    void showMatchState(int type);
}
