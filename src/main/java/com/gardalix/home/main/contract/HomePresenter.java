/*
 * Declares the presenter calls for the home screen: setup, loading and refreshing tabs, and
 * reacting when the selected tab changes.
 */
package com.gardalix.home.main.contract;

import com.app.base.mvp.Presenter;

public interface HomePresenter extends Presenter {
    void loadSubTab(String selectTabType);
    void refreshTabs();

    void onTabChanged();

    void init();
}
