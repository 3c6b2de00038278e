/*
 * Runs the launch screen's startup. loadAppConfig sets a preference flag and waits one second on
 * an IO thread. Back on the main thread it reads the device id, MAC address and user agent, stores
 * them on the shared NetworkClient, sends a signed device report whose outcome is ignored, and
 * fetches launch settings. Both the success and error callbacks of that fetch end in navigateNext,
 * which picks the next screen from session state and closes this page. On success, four ids from
 * the response are written into static AppConstants fields before routing, so they are set before
 * the next screen opens.
 */
package com.ralrator.loginmodule.business.launch;

import android.annotation.SuppressLint;
import android.content.Context;

import app.config.AppConstants;

import com.gardalix.StringResolver;
import com.ixlavan.base.AppConfig;
import com.ixlavan.base.helpers.PreferenceHelper;
import com.app.base.mvp.BasePresenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiObserver;
import com.ixlavan.base.net.rx.ApiParams;
import com.ralrator.loginmodule.LoginModuleHelper;
import com.ralrator.loginmodule.api.LoginApi;
import com.valdania.network.NetworkClient;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.constant.PerfectInfoStatus;
import com.garvavio.usermanager.model.AppImageInfoBean;
import com.garvavio.usermanager.model.LaunchInfoRespBeanNew;
import com.tool.tool.AppInfo;
import com.tool.tool.DeviceUtils;
import com.tool.tool.LogUtils;
import com.tool.tool.Md5Util;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class LaunchPresenter extends BasePresenter<LaunchView> implements
        LaunchContract {

    /**
     * SIGN_SALT is prefixed to the timestamp before hashing. The constants below are the field
     * names of the report's parameter map.
     */
    private static final String SIGN_SALT = StringResolver.resolve("");
    private static final String SIGN_KEY = StringResolver.resolve("");
    private static final String TIMESTAMP_KEY = StringResolver.resolve("");
    private static final String BODY_KEY = StringResolver.resolve("");
    private static final String DEVICE_ID_KEY = StringResolver.resolve("");
    private static final String CHANNEL_KEY = StringResolver.resolve("");
    private static final String APP_INFO_KEY = StringResolver.resolve("");
    private static final String CLIENT_KEY = StringResolver.resolve("");
    private static final String TOKEN_KEY = StringResolver.resolve("");
    public LaunchPresenter(Context context, LaunchView view) {
        super(context, view);
    }

    /**
     * Routes by session state. A logged-out user goes to login. A logged-in user whose status is
     * HaveSelectSex goes to main, and any other status goes to sex selection. Each branch then
     * closes the launch page, so it never stays on the back stack.
     */
    private void navigateNext(){
        UserSessionManager sessionManager = UserSessionManager.getInstance(mContext);
        if (sessionManager.isLoggedIn()) {
            if (sessionManager.getPerfectInfoStatus2() == PerfectInfoStatus.HaveSelectSex) {
                LoginModuleHelper.gotoMain(mContext);
            } else {
                LoginModuleHelper.gotoSelectSex(mContext);
            }
        } else {
            LoginModuleHelper.gotoLogin(mContext);
        }
        mView.closeCurrPage();
    }


    @SuppressLint("CheckResult")
    private void fetchLaunchInfo(){

        // Both toast hooks return false, so network or business errors stay silent on the splash
        // screen. The error path still calls navigateNext, so a failed fetch does not hold the
        // user here.
        LoginApi.fetchAppImageInfo().compose(ApiParams.process()).subscribeWith(new ApiCallback<AppImageInfoBean>(mView, mCompositeDisposable) {
            @Override
            public boolean isToastBusinessError() {
                return false;
            }

            @Override
            public boolean isToastCommError() {
                return false;
            }

            @Override
            public void handleException(Throwable error, String errCode, String errMsg) {
                navigateNext();
            }

            @Override
            public void handleResult(AppImageInfoBean data) {
                // Copies the four ids from the response's login section into AppConstants before
                // navigateNext runs, so the screen opened next already sees them.
                LaunchInfoRespBeanNew loginBean = data.getLogin();
                String wechatAppId = loginBean.getLogin_wechat_app_id();
                String qqAppId = loginBean.getLogin_qq_app_id();
                String wechatPayAppId = loginBean.getPay_wechat_app_id();
                String yidun_business_id = loginBean.getLogin_yidun_business_id();
                AppConstants.prefName = wechatAppId;
                AppConstants.tokenKey = qqAppId;
                AppConstants.userIdKey = wechatPayAppId;
                AppConstants.sharedKey = yidun_business_id;
                navigateNext();
            }
        });
    }

    /**
     * Builds the device report and sends it. The sign is an MD5 of the salt joined to the time in
     * whole seconds. A clock reading of 5,250 ms gives timestamp 5, and that same 5 is sent in the
     * timestamp field.
     */
    @SuppressLint("CheckResult")
    private void reportDeviceInfo(String channel){
        Map<String, String> params = new HashMap<>();
        long timestamp = System.currentTimeMillis() / 1000;
        String sign = null;
        // If MD5 is unavailable, the stack trace is printed and sign stays null, but it is still
        // put into the map and the request still goes out.
        try {
            sign = Md5Util.md5(SIGN_SALT + timestamp);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        params.put(SIGN_KEY, sign);
        params.put(TIMESTAMP_KEY, String.valueOf(timestamp));
        // channel is the user agent string that loadAppConfig passes in.
        params.put(BODY_KEY, channel);
        params.put(DEVICE_ID_KEY, DeviceUtils.getDeviceId(mContext));
        params.put(CHANNEL_KEY, DeviceUtils.getMarket(mContext));
        params.put(APP_INFO_KEY, AppInfo.getAppInfo(mContext));
        params.put(CLIENT_KEY, StringResolver.resolve(""));
        params.put(TOKEN_KEY, AppConfig.getInstance().getChannel());
        // Fire-and-forget: both result and error handlers are empty and toasts are off, so the
        // report never affects navigation.
        LoginApi.submitParams(params).subscribe(new ApiObserver<String>(mView) {
            @Override
            public boolean isToastBusinessError() {
                return false;
            }

            @Override
            public boolean isToastCommError() {
                return false;
            }

            @Override
            public void handleException(Throwable error, String errCode, String errMsg) {

            }

            @Override
            public void handleResult(String data) {

            }
        });
    }

    @Override
    public void loadAppConfig(long mils) {
        // The flag is written at once, before the one-second delay starts.
        PreferenceHelper.setClicked(mContext, true);
        // after one second, read the device info, report it and load the launch config
        Observable.just(1)
                .delay(1, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // Runs on the main thread because of observeOn. The three values are set
                        // on NetworkClient before reportDeviceInfo and fetchLaunchInfo are called.
                        String deviceId = DeviceUtils.getDeviceId(mContext);
                        String macAddress = DeviceUtils.getMacAddress(mContext);
                        String userAgent = DeviceUtils.getUserAgent(mContext, AppConfig.getInstance().getChannel());
                        LogUtils.logInfo(StringResolver.resolve("") + macAddress + StringResolver.resolve("") + deviceId + StringResolver.resolve("") + userAgent);
                        NetworkClient.getInstance().setDeviceId(deviceId);
                        NetworkClient.getInstance().setMacAddress(macAddress);
                        NetworkClient.getInstance().setChannel(userAgent);
                        // The report is started before the fetch, but neither waits for the other.
                        // Only the fetch leads to navigation.
                        reportDeviceInfo(userAgent);
                        fetchLaunchInfo();
                    }
                }, new Consumer<Throwable>() {
                    // Supplying an error consumer, even an empty one, stops RxJava from passing
                    // errors in this delayed step to its global error handler.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

    }

}
