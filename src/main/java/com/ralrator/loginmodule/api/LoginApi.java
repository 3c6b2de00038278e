/*
 * Static wrappers over the login requests declared in LoginService. Each public method gets a
 * service from the shared NetworkClient singleton, calls the request of the same name with its
 * arguments unchanged, and returns the Observable with the request subscribed on the RxJava io
 * scheduler and results delivered on the Android main thread. Callers can therefore update views
 * from their observers without switching threads. submitParams is the one exception: it goes
 * through a string service and yields the raw response as a String, not a bean. The class keeps no
 * state of its own.
 */
package com.ralrator.loginmodule.api;

import com.ralrator.loginmodule.bean.LoginAccountListRespBean;
import com.ralrator.loginmodule.bean.LoginSuccessInfoRespBean;
import com.ralrator.loginmodule.bean.LoginTokenRespBean;
import com.ralrator.loginmodule.bean.SelectLoginGenderRespBean;
import com.valdania.network.NetworkClient;
import com.garvavio.usermanager.model.AppImageInfoBean;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.model.BaseRespBean;

import java.util.Map;

import okhttp3.MultipartBody;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginApi {

    /**
     * 手机号登陆
     *
     * @param mobile      手机号
     * @param verify_code 验证码
     */
    public static Observable<BaseNewRespBean<LoginSuccessInfoRespBean>> loginByPhone(String mobile, String verify_code) {
        // subscribeOn moves the upstream network work onto io. observeOn sits after it, so every
        // downstream emission and error reaches the subscriber on the main thread.
        return getApiService().loginByPhone(mobile, verify_code).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 账号密码登陆
     *
     * @param account  账号
     * @param password 密码
     */
    public static Observable<BaseNewRespBean<LoginSuccessInfoRespBean>> loginByAccount(String account, String password) {
        return getApiService().loginByAccount(account, password).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发送短信验证码
     *
     * @param mobile     手机号
     * @param event_type 事件类型
     */
    public static Observable<BaseRespBean> sendSmsCode(String mobile, String event_type) {
        return getApiService().sendSmsCode(mobile, event_type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * app首页启动图相关信息
     */
    public static Observable<BaseNewRespBean<AppImageInfoBean>> fetchAppImageInfo() {
        return getApiService().fetchAppImageInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 用户选择性别
     *
     * @param sex 性别
     */
    public static Observable<BaseNewRespBean<SelectLoginGenderRespBean>> selectLoginGender(String account_id, String sex) {
        // The account_id comes first and the sex second, matching the LoginService call.
        return getApiService().selectLoginGender(account_id, sex).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取登录信息
     */
    public static Observable<BaseNewRespBean<LoginSuccessInfoRespBean>> fetchLoginSuccessInfo() {
        return getApiService().fetchLoginSuccessInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Called afresh by each request method. Every request uses whatever service
     * NetworkClient.createService returns at that moment.
     */
    private static LoginService getApiService() {
        return NetworkClient.getInstance().createService(LoginService.class);
    }

    public static Observable<String> submitParams(Map<String, String> params) {
        // Uses createStringService instead of getApiService, so the response type here is String.
        // The params map is forwarded as given, keys and values untouched.
        return NetworkClient.getInstance().createStringService(LoginService.class).submitParams(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 登录协议
     */
    public static Observable<BaseRespBean> submitAgreement(MultipartBody.Part file) {
        // The multipart part is built by the caller. It is passed straight through as the request
        // body part.
        return getApiService().submitAgreement(file).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean<LoginSuccessInfoRespBean>> loginByToken(String token) {
        // The token is forwarded unchanged. The reply has the same LoginSuccessInfoRespBean shape
        // as the phone and account logins.
        return getApiService().loginByToken(token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取token
     */
    public static Observable<BaseNewRespBean<LoginTokenRespBean>> fetchLoginToken() {
        return getApiService().fetchLoginToken().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取绑定账号列表
     *
     * @param accountId 本地登录账号
     */
    public static Observable<BaseNewRespBean<LoginAccountListRespBean>> fetchAccountList(String accountId) {
        return getApiService().fetchAccountList(accountId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取绑定账号列表
     *
     * @param account_id 账号id
     * @param android_id 安卓号
     * @param device_id  设备号
     */
    public static Observable<BaseNewRespBean<LoginAccountListRespBean>> fetchAccountListFiltered(String account_id, String android_id, String device_id,
                                                                                                     String imsi, String emulator_pkg, String is_emulator) {
        // All six parameters are Strings and are forwarded in the declared order. Swapping two
        // arguments at a call site would compile but send values under the wrong fields.
        return getApiService().fetchAccountListFiltered(account_id, android_id, device_id, imsi, emulator_pkg, is_emulator)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 刷新之前选择过的用户
     * is_refresh 刷新flag
     */
    public static Observable<BaseNewRespBean<LoginSuccessInfoRespBean>> refreshLogin(String pop_id, String is_refresh) {
        // is_refresh is a String flag, not a boolean. Whatever text the caller gives is sent as
        // is.
        return getApiService().refreshLogin(pop_id, is_refresh).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
