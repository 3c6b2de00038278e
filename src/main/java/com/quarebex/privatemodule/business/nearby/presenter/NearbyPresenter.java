/*
 * Declares the paging actions the nearby list view can trigger: first load, pull refresh and load
 * more.
 */
package com.quarebex.privatemodule.business.nearby.presenter;

import com.app.base.mvp.Presenter;

public interface NearbyPresenter extends Presenter {

    void loadMore();

    void refresh();

    void loadFirstPage();
}
