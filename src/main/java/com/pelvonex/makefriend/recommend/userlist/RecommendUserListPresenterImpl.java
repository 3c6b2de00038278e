/*
 * Loads recommended users once and drives the view through its states. init shows a loading view
 * and sends a request to the endpoint taken from the app config. On a result it hides the loading
 * view and shows either a greeting followed by the users, or the empty state. On an error it shows
 * the failure view with the message.
 */
package com.pelvonex.makefriend.recommend.userlist;

import android.content.Context;

import com.app.base.mvp.BasePresenter;
import com.ixlavan.base.AppConfig;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.pelvonex.makefriend.bean.GetRecommendUserListRespBean;
import com.pelvonex.makefriend.api.RecommendApi;
import com.garvavio.usermanager.UserSessionManager;
import com.gardalix.StringResolver;

import java.util.List;

import io.reactivex.Observable;

public class RecommendUserListPresenterImpl extends BasePresenter<RecommendUserListView> implements RecommendUserListPresenter {

    public RecommendUserListPresenterImpl(Context context, RecommendUserListView view) {
        super(context, view);
    }

    @Override
    public void init() {
        mView.showInitLoadingView();
        // The request is composed with ApiParams before subscribing, and the callback is tied to
        // the view and the presenter's composite disposable.
        Observable call = RecommendApi.endpoint(AppConfig.getInstance().getConfig().getPick()).compose(ApiParams.create());
        call.subscribe(new ApiCallback<GetRecommendUserListRespBean>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(GetRecommendUserListRespBean resp) {
                mView.hideInitLoadingView();
                List<GetRecommendUserListRespBean.ListsBean> users = resp.getLists();
                // A null list and an empty list both lead to showDataEmpty.
                if (null != users && !users.isEmpty()) {
                    String prompt;
                    // The greeting is chosen by whether the session user's first-call flag is 1.
                    if (UserSessionManager.getInstance(mContext).getUserInfo().getIsFistCalls() == 1){
                        prompt = StringResolver.resolve("");
                    }else{
                        prompt = StringResolver.resolve("");
                    }
                    mView.showGreeting(prompt);
                    mView.showUsers(users);
                } else {
                   mView.showDataEmpty();
                }
            }

            @Override
            public void handleException(Throwable e, String code, String msg) {
                mView.showInitFailedView(msg);
            }
        });
    }
}
