/*
 * Loads the floating-button info for the private index screen and hands a non-empty cover to the
 * view. VIP users skip the request entirely. Otherwise the request is built from
 * ApiParams.buildParams and subscribed with an ApiCallback that shares the view and
 * mCompositeDisposable. A successful result with a cover calls showFloatingCover, and failures are
 * ignored.
 */
package com.quarebex.privatemodule.business;

import android.content.Context;
import android.text.TextUtils;

import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.app.base.mvp.BasePresenter;
import com.quarebex.privatemodule.bean.FloatingInfoRespBean;
import com.quarebex.privatemodule.api.ApiClient;
import com.garvavio.usermanager.UserSessionManager;

import io.reactivex.Observable;

/**
 * Mvp 中的 Presenter.
 *
 */

public class PrivateIndexPresenter extends BasePresenter<PrivateIndexView> implements PrivateIndexPresenterContract{

    public PrivateIndexPresenter(Context context, PrivateIndexView mView) {
        super(context, mView);
    }

    @Override
    public void loadFloatingInfo() {
        // 如果用户是vip用户，则不显示悬浮按钮
        if(UserSessionManager.getInstance(mContext).getUserInfo().checkIsVip()){
            return;
        }
        // The request starts only when the callback subscribes.
        Observable call =
                ApiClient.getInstance().getFloatingInfo(ApiParams.buildParams());
        ApiCallback<FloatingInfoRespBean.DataBean> apiCallback = new ApiCallback<FloatingInfoRespBean.DataBean>(mView,mCompositeDisposable) {
            @Override
            public void handleResult(FloatingInfoRespBean.DataBean apiResponseBean) {
                // 显示悬浮窗
                String cover = apiResponseBean.getCover();
                // A null or empty cover leaves the button hidden; the view is not called.
                if(TextUtils.isEmpty(cover)){
                    return;
                }
                PrivateIndexPresenter.this.mView.showFloatingCover(cover);
            }

            @Override
            public void handleException(Throwable e, String errorCode, String errorMsg) {

            }
        };
        call.subscribe(apiCallback);
    }
}
