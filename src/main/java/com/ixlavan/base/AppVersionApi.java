package com.ixlavan.base;

import com.garvavio.usermanager.model.BaseNewRespBean;
import com.ixlavan.base.bean.UpdateAppInfoRespBean;
import com.valdania.network.NetworkClient;
import com.gardalix.StringResolver;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import retrofit2.http.GET;
import retrofit2.http.Url;

/** The update check: asks the server for the newest version of the app. */
public class AppVersionApi {

    interface Service {
        @GET
        Observable<BaseNewRespBean<UpdateAppInfoRespBean>> getLatestVersion(@Url String url);
    }

    private static final AppVersionApi INSTANCE = new AppVersionApi();

    public static AppVersionApi getInstance() {
        return INSTANCE;
    }

    /** The check's path stands hidden like the app's other literals. */
    public <T> Observable<T> getLatestVersion(ObservableTransformer<Object, T> transformer) {
        return NetworkClient.getInstance().create(Service.class)
                .getLatestVersion(StringResolver.resolve("")).compose(transformer);
    }
}
