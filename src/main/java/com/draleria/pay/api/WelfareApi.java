package com.draleria.pay.api;

import com.draleria.pay.bean.GetUserLevelInfoRespBean;
import com.draleria.pay.bean.LevelCardBean;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.valdania.network.NetworkClient;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/** The level-welfare requests: the user's level with its reward cards, and claiming a card. */
public class WelfareApi {

    interface Service {
        @GET("/v1/task/level-info")
        Observable<BaseNewRespBean<GetUserLevelInfoRespBean>> getUserLevelInfo();

        @POST("/v1/task/level-reward")
        @FormUrlEncoded
        Observable<BaseNewRespBean<List<LevelCardBean>>> receiveReward(@Field("id") String levelCardId);
    }

    private static Service service() {
        return NetworkClient.getInstance().create(Service.class);
    }

    public static Observable<BaseNewRespBean<GetUserLevelInfoRespBean>> getUserLevelInfo() {
        return service().getUserLevelInfo();
    }

    public static Observable<BaseNewRespBean<List<LevelCardBean>>> receiveReward(String levelCardId) {
        return service().receiveReward(levelCardId);
    }
}
