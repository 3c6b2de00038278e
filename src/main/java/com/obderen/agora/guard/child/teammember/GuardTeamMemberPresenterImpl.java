package com.obderen.agora.guard.child.teammember;

import android.content.Context;

import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.GetFansMemberRespBean;
import com.app.base.mvp.BasePresenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;

import io.reactivex.disposables.Disposable;
import mmmkdmdkdd.mmdmddkmkdkdd.mmmkmddmdm;

public class GuardTeamMemberPresenterImpl extends BasePresenter<GuardTeamMemberView> implements GuardTeamMemberPresenter {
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
        page = 1;
        mmmkmddmdm call = BannerApi.buildParams(clubId, page).mdkkdkdmddmkm(ApiParams.process());
        ApiCallback<GetFansMemberRespBean> callback = new ApiCallback<GetFansMemberRespBean>(mView, mCompositeDisposable) {
            @Override
            public void handleException(Throwable t, String errorCode, String message) {
                mView.hideLoadingView();
            }

            @Override
            public void handleResult(GetFansMemberRespBean resp) {
                mView.hideLoadingView();
                mView.finishRefresh();
                mView.showMemberInfo(resp.getWeek_top(), resp.getFans_list());
            }
        };
        call.kddkmkmm(callback);
        requestDisposable = (Disposable) callback;
    }
}
