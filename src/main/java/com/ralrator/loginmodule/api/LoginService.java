package com.ralrator.loginmodule.api;

import com.garvavio.usermanager.model.AppImageInfoBean;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.model.BaseRespBean;
import com.ralrator.loginmodule.bean.LoginAccountListRespBean;
import com.ralrator.loginmodule.bean.LoginSuccessInfoRespBean;
import com.ralrator.loginmodule.bean.LoginTokenRespBean;
import com.ralrator.loginmodule.bean.SelectLoginGenderRespBean;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The login module's server calls ({@link LoginApi} wraps them). The launch info is the app's /v1/init/start
 * (as in AppApi); the tree names no other login path, so those are named after their methods under /v1/login.
 */
public interface LoginService {

    @POST("/v1/login/mobile")
    @FormUrlEncoded
    Observable<BaseNewRespBean<LoginSuccessInfoRespBean>> loginByPhone(@Field("mobile") String mobile, @Field("verify_code") String verifyCode);

    @POST("/v1/login/account")
    @FormUrlEncoded
    Observable<BaseNewRespBean<LoginSuccessInfoRespBean>> loginByAccount(@Field("account") String account, @Field("password") String password);

    @POST("/v1/login/send-sms")
    @FormUrlEncoded
    Observable<BaseRespBean> sendSmsCode(@Field("mobile") String mobile, @Field("event_type") String eventType);

    @GET("/v1/init/start")
    Observable<BaseNewRespBean<AppImageInfoBean>> fetchAppImageInfo();

    @POST("/v1/login/select-gender")
    @FormUrlEncoded
    Observable<BaseNewRespBean<SelectLoginGenderRespBean>> selectLoginGender(@Field("account_id") String accountId, @Field("sex") String sex);

    @GET("/v1/login/info")
    Observable<BaseNewRespBean<LoginSuccessInfoRespBean>> fetchLoginSuccessInfo();

    @POST("/v1/login/device")
    @FormUrlEncoded
    Observable<String> submitParams(@FieldMap Map<String, String> params);

    @POST("/v1/login/agreement")
    @Multipart
    Observable<BaseRespBean> submitAgreement(@Part MultipartBody.Part file);

    @POST("/v1/login/token")
    @FormUrlEncoded
    Observable<BaseNewRespBean<LoginSuccessInfoRespBean>> loginByToken(@Field("token") String token);

    @GET("/v1/login/get-token")
    Observable<BaseNewRespBean<LoginTokenRespBean>> fetchLoginToken();

    @GET("/v1/login/account-list")
    Observable<BaseNewRespBean<LoginAccountListRespBean>> fetchAccountList(@Query("account_id") String accountId);

    @GET("/v1/login/account-list")
    Observable<BaseNewRespBean<LoginAccountListRespBean>> fetchAccountListFiltered(@Query("account_id") String accountId,
            @Query("android_id") String androidId, @Query("device_id") String deviceId, @Query("imsi") String imsi,
            @Query("emulator_pkg") String emulatorPkg, @Query("is_emulator") String isEmulator);

    @POST("/v1/login/refresh")
    @FormUrlEncoded
    Observable<BaseNewRespBean<LoginSuccessInfoRespBean>> refreshLogin(@Field("pop_id") String popId, @Field("is_refresh") String isRefresh);
}
