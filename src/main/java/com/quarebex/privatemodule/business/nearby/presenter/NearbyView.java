/*
 * Defines the UI callbacks the nearby presenter drives: the full-screen loading, error and empty
 * states, pull-refresh completion, and the list's load-more states and row updates.
 */
package com.quarebex.privatemodule.business.nearby.presenter;

import java.util.ArrayList;

import com.app.base.mvp.MvpView;
import com.quarebex.privatemodule.business.nearby.view.NearbyUser;

public interface NearbyView extends MvpView {

    void finishLoadMore();

    void showLoading();

    void finishRefresh();

    void appendUsers(ArrayList<NearbyUser> users);

    void loadMoreFail();

    void showError(String error);

    void hideLoading();

    void showEmpty();

    void setUsers(ArrayList<NearbyUser> users);

    void showNoMoreData();
}
