/*
 * Implements the settings presenter. Each request subscribes an ApiCallback to an API observable,
 * and results return to the view through SettingView methods. The constructor registers with the
 * default EventBus and onDestroy unregisters, so RefreshSettingDataEvent reaches the presenter
 * only between those two calls. That event only sets needRefresh; the reload waits for the next
 * onResume, which clears the flag and calls loadUserData once. In checkVersion and
 * setContactStatus, the loading indicator shown before the request is hidden in both the result
 * handler and the exception handler.
 */
package com.drarobex.userinfo.business.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.gardalix.StringResolver;
import com.ixlavan.base.AppVersionApi;
import com.ixlavan.base.bean.UpdateAppInfoRespBean;
import com.app.base.mvp.ActivityStack;
import com.app.base.mvp.BasePresenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.valdania.network.NetworkClient;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.event.LoginOutEvent;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.drarobex.userinfo.ActivityNavigator;
import com.drarobex.userinfo.api.UserInfoApi2;
import com.drarobex.userinfo.bean.UserDataBean;
import com.drarobex.userinfo.event.RefreshSettingDataEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：设置界面p
 */
public class SettingPresenterImpl extends BasePresenter<SettingView> implements SettingPresenter {

    /**
     * Registering here pairs with the unregister call in onDestroy; if onDestroy never runs, the
     * default bus keeps a reference to this presenter.
     */
    public SettingPresenterImpl(Context context, SettingView baseView) {
        super(context, baseView);
        EventBus.getDefault().register(this);
    }

    /**
     * 获取个人信息
     */
    @SuppressLint("CheckResult")
    @Override
    public void loadUserData() {
        // The callback gets the view and mCompositeDisposable. A null result is ignored and errors
        // do nothing, so the screen keeps its previous data.
        UserInfoApi2
                .getInstance()
                .getUserInfo(ApiParams.process())
                .subscribeWith(new ApiCallback<UserDataBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(UserDataBean data) {
                        if (data == null) {
                            return;
                        }
                        mView.showUserData(data);
                    }

                    @Override
                    public void handleException(Throwable e, String errorCode, String errorMsg) {
                    }
                });
    }

    /**
     * 功能：退出登录
     */
    @Override
    public void logout() {
        // 本地退出登录
        UserSessionManager.getInstance(mContext).clearUserInfo();
        // The local session is cleared first, then LoginOutEvent is posted for other subscribers.
        // After that the network client's page key, path and token are reset, and all tracked
        // activities are cleared before routing.
        EventBus.getDefault().post(new LoginOutEvent());
        NetworkClient.process().setPageKey("");
        NetworkClient.process().setPath("");
        NetworkClient.process().setUserToken("");
        ActivityStack.clear();
        RouteRequest request = Router.getInstance().route(StringResolver.resolve(""));
        // NEW_TASK together with CLEAR_TASK starts the routed screen as the root of a fresh task,
        // so Back cannot return to the cleared screens.
        request.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        request.start(mContext);

    }

    /**
     * 功能：检测最新版本
     */
    @SuppressLint("CheckResult")
    @Override
    public void checkVersion() {
        // A null response and a response with no new version each show a toast. An available
        // update opens the update route with the response.
        mView.showLoadingView();
        AppVersionApi
                .getInstance()
                .getLatestVersion(ApiParams.process())
                .subscribeWith(new ApiCallback<UpdateAppInfoRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(UpdateAppInfoRespBean data) {
                        mView.hideLoadingView();
                        if (data == null) {
                            mView.toastMessage(StringResolver.resolve(""));
                            return;
                        }
                        if (data.isHaveNewVersion()) {
                            ActivityNavigator.routeAppUpdate(mContext, data);
                        } else {
                            mView.toastMessage(StringResolver.resolve(""));
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String errorCode, String errorMsg) {
                        mView.hideLoadingView();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Set by the event handler and consumed by onResume. It starts false so the first resume does
     * not repeat the load already made in initEventAndData.
     */
    private boolean needRefresh = false;

    @Override
    public void onResume() {
        if (needRefresh) {
            needRefresh = false;
            loadUserData();
        }
    }

    /**
     * Delivered on the main thread, so needRefresh is written on the same thread that reads it in
     * onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSettingDataEvent(RefreshSettingDataEvent event) {
        needRefresh = true;
    }

    /**
     * 修改通讯锁状态
     */
    @Override
    public void setContactStatus(final boolean selected) {
        mView.showLoadingView();
        // Sends 1 for true and 2 for false, matching the stored contact_status form. The view
        // learns the new state only on success, so after a failure the switch stays as it was.
        UserInfoApi2
                .updateContactStatus(selected ? 1 : 2)
                .compose(ApiParams.endpoint())
                .subscribeWith(new ApiCallback<BaseNewRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(BaseNewRespBean data) {
                        mView.hideLoadingView();
                        mView.showClearResult(selected);
                    }

                    @Override
                    public void handleException(Throwable e, String errorCode, String errorMsg) {
                        mView.hideLoadingView();
                    }
                });
    }
}
