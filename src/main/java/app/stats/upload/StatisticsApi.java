/*
 * Declares the Retrofit service that posts a request bean as the body to the /vlog/event path and
 * returns the reply as an Observable.
 */
package app.stats.upload;

import com.ixlavan.statistics.bean.StatisticsReqBean;
import com.garvavio.usermanager.model.BaseRespBean;

import retrofit2.http.POST;

import io.reactivex.Observable;

interface StatisticsApi {
    @POST("/vlog/event")
    Observable<BaseRespBean> postEvents(@retrofit2.http.Body StatisticsReqBean statisticsReqBean);
}
