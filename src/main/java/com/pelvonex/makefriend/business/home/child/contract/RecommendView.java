package com.pelvonex.makefriend.business.home.child.contract;

import com.app.base.mvp.MvpView;
import com.pelvonex.makefriend.bean.GetRecommendBannerListRespBean;
import com.pelvonex.makefriend.business.home.child.recommend.view.RecommendUserItem;

import java.util.ArrayList;
import java.util.List;

public interface RecommendView extends MvpView {
    void showInitLoadingView();

    void showInitFailedView(String errorMsg);

    void hideInitLoadingView();

    void showDataEmpty();

    void showList(ArrayList<RecommendUserItem> lists);

    void showByAddMoreList(ArrayList<RecommendUserItem> lists);

    void showLoadMoreEnd();

    void showLoadMoreFailed();

    void showLoadMoreComplete();

    void finishRefresh();

    void showBanners(List<GetRecommendBannerListRespBean.BannerListsBean> list);
}
