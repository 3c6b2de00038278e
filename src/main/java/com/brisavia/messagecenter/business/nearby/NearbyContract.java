/*
 * Pairs the commands the nearby screen sends to its presenter with the view callbacks the
 * presenter uses to report first-load, refresh and paging results.
 */
package com.brisavia.messagecenter.business.nearby;

import com.app.base.mvp.MvpView;
import com.brisavia.messagecenter.business.nearby.view.NearbyUserItem;

import java.util.ArrayList;

public interface NearbyContract {
    public interface Presenter extends com.app.base.mvp.Presenter {

        /**
         * refreshData and init both restart at page 1, while getMoreData fetches the page after
         * the last one loaded.
         */
        void refreshData();

        void getMoreData();

        void init();
    }

    public interface View extends MvpView {

        void hideInitLoadingView();

        void showLoadMoreComplete();

        void showInitFailedView(String info);

        void showInitLoadingView();

        void showList(ArrayList<NearbyUserItem> mList);

        void showByAddMoreList(ArrayList<NearbyUserItem> mList);

        void showLoadMoreEnd();

        void showDataEmpty();

        void showLoadMoreFailed();

        void finishRefresh();
    }
}
