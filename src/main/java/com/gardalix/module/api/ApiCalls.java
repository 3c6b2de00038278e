/*
 * Wraps each AppApi endpoint in a static method that returns the Observable with its threading
 * already set, so callers only subscribe. Every method gets an AppApi from the shared
 * NetworkClient, runs the request on the RxJava IO scheduler and delivers results on the Android
 * main thread. No state is kept between calls, and with Retrofit's RxJava adapter a request is
 * sent only when something subscribes.
 */
package com.gardalix.module.api;

import com.gardalix.StringResolver;
import com.gardalix.main.bean.HelloGoddessRespBean;
import com.gardalix.main.bean.MainIndexBottomTabSettingBean;
import com.gardalix.main.bean.WonderfulRecommendBean;
import com.valdania.network.NetworkClient;
import com.garvavio.usermanager.model.AppImageInfoBean;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.model.BaseRespBean;
import com.garvavio.usermanager.model.UserInfoIndexData;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ApiCalls {
  /**
   * Builds the AppApi proxy through NetworkClient's singleton on every call, and this class caches
   * nothing.
   */
  private static AppApi getApi() {
    return NetworkClient.getInstance().create(AppApi.class);
  }

  public static Observable<BaseNewRespBean<HelloGoddessRespBean>> getHelloGoddess() {
    // subscribeOn moves the HTTP work off the caller's thread, and observeOn hands both results
    // and errors to the main thread, so subscribers can update views directly.
    return getApi().getHelloGoddess()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean<List<WonderfulRecommendBean>>> getFocusList() {
    // The category query is fixed at 1, and callers cannot pick another one here.
    return getApi().getFocusList(1)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean<MainIndexBottomTabSettingBean>> getRefreshInit() {
    return getApi().refreshInit()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean<UserInfoIndexData>> getUserInfo() {
    return getApi().getUserInfo()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseRespBean> sayHelloGoddess(String id) {
    return getApi().sayHelloGoddess(id)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean<MainIndexBottomTabSettingBean>> getIndex() {
    return getApi().getIndex()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<String> updateCurLocation(String location) {
    return getApi().updateCurLocation(location)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean<AppImageInfoBean>> getStartInit() {
    return getApi().startInit()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean> updateSetting(int value) {
    // The int is sent as decimal text, so 3 becomes "3" in the value form field. The field form
    // value comes from StringResolver.
    return getApi().setUserSetting(String.valueOf(value), StringResolver.resolve(""))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }
}
