/*
 * Drives the sign-in screen. init loads sign-in info behind a loading view. onResume refreshes
 * that info once the last successful refresh is more than ten seconds old. signIn submits a
 * sign-in and then reloads. The three share needRefresh, lastRefreshTime and initLoaded, so no
 * refresh happens until init has succeeded. Results reach the screen only through SignView
 * callbacks.
 */
package com.pay.welfare.sign;

import android.annotation.SuppressLint;
import android.content.Context;

import com.app.base.mvp.BasePresenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.draleria.pay.bean.SignInfoBean;
import com.draleria.pay.bean.SignRespBean;
import com.draleria.pay.api.ApiService;

public class SignPresenterImpl extends BasePresenter<SignView> implements SignPresenter {

    //是否需要刷新
    private boolean needRefresh = false;
    //上次刷新时间
    private long lastRefreshTime;
    //是否初始化加载过
    private boolean initLoaded;

    public SignPresenterImpl(Context context, SignView mView) {
        super(context, mView);
    }

    @SuppressLint("CheckResult")
    @Override
    public void init() {
        mView.showInitLoadingView();
        //请求签到信息
        ApiService.pageKey()
                .compose(ApiParams.<SignInfoBean>process())
                .subscribe(new ApiCallback<SignInfoBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(SignInfoBean signInfoBean) {
                        mView.hideInitLoadingView();
                        mView.showSignInfo(signInfoBean);
                        // This flag is set only on success, so after a failed init every refresh
                        // returns early until init succeeds.
                        initLoaded = true;
                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {
                        mView.hideInitLoadingView();
                    }
                });
    }

    @Override
    public void onResume() {
        // lastRefreshTime starts at 0 and only a successful refresh sets it, so the first onResume
        // after init always refreshes. After that, resuming 4 s after a refresh does nothing,
        // while resuming 11 s after triggers one.
        if (System.currentTimeMillis() - lastRefreshTime > 10000)//若页面不可见后在回到活跃状态需要10秒以上则需要刷新
            needRefresh = true;
        if (needRefresh) refreshData();
    }

    @SuppressLint("CheckResult")
    public void refreshData() {
        if (!initLoaded) return;//未加载过不刷新
        //请求签到信息
        ApiService.pageKey()
                .compose(ApiParams.<SignInfoBean>process())
                .subscribe(new ApiCallback<SignInfoBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(SignInfoBean signInfoBean) {
                        needRefresh = false;//刷新成功则置为false
                        lastRefreshTime = System.currentTimeMillis();//记录刷新时间
                        mView.showSignInfo(signInfoBean);
                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {
                        // A failed refresh leaves needRefresh true, so the next onResume retries
                        // no matter how little time has passed.
                        mView.hideInitLoadingView();
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void signIn(int retroactive, int type, final int position) {
        mView.showLoadingView();
        //补签请求
        ApiService.signIn(retroactive, type)
                .compose(ApiParams.<SignRespBean>process())
                .subscribe(new ApiCallback<SignRespBean>(mView, mCompositeDisposable) {

                    @Override
                    public void handleResult(SignRespBean signResp) {
                        mView.hideLoadingView();
                        // position and retroactive are passed back unchanged from the signIn call.
                        mView.showSignResult(position, retroactive);
                        // The reload runs after showSignResult and does nothing if init never
                        // succeeded.
                        refreshData();//补签成功从新加载签到信息
                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {
                        mView.hideLoadingView();
                    }
                });
    }
}
