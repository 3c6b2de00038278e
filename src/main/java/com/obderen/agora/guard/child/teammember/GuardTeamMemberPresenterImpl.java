/*
 * Fetches a club's fan members through BannerApi and hands the weekly top member and the fan list
 * to the view. It keeps the running request so that a new load first cancels an unfinished one.
 * This way a slow earlier response can't overwrite a newer one. On success or failure it hides the
 * loading view and ends the refresh.
 */
package com.obderen.agora.guard.child.teammember;

import android.content.Context;

import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.GetFansMemberRespBean;
import com.app.base.mvp.BasePresenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

public class GuardTeamMemberPresenterImpl extends BasePresenter<GuardTeamMemberView> implements GuardTeamMemberPresenter {
    /**
     * Holds the latest request's callback so the next loadTeamMembers call can dispose it.
     */
    Disposable requestDisposable;
    private long page;

    public GuardTeamMemberPresenterImpl(Context context, GuardTeamMemberView view) {
        super(context, view);
    }

    @Override
    public void loadTeamMembers(String clubId) {
        // Cancel a request that is still running
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        // The page resets to 1 on every call, so only the first page is ever requested.
        page = 1;
        Observable call = BannerApi.buildParams(clubId, page).compose(ApiParams.process());
        ApiCallback<GetFansMemberRespBean> callback = new ApiCallback<GetFansMemberRespBean>(mView, mCompositeDisposable) {
            @Override
            public void handleException(Throwable t, String errorCode, String message) {
                mView.hideLoadingView();
                mView.finishRefresh();
            }

            @Override
            public void handleResult(GetFansMemberRespBean resp) {
                mView.hideLoadingView();
                mView.finishRefresh();
                mView.showMemberInfo(resp.getWeek_top(), resp.getFans_list());
            }
        };
        call.subscribe(callback);
        // The callback is stored as the request handle; disposing it stops delivery of a late
        // result.
        requestDisposable = (Disposable) callback;
    }
}
