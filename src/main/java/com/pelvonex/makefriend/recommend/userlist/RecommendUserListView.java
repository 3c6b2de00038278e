/*
 * Screen callbacks driven by the recommend user list presenter: a loading state, a failure
 * message, a greeting with users, or an empty state.
 */
package com.pelvonex.makefriend.recommend.userlist;

import com.app.base.mvp.MvpView;
import com.pelvonex.makefriend.bean.GetRecommendUserListRespBean;

import java.util.List;

public interface RecommendUserListView extends MvpView {

    void showInitLoadingView();

    void hideInitLoadingView();

    void showInitFailedView(String msg);

    void showGreeting(String content);

    void showUsers(List<GetRecommendUserListRespBean.ListsBean> users);

    void showDataEmpty();
}
