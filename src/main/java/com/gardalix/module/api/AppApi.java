package com.gardalix.module.api;

import com.gardalix.main.bean.HelloGoddessRespBean;
import com.gardalix.main.bean.MainIndexBottomTabSettingBean;
import com.gardalix.main.bean.WonderfulRecommendBean;
import com.garvavio.usermanager.model.AppImageInfoBean;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.model.BaseRespBean;
import com.garvavio.usermanager.model.UserInfoIndexData;

import java.util.List;

import kkmddmkk.mkkmmddkd.kdmddmdddd;
import kkmddmkk.mkkmmddkd.kmdkddkkddddd;
import kkmddmkk.mkkmmddkd.mmddddmddmddd_2;
import kkmddmkk.mkkmmddkd.mmmkdmdkdd_2;
import mmmkdmdkdd.mmdmddkmkdkdd.mdmdmmkdmkkm_2;
import mmmkdmdkdd.mmdmddkmkdkdd.mmmkmddmdm;

public interface AppApi {

  @kkmddmkk.mkkmmddkd.mdmdmmkdmkkm_2("/v1/init/start")
  mmmkmddmdm<BaseNewRespBean<AppImageInfoBean>> startInit();

  @kkmddmkk.mkkmmddkd.mdmdmmkdmkkm_2("/v1/init/refresh")
  mmmkmddmdm<BaseNewRespBean<MainIndexBottomTabSettingBean>> refreshInit();

  @kkmddmkk.mkkmmddkd.mdmdmmkdmkkm_2("/v1/home/get-hello-goddess")
  mmmkmddmdm<BaseNewRespBean<HelloGoddessRespBean>> getHelloGoddess();

  @kdmddmdddd("/v1/home/say-hello-goddess")
  @mmddddmddmddd_2
  mmmkmddmdm<BaseRespBean> sayHelloGoddess(@mmmkdmdkdd_2("goddess") String goddessId);

  @kkmddmkk.mkkmmddkd.mdmdmmkdmkkm_2("/v1/init/index")
  mmmkmddmdm<BaseNewRespBean<MainIndexBottomTabSettingBean>> getIndex();

  @kkmddmkk.mkkmmddkd.mdmdmmkdmkkm_2("/v1/user/info")
  mmmkmddmdm<BaseNewRespBean<UserInfoIndexData>> getUserInfo();

  @kkmddmkk.mkkmmddkd.mdmdmmkdmkkm_2("/v1/movie/focus-list")
  mmmkmddmdm<BaseNewRespBean<List<WonderfulRecommendBean>>> getFocusList(@kmdkddkkddddd("category") int category);

  @kdmddmdddd("/v1/user/setting")
  @mmddddmddmddd_2
  mmmkmddmdm<BaseNewRespBean> setUserSetting(@mmmkdmdkdd_2("value") String value, @mmmkdmdkdd_2("field") String field);

  @kdmddmdddd("/v1/home/update-cur-location")
  @mmddddmddmddd_2
  mdmdmmkdmkkm_2<String> updateCurLocation(@mmmkdmdkdd_2("location") String location);
}
