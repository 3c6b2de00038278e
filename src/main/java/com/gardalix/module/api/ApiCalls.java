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

import mmmkdmdkdd.mmdmddkmkdkdd.mdmdmmkdmkkm_2;
import mmmkdmdkdd.mmdmddkmkdkdd.mmmkmddmdm;
import mmmkdmdkdd.mmdmddkmkdkdd.kdkmmmdkdkmkk.mdkkdkdmddmkm_2;
import mmmkdmdkdd.mmdmddkmkdkdd.kmdkkmk.mdkkdkdmddmkm.mmdmddkmkdkdd_2;

public class ApiCalls {
  private static AppApi getApi() {
    return NetworkClient.getInstance().create(AppApi.class);
  }

  public static mmmkmddmdm<BaseNewRespBean<HelloGoddessRespBean>> getHelloGoddess() {
    return getApi().getHelloGoddess()
        .mdkkdkdmddmkm(mdkkdkdmddmkm_2.mdkkdkdmddmkm())
        .mmdmddkmkdkdd(mmdmddkmkdkdd_2.mmdmddkmkdkdd());
  }

  public static mmmkmddmdm<BaseNewRespBean<List<WonderfulRecommendBean>>> getFocusList() {
    return getApi().getFocusList(1)
        .mdkkdkdmddmkm(mdkkdkdmddmkm_2.mdkkdkdmddmkm())
        .mmdmddkmkdkdd(mmdmddkmkdkdd_2.mmdmddkmkdkdd());
  }

  public static mmmkmddmdm<BaseNewRespBean<MainIndexBottomTabSettingBean>> getRefreshInit() {
    return getApi().refreshInit()
        .mdkkdkdmddmkm(mdkkdkdmddmkm_2.mdkkdkdmddmkm())
        .mmdmddkmkdkdd(mmdmddkmkdkdd_2.mmdmddkmkdkdd());
  }

  public static mmmkmddmdm<BaseNewRespBean<UserInfoIndexData>> getUserInfo() {
    return getApi().getUserInfo()
        .mdkkdkdmddmkm(mdkkdkdmddmkm_2.mdkkdkdmddmkm())
        .mmdmddkmkdkdd(mmdmddkmkdkdd_2.mmdmddkmkdkdd());
  }

  public static mmmkmddmdm<BaseRespBean> sayHelloGoddess(String id) {
    return getApi().sayHelloGoddess(id)
        .mdkkdkdmddmkm(mdkkdkdmddmkm_2.mdkkdkdmddmkm())
        .mmdmddkmkdkdd(mmdmddkmkdkdd_2.mmdmddkmkdkdd());
  }

  public static mmmkmddmdm<BaseNewRespBean<MainIndexBottomTabSettingBean>> getIndex() {
    return getApi().getIndex()
        .mdkkdkdmddmkm(mdkkdkdmddmkm_2.mdkkdkdmddmkm())
        .mmdmddkmkdkdd(mmdmddkmkdkdd_2.mmdmddkmkdkdd());
  }

  public static mdmdmmkdmkkm_2<String> updateCurLocation(String location) {
    return getApi().updateCurLocation(location)
        .mdkkdkdmddmkm(mdkkdkdmddmkm_2.mdkkdkdmddmkm())
        .mmdmddkmkdkdd(mmdmddkmkdkdd_2.mmdmddkmkdkdd());
  }

  public static mmmkmddmdm<BaseNewRespBean<AppImageInfoBean>> getStartInit() {
    return getApi().startInit()
        .mdkkdkdmddmkm(mdkkdkdmddmkm_2.mdkkdkdmddmkm())
        .mmdmddkmkdkdd(mmdmddkmkdkdd_2.mmdmddkmkdkdd());
  }

  public static mmmkmddmdm<BaseNewRespBean> updateSetting(int value) {
    return getApi().setUserSetting(String.valueOf(value), StringResolver.resolve(""))
        .mdkkdkdmddmkm(mdkkdkdmddmkm_2.mdkkdkdmddmkm())
        .mmdmddkmkdkdd(mmdmddkmkdkdd_2.mmdmddkmkdkdd());
  }
}
