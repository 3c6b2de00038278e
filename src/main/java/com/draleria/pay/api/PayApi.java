package com.draleria.pay.api;

import com.draleria.pay.bean.RechargeInfoRespBean;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.valdania.network.NetworkClient;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/** The recharge-rebate requests (the same ones the live room's recharge tasks make). */
public class PayApi {

    interface Service {
        @GET("/v1/task/recharge-info")
        Observable<BaseNewRespBean<RechargeInfoRespBean>> getRechargeInfo();

        @POST("/v1/task/recharge-reward")
        @FormUrlEncoded
        Observable<BaseNewRespBean<RechargeInfoRespBean>> receiveRechargeReward(@Field("a_id") String id);
    }

    private static Service service() {
        return NetworkClient.getInstance().create(Service.class);
    }

    public static Observable<BaseNewRespBean<RechargeInfoRespBean>> getRechargeInfo() {
        return service().getRechargeInfo();
    }

    /** Claims the rewards of a reached task. */
    public static Observable<BaseNewRespBean<RechargeInfoRespBean>> receiveRechargeReward(String id) {
        return service().receiveRechargeReward(id);
    }
}
