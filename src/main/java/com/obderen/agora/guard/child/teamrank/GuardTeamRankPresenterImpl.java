/*
 * Fetches a team's fan ranking and passes the self entry and the list to the view. The refresh and
 * loading indicators are stopped on both success and failure. Each loadFansRank call first
 * disposes the previous request if it is still active, dropping that earlier subscription before
 * starting a new one.
 */
package com.obderen.agora.guard.child.teamrank;

import android.content.Context;

import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.GetFansRankListRespBean;
import com.app.base.mvp.BasePresenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class GuardTeamRankPresenterImpl extends BasePresenter<GuardTeamRankView> implements GuardTeamRankPresenter {

    public GuardTeamRankPresenterImpl(Context context, GuardTeamRankView view) {
        super(context, view);
    }

    /**
     * Callback of the latest request, kept so the next load can cancel it.
     */
    Disposable disposable;

    @Override
    public void loadFansRank(String teamId) {
        if(disposable !=null && !disposable.isDisposed())
            disposable.dispose();
        Observable<GetFansRankListRespBean> call = BannerApi.getFansRankList(teamId).compose(ApiParams.<GetFansRankListRespBean>process());
        ApiCallback<GetFansRankListRespBean> callBack = new ApiCallback<GetFansRankListRespBean>(mView, mCompositeDisposable) {
            @Override
            public void handleException(Throwable throwable, String s, String s1) {
                // The error path stops both indicators but leaves the shown ranking unchanged.
                GuardTeamRankPresenterImpl.this.mView.finishRefresh();
                GuardTeamRankPresenterImpl.this.mView.hideLoadingView();
            }

            @Override
            public void handleResult(GetFansRankListRespBean result) {
                GuardTeamRankPresenterImpl.this.mView.finishRefresh();
                GuardTeamRankPresenterImpl.this.mView.hideLoadingView();
                GuardTeamRankPresenterImpl.this.mView.showRankInfo(result.getSelf(),result.getList());
            }
        };
        call.subscribe(callBack);
        // The callback doubles as the request's Disposable handle for the next call's cancel
        // check.
        disposable = callBack;
    }
}
