/*
 * Sends the guard page's two club requests and reports back to its view. Loading the fans main
 * page hands the result to showFansMainPage; quitting a club shows a message and closes the page.
 */
package com.obderen.agora.guard;

import android.content.Context;

import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.FansMainPageRespBean;
import com.gardalix.StringResolver;
import com.app.base.mvp.BasePresenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;

public class GuardGoddessPresenterImpl extends BasePresenter<GuardGoddessView> implements GuardGoddessPresenter {

    public GuardGoddessPresenterImpl(Context context, GuardGoddessView glView) {
        super(context, glView);
    }

    @Override
    public void quitClub(String clubId) {
        // On success the view shows a resolved message and closes its page; a failed quit leaves
        // the page open with no message.
        BannerApi.quitClub(clubId)
                .compose(ApiParams.transformer())
                .subscribe(new ApiCallback<Void>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(Void aVoid) {
                        mView.toastMessage(StringResolver.resolve(""));
                        mView.closeCurrPage();
                    }

                    @Override
                    public void handleException(Throwable t, String code, String msg) {

                    }
                });
    }

    @Override
    public void loadFansMainPage(String clubId) {
        // Both outcomes hide the loading view; only a successful load passes the data on for
        // display.
        BannerApi.getFansMainPage(clubId)
                .compose(ApiParams.transformer())
                .subscribe(new ApiCallback<FansMainPageRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(FansMainPageRespBean bean) {
                        mView.hideLoadingView();
                        mView.showFansMainPage(bean);
                    }

                    @Override
                    public void handleException(Throwable t, String code, String msg) {
                        mView.hideLoadingView();
                    }
                });
    }
}
